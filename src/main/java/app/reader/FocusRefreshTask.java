/*
 * Runnable that resets keyboard focus on an R2BasicWebView by clearing the focus and then
 * requesting it again. The action code selects a switch branch, but every branch performs these
 * same steps.
 */
package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import kotlin.jvm.internal.Intrinsics;

public final class FocusRefreshTask implements Runnable {
    public final int action;
    public final R2BasicWebView webView;

    public FocusRefreshTask(R2BasicWebView r2BasicWebView, int action) {
        this.action = action;
        this.webView = r2BasicWebView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        R2BasicWebView r2BasicWebView = this.webView;
        switch (i) {
            case 0:
                // Throws NullPointerException when the view is null, before any focus call.
                Intrinsics.checkNotNullParameter(r2BasicWebView, "this$0");
                // Clearing first makes the following request a fresh focus gain even when the view
                // already held focus.
                r2BasicWebView.clearFocus();
                r2BasicWebView.requestFocus();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(r2BasicWebView, "this$0");
                r2BasicWebView.clearFocus();
                r2BasicWebView.requestFocus();
                return;
            default:
                Intrinsics.checkNotNullParameter(r2BasicWebView, "this$0");
                r2BasicWebView.clearFocus();
                r2BasicWebView.requestFocus();
                return;
        }
    }
}
