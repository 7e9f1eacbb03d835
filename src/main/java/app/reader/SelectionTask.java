/*
 * Runnable that performs one selection-related step on an R2WebView, chosen by action code. Action
 * 0 clears the selected text through the page script, 1 removes a highlight through the script,
 * and any other code sets the view's scroll state to 0.
 */
package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionTask implements Runnable {
    public final int action;
    public final R2WebView webView;

    public SelectionTask(R2WebView r2WebView, int action) {
        this.action = action;
        this.webView = r2WebView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        R2WebView r2WebView = this.webView;
        switch (i) {
            case 0:
                // Throws NullPointerException on a null view before the script runs.
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                r2WebView.evaluateJavascript("clearSelectedText();", null);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(r2WebView, "this$0");
                r2WebView.evaluateJavascript("removeHighlight();", null);
                return;
            default:
                // This branch runs no script and skips the null check.
                r2WebView.setScrollState(0);
                return;
        }
    }
}
