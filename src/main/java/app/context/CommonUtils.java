package app.context;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/* Compose runtime internals (Compose is not in this build); their helpers below are commented out too.
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
*/
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import kotlin.KotlinNothingValueException;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Static helpers for null checks, arithmetic, string building and inflation. Argument order in
 * each method is part of its contract.
 */
public abstract class CommonUtils {

    /**
     * Only null passes. Any non-null argument throws ClassCastException, whatever its type.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Same rule as requireNull, but typed for a view holder: a non-null holder throws
     * ClassCastException.
     */
    public static void requireNullHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            throw new ClassCastException();
        }
    }

    public static void logMessage(String tag, String message) {
        // Tag and message are joined with no separator, so "Net" and "ok" are reported as "Netok".
        AppLog.reportMessage(new StringBuilder(tag).append(message).toString());
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * new StringBuilder(a) throws NullPointerException when a is null. concatPair instead turns a
     * null into "null".
     */
    public static String concatStrings(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    /**
     * Appends the last field value and the closing text, then builds the string (data class
     * toString).
     */
    public static String appendAndBuild(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The angle is in radians. For example, angle π/2, scale 2 and offset 1 give 1 + 1·2 = 3.
     */
    public static double sineScaled(double angle, double scale, double offset) {
        return offset + (Math.sin(angle) * scale);
    }

    /**
     * For example, value 5, min 1, scale 2 and offset 3 give (5 − 1)·2 + 3 = 11.
     */
    public static float scaleOffsetFloat(float value, float min, float scale, float offset) {
        return ((value - min) * scale) + offset;
    }

    /**
     * Integer division truncates toward zero, and a zero divisor throws ArithmeticException. For
     * example, value 7, offset 2, divisor 2 and base 1 give 1 + 5/2 = 3.
     */
    public static int divideOffsetInt(int value, int offset, int divisor, int base) {
        return base + ((value - offset) / divisor);
    }

    public static View inflateView(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from parent's context, but the view is attached only to root, and
        // only when attachToRoot is true.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
    }

    /* Compose runtime internal merged in by R8; nothing in the app calls it.
    public static KotlinNothingValueException composeError(String message) {
        // composeRuntimeError throws, so the return exists only to satisfy the declared type.
        ComposerKt.composeRuntimeError(message.toString());
        return new KotlinNothingValueException();
    }
    */

    public static dagger.internal.Provider provideFactory(AppComponent component, int id) {
        return dagger.internal.DoubleCheck.provider(new SwitchingProvider(component, id));
    }

    /**
     * fromEnd 1 gives the last element. 0, or a value above the size, throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static String concatIntValue(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatIntChar(String prefix, int value, char suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatIntStringInt(String prefix, int value, String mid, int value2) {
        return new StringBuilder(prefix).append(value).append(mid).append(value2).toString();
    }

    public static String concatMixed(String prefix, int value, String mid, int value2, String suffix) {
        return new StringBuilder(prefix).append(value).append(mid).append(value2).append(suffix).toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static String concatClassName(String prefix, Class clazz) {
        return new StringBuilder(prefix).append(clazz).toString();
    }

    public static String concatPair(String a, String b) {
        // String + writes a null operand as "null" instead of throwing.
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Appends to the caller's builder. The builder keeps the added text after this returns.
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringChar(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendBooleanString(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder buildIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildMixed(String prefix, int value, String mid, int value2, String suffix) {
        return new StringBuilder(prefix).append(value).append(mid).append(value2).append(suffix);
    }

    public static StringBuilder buildPair(String a, String b) {
        // Starts from an empty builder, so a null a is appended as "null" rather than throwing.
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder buildTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /* Compose runtime internal merged in by R8; nothing in the app calls it.
    public static void rememberAndApply(int value, Composer composer, int slot, Function2 equalityFn) {
        // The value is stored before apply runs, so the block sees the updated remembered value.
        composer.updateRememberedValue(value);
        composer.apply(slot, equalityFn);
    }
    */
}
