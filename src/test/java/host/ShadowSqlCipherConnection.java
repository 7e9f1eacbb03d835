/*
 * Replaces the native methods of SQLCipher's SQLiteConnection on the Robolectric host. Each call
 * passes through framework(), which finds the platform SQLiteConnection's static method of the
 * same name by reflection and invokes it. Key, re-key and codec calls are answered without doing
 * anything, custom functions are refused, and a few calls adapt their arguments where the
 * framework's signatures differ: nativeOpen takes two more ints, nativeExecute takes a boolean,
 * and nativeExecuteForCursorWindow takes the window's native pointer instead of the CursorWindow.
 * Pointers returned by nativeOpen and nativePrepareStatement are the ones the later calls pass
 * back.
 */
package host;

import android.database.CursorWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.zetetic.database.sqlcipher.SQLiteCustomFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for SQLCipher's native library (libsqlcipher.so is built for Android devices and
 * can't load on the JVM that Robolectric runs on). SQLCipher's connection calls the same SQLite
 * primitives as the framework's, so they go to the framework's SQLiteConnection as Robolectric runs
 * it, on the SQLite that Robolectric's native runtime carries.
 * That SQLite has no codec: on this host the databases are stored unencrypted and keys are accepted
 * as given. Registered in robolectric.properties for tests and the start runner only.
 */
@Implements(className = "net.zetetic.database.sqlcipher.SQLiteConnection", isInAndroidSdk = false)
public class ShadowSqlCipherConnection {
    /**
     * The CursorWindow's native pointer field, read by nativeExecuteForCursorWindow, because the
     * framework's method takes that pointer and not the window object.
     */
    private static final Field WINDOW_PTR;

