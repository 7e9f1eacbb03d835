package app.pdf.coroutines;

import app.epub.Locator;
import app.navigation3.ActivityCallback;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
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

    /**
     * The EPUB reader (kind 1) shows the history entry the bottom bar moved to. The PDF reader
     * (kind 0) steps through its bookmarks itself (NextPageNavigation), so it has nothing to show.
     */
    @Override
    public final void onHistoryHeadChanged(Locator locator) {
        if (kind != 0) {
            ((EpubActivity) activity).jumpToLocator(locator);
        }
    }
}
