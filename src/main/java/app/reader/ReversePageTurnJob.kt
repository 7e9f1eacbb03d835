/*
 * Turns the page toward the end of a left-to-right book, or toward the start in rtl. It first
 * toggles the reader controls if the action bar is showing and the listener allows it. At the edge
 * of the book it posts PageTurnClicked instead of turning.
 */
package app.reader

import androidx.appcompat.app.AppCompatActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import org.greenrobot.eventbus.EventBus

class ReversePageTurnJob(
    private val activity: AppCompatActivity,
    private val webView: R2WebView
) {

    fun run() {
        // supportActionBar must exist, or this throws.
        if (activity.supportActionBar!!.isShowing) {
            val listener: R2EpubActivity? = webView.listener as R2EpubActivity?
            if (listener != null && listener.canToggleControls) {
                listener.toggleControls()
            }
        }

        // Check if Right-To-Left option is activated for this book
        val pub = webView.publication
        // A missing publication counts as left-to-right, since null compares unequal to "rtl".
        if (pub?.rootDirectory != "rtl") {
            // Check if already at end of book
            if (webView.canScrollHorizontally(1) && webView.mCurItem < webView.numPages - 1) {
                webView.goToNextPage()
            } else {
                // At the last page this posts false, while the rtl branch posts true at the first
                // page.
                EventBus.getDefault().post(PageTurnClicked(false))
            }
        } else {
            if (webView.canScrollHorizontally(-1) && webView.mCurItem > 0) {
                webView.goToPreviousPage()
            } else {
                EventBus.getDefault().post(PageTurnClicked(true))
            }
        }
    }
}
