/*
 * Runnable that calls a page-script function in an R2BasicWebView, passing a page id. Action 0
 * calls addAdditionalPage and every other action calls preparePage; script results are ignored.
 */
package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;

public final class PageScriptTask implements Runnable {
    public final int action;
    public final R2BasicWebView webView;
    public final String pageId;

    public PageScriptTask(R2BasicWebView r2BasicWebView, String pageId, int action) {
        this.action = action;
        this.webView = r2BasicWebView;
        this.pageId = pageId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String pageId = this.pageId;
        R2BasicWebView r2BasicWebView = this.webView;
        switch (this.action) {
            case 0:
                // The id is placed between double quotes, so an id of p2 gives
                // addAdditionalPage("p2");.
                r2BasicWebView.evaluateJavascript("addAdditionalPage(\"" + pageId + "\");", null);
                return;
            default:
                r2BasicWebView.evaluateJavascript("preparePage(\"" + pageId + "\");", null);
                return;
        }
    }
}
