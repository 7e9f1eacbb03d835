package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.coroutines.suspendCoroutine

/**
 * Evaluates the page's getAnchorPositions script for the given ids and suspends
 * until the JavaScript callback delivers the result.
 */
class AnchorPositionsLoader(private val view: R2WebView, private val script: String, private val positions: List<*>,) {

    var anchors: List<*>? = null

    suspend fun load(): Any {
        anchors = positions
        // Resumes only when ValuesCallback completes the continuation; if the script never
        // calls back, load never returns.
        return suspendCoroutine { continution ->
            view.evaluateJavascript(
                "getAnchorPositions([${this.script}]);",
                ValuesCallback(this.positions, continution))
        }
    }
}
