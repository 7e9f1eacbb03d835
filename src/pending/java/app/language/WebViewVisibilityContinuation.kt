package app.language

import android.view.View
import kotlinx.coroutines.delay

class WebViewVisibilityContinuation(
    private val owner: LanguagePickerFragment
) {
    suspend fun showWebView() {
        delay(100L)
        // The web view is shown only after the preceding call returns.
        owner.binding.webView.visibility = View.VISIBLE
    }
}
