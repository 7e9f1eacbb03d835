/*
 * Reports WebView load failures, HTTP errors and render-process crashes for a reader web view,
 * tagging each report with the view's book id and the WebView user agent, either of which becomes
 * "n/a" when null. Favicon paths are filtered: they are never reported and, as subresources, get
 * an empty image/png reply in place of a network fetch. Navigations started by a tap are cancelled
 * once and then allowed, driven by the overrideUrlLoading flag stored on the R2WebView.
 */
package app.pager;

import android.view.KeyEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import app.context.CommonUtils;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorReportingWebViewClient extends WebViewClientCompat {
    /**
     * The reader view whose book id tags every report and whose flag drives
     * shouldOverrideUrlLoading.
     */
    public final R2WebView webView;

    public ErrorReportingWebViewClient(R2WebView webview) {
        this.webView = webview;
    }

    /**
     * Legacy error callback, which receives the failing URL as a plain string.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Favicon URLs and URLs for which h_2.isWebViewInternalUrl returns true end here without a report.
        if (kotlin.text.StringsKt.endsWith(failingUrl, "/favicon.ico", false)
                || org.slf4j.helpers.h_2.isWebViewInternalUrl(failingUrl)) {
            return;
        }
        R2WebView webView = this.webView;
        String id = webView.getBookId();
        id = (id == null) ? "n/a" : id;
        // The numeric WebView error code is sent as text.
        String code = String.valueOf(errorCode);
        WebSettings settings;
        String ua;
        // A null anywhere in the chain of view, settings and user agent yields "n/a".
        if (view == null || (settings = view.getSettings()) == null
                || (ua = settings.getUserAgentString()) == null) ua = "n/a";
        com.google.firebase.b_2.reportWebViewLoadError(id, failingUrl, code, description, ua);
    }

    /**
     * A request whose URL has no path is still reported; only paths ending in /favicon.ico are
     * dropped.
     */
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        super.onReceivedHttpError(view, request, errorResponse);
        String path = request.getUrl().getPath();

        if (path == null || !kotlin.text.StringsKt.endsWith(path, "/favicon.ico", false)) {
            R2WebView webView = this.webView;
            String id;
            String url, code, desc, ua;
            id = webView.getBookId();
            id = (id == null) ? "n/a" : id;
            url = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
            code = String.valueOf(errorResponse.getStatusCode());
            // The reason phrase is sent as the description alongside the HTTP status code.
            desc = errorResponse.getReasonPhrase().toString();
            ua = view.getSettings().getUserAgentString();
            com.google.firebase.b_2.reportWebViewLoadError(id, url, code, desc, (ua == null) ? "n/a" : ua);
        }
    }


    /**
     * Returning true tells WebView the loss of the renderer was handled, so the app keeps running
     * rather than being ended; the loss goes to both reportRenderProcessGone and AppLog.
     */
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        super.onRenderProcessGone(view, detail);
        R2WebView webView = this.webView;

        String id = webView.getBookId();
        id = (id != null ? id : "n/a");

        WebSettings settings;
        // String.valueOf turns a null detail into the text "null" rather than "n/a".
        String detailText = String.valueOf(detail != null ? detail.toString() : null),
                ua = (view != null && (settings = view.getSettings()) != null ? settings.getUserAgentString() : null);

        com.google.firebase.b_2.reportRenderProcessGone(
                id, detailText, (ua != null ? ua : "n/a")
        );
        // Read again without the fallback, so the log text shows "null" when no user agent is
        // available.
        String userAgent = (view != null && (settings = view.getSettings()) != null ? settings.getUserAgentString() : null);

        String msg = "Reader2(" + userAgent + "): onRenderProcessGone: " + detail;
        AppLog.reportMessage(msg);
        return true;
    }

    /**
     * Main-frame requests and every non-favicon path return null, leaving WebView to load them
     * itself.
     */
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        if(request.isForMainFrame()) return null;

        String path = request.getUrl().getPath();

        if (path == null || !kotlin.text.StringsKt.endsWith(path, "/favicon.ico", false)) return null;
        try {
            // The reply carries no encoding and no data stream.
            return new WebResourceResponse(
                    "image/png", null, null
            );
        } catch (Exception e) {
            // If building the reply throws, the error is logged and null returned, so WebView
            // loads the favicon itself.
            CommonUtils.logMessage("WebResource error: " , e.getMessage());
            return null;
        }

    }

    /**
     * False leaves every key event to WebView.
     */
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        return false;
    }

    /**
     * Example: the first tapped link while the flag is false sets it and returns true, cancelling
     * that load; a later tapped link while the flag is true is loaded through loadUrl. This method
     * never clears the flag, and navigations without a gesture always proceed as WebView would.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        if (!request.hasGesture()) {
            return false;
        } else {
            R2BasicWebView basicWebView = this.webView;
            if (basicWebView.getOverrideUrlLoading()) {
                view.loadUrl(request.getUrl().toString());
                return false;
            } else {
                basicWebView.setOverrideUrlLoading(true);
                return true;
            }
        }
    }

    /**
     * Callback carrying a request and a compat error; the favicon check uses the URL path, while
     * the internal-URL check below uses the full URL string.
     */
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(error, "error");
        super.onReceivedError(view, request, error);
        boolean endsWithFavicon = false;
        String path = request.getUrl().getPath();
        if (path != null) {
            if (kotlin.text.StringsKt.endsWith(path, "/favicon.ico", false)) {
                endsWithFavicon = true;
            }
        }
        if(endsWithFavicon) return;

        String url = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "toString(...)");

        // URLs for which h_2.isWebViewInternalUrl returns true are not reported.
        if(org.slf4j.helpers.h_2.isWebViewInternalUrl(url)) return;

        String bookId = this.webView.getBookId(), urlString = request.getUrl().toString(),
                errorCodeString = String.valueOf(error.getErrorCode()),
                errorDescription = error.getDescription().toString(),
                webViewUA = view.getSettings().getUserAgentString();

        com.google.firebase.b_2.reportWebViewLoadError(
                ((bookId != null) ? bookId : "n/a"),
                urlString, errorCodeString, errorDescription,
                ((webViewUA != null) ? webViewUA : "n/a")
        );


    }
}
