/*
 * After each page load in the web view finishes, launches a WebViewVisibilityContinuation for the
 * picker fragment on its lifecycle scope, held back until the fragment is resumed.
 */
package app.language;

import android.webkit.WebView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.webkit.WebViewClientCompat;

public final class PageFinishedClient extends WebViewClientCompat {
  public final LanguagePickerFragment host;

  public PageFinishedClient(LanguagePickerFragment host) {
    super();
    this.host = host;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    // The base handler runs first, so the default page-finished behaviour is kept.
    super.onPageFinished(view, url);
    LanguagePickerFragment host = this.host;
    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(host);
    lifecycleScope.launchWhenResumed(new WebViewVisibilityContinuation(host));
  }
}
