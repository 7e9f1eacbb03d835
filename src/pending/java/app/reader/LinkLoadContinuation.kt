/*
 * Holds buildBookmark's working values between suspensions and re-enters buildBookmark with itself
 * when resumed.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link

class LinkLoadContinuation(
    private val view: R2BasicWebView
) {
    // State kept across suspension points of buildBookmark
    var savedView: R2BasicWebView? = null
    var link: Link? = null
    var text: String? = null
    var index = 0
    var result: Any? = null
    var label = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit and keeps the other bits, so a label of 2 becomes -2147483646.
        label = label or Int.MIN_VALUE
        return view.buildBookmark(this)
    }
}
