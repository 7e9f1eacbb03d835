/*
 * Web view client for a single resource page in an R2FXLPageFragment: it tells the fragment when
 * the page finishes, serves favicon subresource requests with an empty image/png reply, and loads
 * tapped links itself.
 */
package app.pager;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.context.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceWebViewClient extends WebViewClientCompat {
    public final R2FXLPageFragment host;
    public final String url;

    public ResourceWebViewClient(R2FXLPageFragment fragment, String url) {
        this.host = fragment;
        this.url = url;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The event carries the URL given to the constructor, not the url argument passed in by
        // WebView, and the fragment is told before the superclass runs.
        PageRenderedEvent event = new PageRenderedEvent(this.url);
        this.host.onPageCompletelyRendered(event);
        super.onPageFinished(view, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        if(request.isForMainFrame()) return null;
        String path = request.getUrl().getPath();
        if (path != null) {
            // Only subresource paths ending in /favicon.ico get the empty reply; if building it
            // throws, the error is logged and null returned so WebView loads the request.
            if (kotlin.text.StringsKt.endsWith(path, "/favicon.ico", false))
                try {
                    return new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    CommonUtils.logMessage("WebResource error: ", e.getMessage());
                }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // A tapped link is loaded through loadUrl and false is returned; navigations without a
        // gesture simply proceed in WebView.
        if (!request.hasGesture()) {
            return false;
        } else {
            view.loadUrl(request.getUrl().toString());
            return false;
        }
    }
}
