/*
 * WebView client that answers favicon requests locally with an empty image/png response. Only
 * requests ending in "/favicon.ico" are handled; every other request returns null and loads
 * normally.
 */
package app.reader;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.context.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FaviconInterceptingClient extends WebViewClientCompat {
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // The match is case-sensitive and runs on the whole URL string, so "/FAVICON.ICO" or a
        // trailing query string is not intercepted.
        if (url == null || !kotlin.text.StringsKt.endsWith(url, "/favicon.ico", false)) {
            return null;
        }
        try {
            // The response has no encoding and a null data stream. If creating it throws, the
            // error is logged and null lets the request proceed.
            return new WebResourceResponse("image/png", null, null);
        } catch (Exception e) {
            CommonUtils.logMessage("WebResource error: ", e.getMessage());
            return null;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // This overload checks only the URI path, so a query such as "?v=2" does not block the
        // match, unlike the string overload.
        String path = request.getUrl().getPath();
        if (path == null || !kotlin.text.StringsKt.endsWith(path, "/favicon.ico", false)) {
            return null;
        }
        try {
            return new WebResourceResponse("image/png", null, null);
        } catch (Exception e) {
            CommonUtils.logMessage("WebResource error: ", e.getMessage());
            return null;
        }
    }
}
