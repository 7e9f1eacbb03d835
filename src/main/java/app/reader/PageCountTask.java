/*
 * Runnable that does one of two steps on an R2CountingWebView for a zero-based index, chosen by
 * mode. Mode 0 asks the view for the anchor percentage of the next index. Any other mode logs a
 * chapter-finished debug line.
 */
package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.log.AppLog;

public final class PageCountTask implements Runnable {

    public final int mode;
    public final int pageIndex;
    public final R2CountingWebView webView;

    public PageCountTask(R2CountingWebView webView, int pageIndex, int mode) {
        this.mode = mode;
        this.webView = webView;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                kotlinx.coroutines.flow.MutableStateFlow flow = R2CountingWebView.countingFlow;
                Intrinsics.checkNotNullParameter(this.webView, "this$0");
                // Requests the item after the stored one, so index 4 requests 5.
                int nextIndex = this.pageIndex + 1;
                this.webView.requestAnchorPercentage(nextIndex);
                break;
            }
            default: {
                kotlinx.coroutines.flow.MutableStateFlow flow = R2CountingWebView.countingFlow;
                Intrinsics.checkNotNullParameter(this.webView, "this$0");
                // Logs only when a listener is attached. For pageIndex 2 and ten resources it logs
                // "Chapter 3 / 10", with the total taken from getResourcesList().size().
                if (this.webView.getListener() != null) {
                    StringBuilder append = new StringBuilder().append("Pagecounter: onCountingChapterFinished; Chapter ");
                    int chapterNumber = this.pageIndex + 1;
                    List list = this.webView.getResourcesList();
                    AppLog.logDebug(append.append(chapterNumber).append(" / ").append(list.size()).toString());
                    break;
                }
                break;
            }
        }
    }
}
