/*
 * Holds fetchPageText's working values between suspensions and resumes it with itself.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView

class ProgressionContinuation(
    private val view: R2BasicWebView
) {
    // State kept across suspension points of fetchPageText
    var savedView: R2BasicWebView? = null
    var savedText: String? = null
    var savedIndex = 0
    var savedCount = 0
    var result: Any? = null
    var label = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Stores the result, sets label's top bit, and always resumes with argument 0.
        return view.fetchPageText(0, this)
    }
}
