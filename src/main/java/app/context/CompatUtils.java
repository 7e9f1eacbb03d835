package app.context;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.view.inputmethod.InputConnection;
import android.window.OnBackInvokedDispatcher;

import app.epub.Locator;
import app.reader3.RichText;

/* PDF SDK internal of the helper commented out below.
import com.pspdfkit.internal.annotations.ParceledAnnotation;
*/

import java.io.Serializable;

public abstract class CompatUtils {

    // Wrappers for framework calls that only exist on newer API levels.

    public static Serializable getSearchLocatorExtra(Intent intent) {
        // The class-typed getSerializableExtra exists from API 33. It returns null when the extra
        // is absent or of another type.
        return intent.getSerializableExtra("searchLocator", RichText.class);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        // Zero flags means no extra resolve filtering.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static Serializable getConfigurationExtra(Intent intent) {
        // Passing Serializable.class accepts any serializable value stored under this key.
        return intent.getSerializableExtra("ARG_CONFIGURATION", Serializable.class);
    }

    /* PDF SDK internal merged in by R8; nothing in the app calls it.
    public static Object readAnnotation(Parcel parcel, ClassLoader classLoader) {
        return parcel.readParcelable(classLoader, ParceledAnnotation.class);
    }
    */

    public static void requestCursor(InputConnection inputConnection) {
        // Both arguments are zero: no update modes and no filter.
        inputConnection.requestCursorUpdates(0, 0);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, android.window.OnBackInvokedCallback callback) {
        // A priority above the default of 0, so this callback is invoked before default-priority
        // callbacks.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static Serializable getLocatorExtra(Intent intent) {
        return intent.getSerializableExtra("locator", Locator.class);
    }
}
