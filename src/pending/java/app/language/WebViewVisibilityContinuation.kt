package app.language

import android.view.View
import kotlin.reflect.jvm.internal.impl.protobuf.h0_2

class WebViewVisibilityContinuation(
    private val owner: LanguagePickerFragment
) {
    suspend fun showWebView() {
        h0_2.E(100L)
        // The web view is shown only after the preceding call returns.
        owner.binding.webView.visibility = View.VISIBLE
    }
}
