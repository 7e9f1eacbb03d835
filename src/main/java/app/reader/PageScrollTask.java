/*
 * Runnable that sets the current item of an R2WebView to a stored index. Both branches pass the
 * same trailing arguments, 0 and false. Only action 0 checks the view first and throws
 * NullPointerException if it is null.
 */
package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class PageScrollTask implements Runnable {
    public final int action;
    public final R2WebView webView;
    public final int index;

    public PageScrollTask(R2WebView r2WebView, int index, int action) {
        this.action = action;
        this.webView = r2WebView;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        R2WebView r2WebView = this.webView;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                r2WebView.setCurrentItem(index, 0, false);
                return;
            default:
                // This branch makes the same call as action 0, without the null check.
                r2WebView.setCurrentItem(index, 0, false);
                return;
        }
    }
}