    static {
        // The field is looked up once, when the class loads; if it is missing, class
        // initialization fails and every call to this shadow fails with it.
        try {
            WINDOW_PTR = CursorWindow.class.getDeclaredField("mWindowPtr");
            WINDOW_PTR.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The framework SQLiteConnection's native methods, looked up once, by name. */
    private static final Map<String, Method> FRAMEWORK = new ConcurrentHashMap<>();

    /** Calls the framework SQLiteConnection's native method of that name with these arguments. */
    private static Object framework(String name, Object... args) {
        // Methods are cached by name, so each name's lookup scans the declared methods only on its
        // first call.
        Method method = FRAMEWORK.computeIfAbsent(name, key -> {
            for (Method candidate : android.database.sqlite.SQLiteConnection.class.getDeclaredMethods()) {
                // Matching uses the name and parameter count, not the types; the count comes from
                // the first call's arguments, so every call of one name must pass the same number
                // of arguments.
                if (candidate.getName().equals(key) && candidate.getParameterCount() == args.length) {
                    // The framework's native methods are private, so access is opened before they
                    // are invoked.
                    candidate.setAccessible(true);
                    return candidate;
                }
            }
            // Throwing inside computeIfAbsent caches nothing, so a later call with the same name
            // scans again and throws again.
            throw new UnsupportedOperationException(key);
        });
        try {
            // The receiver is null because the methods are static; boxed arguments such as
            // nativeOpen's ints are unboxed by reflection.
            return method.invoke(null, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The framework's own runtime exception, such as an SQLiteException, is rethrown
            // unwrapped; any other cause is wrapped in an IllegalStateException.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        }
    }

    @Implementation
    protected static boolean nativeHasCodec() {
        // Reports no codec, matching the SQLite underneath, which has none.
        return false;
    }

    @Implementation
    protected static int nativeKey(long connectionPtr, byte[] key) {
        // Returns 0 without using the key, so the database opens unencrypted whatever key is
        // given.
        return 0;
    }

    @Implementation
    protected static int nativeReKey(long connectionPtr, byte[] key) {
        // Re-keying likewise returns 0 and changes nothing on disk.
        return 0;
    }

    @Implementation
    protected static long nativeOpen(String path, int openFlags, String label, boolean enableTrace,
            boolean enableProfile) {
        // The framework's nativeOpen takes two more int parameters than SQLCipher's, passed here
        // as 0.
        return (long) framework("nativeOpen", path, openFlags, label, enableTrace, enableProfile, 0, 0);
    }

    @Implementation
    protected static void nativeClose(long connectionPtr) {
        framework("nativeClose", connectionPtr);
    }

    @Implementation
    protected static void nativeRegisterCustomFunction(long connectionPtr, SQLiteCustomFunction function) {
        // Any code that registers a custom SQL function fails here with this exception.
        throw new UnsupportedOperationException("custom SQL functions are not available on this host");
    }

    @Implementation
    protected static void nativeRegisterLocalizedCollators(long connectionPtr, String locale) {
        framework("nativeRegisterLocalizedCollators", connectionPtr, locale);
    }

    @Implementation
    protected static long nativePrepareStatement(long connectionPtr, String sql) {
        // The returned statement pointer is what the bind, execute and finalize calls below pass
        // back.
        return (long) framework("nativePrepareStatement", connectionPtr, sql);
    }

    @Implementation
    protected static void nativeFinalizeStatement(long connectionPtr, long statementPtr) {
        framework("nativeFinalizeStatement", connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeGetParameterCount(long connectionPtr, long statementPtr) {
        // Results come back as Object; the casts unbox them to the declared primitive types.
        return (int) framework("nativeGetParameterCount", connectionPtr, statementPtr);
    }

    @Implementation
    protected static boolean nativeIsReadOnly(long connectionPtr, long statementPtr) {
        return (boolean) framework("nativeIsReadOnly", connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeGetColumnCount(long connectionPtr, long statementPtr) {
        return (int) framework("nativeGetColumnCount", connectionPtr, statementPtr);
    }

    @Implementation
    protected static String nativeGetColumnName(long connectionPtr, long statementPtr, int index) {
        return (String) framework("nativeGetColumnName", connectionPtr, statementPtr, index);
    }

    @Implementation
    protected static void nativeBindNull(long connectionPtr, long statementPtr, int index) {
        // Bind calls keep SQLCipher's 1-based parameter index and pass it through unchanged.
        framework("nativeBindNull", connectionPtr, statementPtr, index);
    }

    @Implementation
    protected static void nativeBindLong(long connectionPtr, long statementPtr, int index, long value) {
        framework("nativeBindLong", connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindDouble(long connectionPtr, long statementPtr, int index, double value) {
        framework("nativeBindDouble", connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindString(long connectionPtr, long statementPtr, int index, String value) {
        framework("nativeBindString", connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeBindBlob(long connectionPtr, long statementPtr, int index, byte[] value) {
        framework("nativeBindBlob", connectionPtr, statementPtr, index, value);
    }

    @Implementation
    protected static void nativeResetStatementAndClearBindings(long connectionPtr, long statementPtr) {
        framework("nativeResetStatementAndClearBindings", connectionPtr, statementPtr);
    }

    @Implementation
    protected static void nativeExecute(long connectionPtr, long statementPtr) {
        // The framework's nativeExecute takes one more boolean, passed as false.
        framework("nativeExecute", connectionPtr, statementPtr, false);
    }

    @Implementation
    protected static void nativeExecuteRaw(long connectionPtr, long statementPtr) {
        // Routed to the same framework nativeExecute with the same false flag, so it behaves
        // exactly like nativeExecute.
        framework("nativeExecute", connectionPtr, statementPtr, false);
    }

    @Implementation
    protected static long nativeExecuteForLong(long connectionPtr, long statementPtr) {
        return (long) framework("nativeExecuteForLong", connectionPtr, statementPtr);
    }

    @Implementation
    protected static String nativeExecuteForString(long connectionPtr, long statementPtr) {
        return (String) framework("nativeExecuteForString", connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeExecuteForBlobFileDescriptor(long connectionPtr, long statementPtr) {
        // Returns the file descriptor number from the framework as an int.
        return (int) framework("nativeExecuteForBlobFileDescriptor", connectionPtr, statementPtr);
    }

    @Implementation
    protected static int nativeExecuteForChangedRowCount(long connectionPtr, long statementPtr) {
        return (int) framework("nativeExecuteForChangedRowCount", connectionPtr, statementPtr);
    }

    @Implementation
    protected static long nativeExecuteForLastInsertedRowId(long connectionPtr, long statementPtr) {
        return (long) framework("nativeExecuteForLastInsertedRowId", connectionPtr, statementPtr);
    }

    @Implementation
    protected static long nativeExecuteForCursorWindow(long connectionPtr, long statementPtr, CursorWindow window,
            int startPos, int requiredPos, boolean countAllRows) throws IllegalAccessException {
        // The window's native pointer replaces the CursorWindow, and the framework's packed long
        // result is returned unchanged.
        return (long) framework("nativeExecuteForCursorWindow", connectionPtr, statementPtr,
                WINDOW_PTR.getLong(window), startPos, requiredPos, countAllRows);
    }

    @Implementation
    protected static int nativeGetDbLookaside(long connectionPtr) {
        return (int) framework("nativeGetDbLookaside", connectionPtr);
    }

    @Implementation
    protected static void nativeCancel(long connectionPtr) {
        // Cancellation goes to the framework's connection named by the pointer from nativeOpen.
        framework("nativeCancel", connectionPtr);
    }

    @Implementation
    protected static void nativeResetCancel(long connectionPtr, boolean cancelable) {
        // The cancelable flag passes through unchanged.
        framework("nativeResetCancel", connectionPtr, cancelable);
    }
}
