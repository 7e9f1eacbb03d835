package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

/**
 * Action applied to every web view of the reader.
 */
object StopAllWebViewsAction {
    /**
     * Applied to each web view in turn; it only calls refreshPageState.
     */
    val STOP_ALL: (R2WebView) -> Unit = { view -> view.refreshPageState() }
}
