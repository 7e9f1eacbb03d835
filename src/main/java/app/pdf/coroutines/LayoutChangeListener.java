/*
 * Reacts to a view's layout change with one of three actions, chosen by the viewKind number given
 * at construction. Kinds 0 and 1 reapply the reader theme to the toolbar of the PDF or EPUB reader
 * host. Any other kind treats the host as a web view: it cancels that view's stored job and
 * launches a coroutine that runs ReloadAfterDelay. Each branch casts the host, so the host's type
 * must match the kind.
 */
package app.pdf.coroutines;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.content.ReaderThemer;
import app.reader.ReloadAfterDelay;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Layout change listeners
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * 0 selects the PDF reader, 1 the EPUB reader and any other value the web view; if the host's
     * type does not match, the cast throws ClassCastException on the first layout change.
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
        // The new and old bounds are not read; only viewKind decides what happens.
        switch (this.viewKind) {
            case 0:
                /**
                 * PDF version
                 */
                PDFReaderActivity pdfActivity = (PDFReaderActivity) this.host;
                Intrinsics.checkNotNullParameter(pdfActivity, "this$0");

                /**
                 * Apply theme
                 */
                Toolbar toolbar = pdfActivity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                ReaderThemer.applyReaderTheme(new View[]{toolbar});
                break;
            case 1:
                /**
                 * ePub version
                 */
                EpubActivity epubActivity = (EpubActivity) this.host;
                Intrinsics.checkNotNullParameter(epubActivity, "this$0");

                /**
                 * Apply theme
                 */
                Toolbar epubToolbar = epubActivity.getBinding().toolbar;
                Intrinsics.checkNotNullExpressionValue(epubToolbar, "toolbar");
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
                Intrinsics.checkNotNullParameter(basicWebView, "this$0");
                // Cancelling the stored job before launching means basicWebView.job only ever
                // refers to the newest reload, so a burst of layout changes restarts it rather
                // than adding to it.
                kotlinx.coroutines.Job job = basicWebView.job;
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }
                // The job is stored so the next layout change can cancel it; it runs in the web
                // view's UI scope with the default start, so it is scheduled immediately.
                basicWebView.job = kotlinx.coroutines.BuildersKt.launch(basicWebView.getUiScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ReloadAfterDelay(basicWebView).run(continuation));
                break;
        }
    }
}
