/*
 * Makes the picker fragment's web view visible after a 100 ms pause, run as a suspend block given
 * a coroutine scope.
 */
package app.language

import kotlinx.coroutines.CoroutineScope
import android.view.View
import kotlinx.coroutines.delay

class WebViewVisibilityContinuation(
    private val owner: LanguagePickerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showWebView()

    suspend fun showWebView() {
        delay(100L)
        owner.binding.webView.visibility = View.VISIBLE
    }
}
