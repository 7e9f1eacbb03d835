package app.pdf.coroutines;

import app.navigation3.ActivityCallback;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.LocaleAppCompatActivity;

/**
 * Callback bound to a reader activity
 *
 * @param activity
 * @param kind
 */
public final class LocaleActivityCallback implements ActivityCallback {
    /**
     * kind is stored without any check. This class only carries the activity and the kind.
     */
    public final int kind;
    public final LocaleAppCompatActivity activity;

    public LocaleActivityCallback(LocaleAppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
