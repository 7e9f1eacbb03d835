/*
 * Drives a WebView that shows an external resource for the given fragment, and reads that
 * fragment's root, data and productId fields, each of which throws if still unset when read. A
 * page start shows the progress bar and resets it, and every URL is left for the WebView to load
 * itself. A cleartext-blocked error sends the failing URL to the browser and closes the overlay on
 * the reader activity. Other load, HTTP and render-process failures go to reporting calls along
 * with the product id and user agent. A lost render process also detaches and destroys the
 * WebView.
 */
package app.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.geofence.AppContextUtils;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class ExternalResourceWebViewClient extends WebViewClient {

    /**
     * Source of root, data and productId for every callback, so those fields must be set before
     * the callbacks that read them fire.
     */
    public final ExternalResourceFragment fragment;

    public ExternalResourceWebViewClient(ExternalResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        AppLog.logVerboseWithTag("ExternalResourceFragment", "onLoadResource: " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        View root = this.fragment.root;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // The bar is looked up from the current root on each page start, so a root without this id
        // makes the next line throw.
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.externalLinkProgressBar);
        // Progress is reset to 0 at the start of every page load.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logVerboseWithTag("ExternalResourceFragment", "shouldOverrideUrlLoading: " + url);
        // Returning false lets the WebView load every URL itself; the override only logs.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        // Upper-casing with Locale.ROOT makes the check case-insensitive without locale rules,
        // e.g. "net::err_cleartext_not_permitted" still matches.
        String upperCase = description.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        boolean contains = StringsKt.contains(upperCase, "CLEARTEXT_NOT_PERMITTED", false);
        ExternalResourceFragment fragment = this.fragment;
        if (contains) {
            // Cleartext pages cannot be shown here, so they are handed to the browser
            String data = fragment.data;
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("data");
                throw null;
            }
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // The failing URL is opened in the browser, not the fragment's data string.
            Uri parse = Uri.parse(failingUrl);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            AppContextUtils.openInBrowser(requireContext, parse);
            FragmentActivity activity = fragment.getActivity();
            // Only the reader activity has an overlay to dismiss. Any other host, or a fragment
            // with no activity, is left alone.
            if (!(activity instanceof EpubActivity)) {
                activity = null;
            }
            if (activity != null) {
                ((EpubActivity) activity).dismissExternalLinkOverlay();
            }
        } else {
            // Other errors keep the default handling and are then reported, unless the URL is a
            // favicon or one that isWebViewInternalUrl accepts.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Favicon failures are skipped, so a page without /favicon.ico raises no report.
            if (!StringsKt.endsWith(failingUrl, "/favicon.ico", false)) {
                if (!org.slf4j.helpers.h_2.isWebViewInternalUrl(failingUrl)) {
                    String productId = fragment.productId;
                    if (productId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("productId");
                        throw null;
                    }
                    // The code is sent as text, e.g. -2 becomes "-2". With no view or no user
                    // agent, "n/a" is sent instead.
                    String valueOf = String.valueOf(errorCode);
                    WebSettings settings = view != null ? view.getSettings() : null;
                    String userAgentString = settings != null ? settings.getUserAgentString() : null;
                    if (userAgentString == null) {
                        userAgentString = "n/a";
                    }
                    com.google.firebase.b_2.reportWebViewLoadError(productId, failingUrl, valueOf, description, userAgentString);
                }
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        super.onReceivedHttpError(view, request, errorResponse);
        String path = request.getUrl().getPath();
        // Only the path is checked, so a favicon request with a query string, such as
        // /favicon.ico?v=2, is still skipped.
        if (path != null && StringsKt.endsWith(path, "/favicon.ico", false)) {
            return;
        }
        ExternalResourceFragment externalResourceFragment = this.fragment;
        String productId = externalResourceFragment.productId;
        if (productId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productId");
            throw null;
        }
        String uri = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        // The HTTP status goes as text, e.g. 404 becomes "404", alongside the response's reason
        // phrase.
        String valueOf = String.valueOf(errorResponse.getStatusCode());
        String reasonPhrase = errorResponse.getReasonPhrase().toString();
        String userAgentString = view.getSettings().getUserAgentString();
        if (userAgentString == null) {
            userAgentString = "n/a";
        }
        com.google.firebase.b_2.reportWebViewLoadError(productId, uri, valueOf, reasonPhrase, userAgentString);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        super.onRenderProcessGone(view, detail);
        // productId must be set here too, or the callback throws before it reports or cleans up.
        String productId = this.fragment.productId;
        if (productId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("productId");
            throw null;
        }
        // String.valueOf turns a missing detail into the text "null", so the report is still sent.
        String valueOf = String.valueOf(detail != null ? detail.toString() : null);
        WebSettings settings = view != null ? view.getSettings() : null;
        String userAgentString = settings != null ? settings.getUserAgentString() : null;
        if (userAgentString == null) {
            userAgentString = "n/a";
        }
        com.google.firebase.b_2.reportRenderProcessGone(productId, valueOf, userAgentString);
        if (view != null) {
            // The dead WebView is removed from its parent before destroy, so the layout keeps no
            // view whose renderer is gone.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        FragmentActivity activity = this.fragment.getActivity();
        if (activity instanceof EpubActivity) {
            ((EpubActivity) activity).dismissExternalLinkOverlay();
        }
        // Returning true tells the framework the loss was handled, so the app process is not
        // killed along with the renderer.
        return true;
    }
}
