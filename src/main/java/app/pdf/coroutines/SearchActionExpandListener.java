/*
 * Turns the host reader's search mode on when the search menu action expands, and off when it
 * collapses. Kind 0 casts the host to the PDF reader; any other kind casts it to the EPUB reader,
 * so the host must be of the matching type.
 */
package app.pdf.coroutines;

import android.view.MenuItem;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.LocaleAppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Switches the search mode when the
 * search action is expanded or collapsed
 * on the PDF (kind 0) or epub reader
 *
 * @param activity
 * @param kind
 */
public final class SearchActionExpandListener implements MenuItem.OnActionExpandListener {
    /**
     * 0 means the PDF reader; every other value is handled as the EPUB reader.
     */
    public final int kind;
    public final LocaleAppCompatActivity activity;

    public SearchActionExpandListener(LocaleAppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Returning true allows the action view to collapse; returning false would keep it expanded.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(menuItem, "p0");
                PDFReaderActivity pDFReaderActivity = (PDFReaderActivity) this.activity;
                pDFReaderActivity.setSearchMode(false);
                return true;
            default:
                Intrinsics.checkNotNullParameter(menuItem, "p0");
                EpubActivity epubActivity = (EpubActivity) this.activity;
                epubActivity.setSearchMode(false);
                return true;
        }
    }

    /**
     * Returning true allows the action view to expand, with search mode already switched on.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(menuItem, "p0");
                PDFReaderActivity pDFReaderActivity = (PDFReaderActivity) this.activity;
                pDFReaderActivity.setSearchMode(true);
                return true;
            default:
                Intrinsics.checkNotNullParameter(menuItem, "p0");
                EpubActivity epubActivity = (EpubActivity) this.activity;
                epubActivity.setSearchMode(true);
                return true;
        }
    }
}
