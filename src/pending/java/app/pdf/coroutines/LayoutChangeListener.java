package app.pdf.coroutines;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.content.ReaderThemer;
import app.reader.ReloadAfterDelay;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import com.typesafe.config.impl.f1_2;

/**
 * Layout change listeners
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * viewKind decides how host is cast: 0 is the PDF reader activity, 1 is the epub activity, and
     * any other value is an R2BasicWebView. A host of another type makes the cast throw
     * ClassCastException.
     */
    public final int viewKind;
    public final KeyEvent.Callback host;

    public LayoutChangeListener(KeyEvent.Callback host, int viewKind) {
        this.viewKind = viewKind;
        this.host = host;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom
    ) {
        // Every layout change re-themes the toolbar for the two activities, or restarts the reload
        // job for the web view.
        switch (this.viewKind) {
            case 0:
                /**
                 * PDF version
                 */
                PDFReaderActivity pdfActivity = (PDFReaderActivity) this.host;
                String str = PDFReaderActivity.TAG;
                f1_2.p(pdfActivity, "this$0");

                /**
                 * Apply theme
                 */
                Toolbar toolbar = pdfActivity.getBinding().toolbar;
                f1_2.n(toolbar, "toolbar");
                // Only the toolbar is passed, so other views keep whatever theme they already had.
                ReaderThemer.applyReaderTheme(new View[]{toolbar});
                break;
            case 1:
                /**
                 * ePub version
                 */
                EpubActivity epubActivity = (EpubActivity) this.host;
                String epubTheme = EpubActivity.currentEpubTheme;
                f1_2.p(epubActivity, "this$0");

                /**
                 * Apply theme
                 */
                Toolbar epubToolbar = epubActivity.getBinding().toolbar;
                f1_2.n(epubToolbar, "toolbar");
                ReaderThemer.applyReaderTheme(new View[]{epubToolbar});
                break;
            default:
                /**
                 * Web view version
                 */
                R2BasicWebView basicWebView = (R2BasicWebView) this.host;

                /**
                 * Cancel the running job and launch the reload coroutine
                 */
                int reloadCode = R2BasicWebView.INITIAL_INDEX;
                f1_2.p(basicWebView, "this$0");
                // The previous job is cancelled before the new one is stored. This way at most one
                // reload job started here is running at a time.
                kotlinx.coroutines.v1_2 job = basicWebView.job;
                if (job != null) {
                    job.cancel(null);
                }
                basicWebView.job = org.chromium.support_lib_boundary.util.b_2.Q(basicWebView.uiScope, null, null, new ReloadAfterDelay(basicWebView, null), 3);
                break;
        }
    }
}
