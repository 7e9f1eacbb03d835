/*
 * Turns the page toward the start of a left-to-right book, or toward the end in rtl. It first
 * toggles the reader controls if the action bar is showing and the listener allows it. At the edge
 * it posts PageTurnClicked instead of turning.
 */
package app.reader

import androidx.appcompat.app.AppCompatActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import org.greenrobot.eventbus.EventBus

class ToolbarPageTurnJob(
    private val activity: AppCompatActivity,
    private val webView: R2WebView
) {

    fun run() {
        if (activity.supportActionBar!!.isShowing) {
            val listener: R2EpubActivity? = webView.listener as R2EpubActivity?
            if (listener != null && listener.canToggleControls) {
                listener.toggleControls()
            }
        }

        // Check if Right-To-Left option is activated for this book
        val pub = webView.publication
        // A null publication is treated as left-to-right here.
        if (pub?.rootDirectory != "rtl") {
            if (webView.canScrollHorizontally(-1) && webView.mCurItem > 0) {
                webView.goToPreviousPage()
            } else {
                // At the first page this posts true, while the rtl branch posts false at the last
                // page.
                EventBus.getDefault().post(PageTurnClicked(true))
            }
        } else {
            // Check if already at end of book
            if (webView.canScrollHorizontally(1) && webView.mCurItem < webView.numPages - 1) {
                webView.goToNextPage()
            } else {
                EventBus.getDefault().post(PageTurnClicked(false))
            }
        }
    }
}
