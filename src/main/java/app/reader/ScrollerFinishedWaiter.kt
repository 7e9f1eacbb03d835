/*
 * Polls every 10 ms, with no time limit, until the view's scroller finishes, then posts
 * ScrollFinishedEvent; a null scroller throws.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

class ScrollerFinishedWaiter(
    private val webView: R2WebView
) {
    suspend fun run() {
        while (!webView.scroller!!.isFinished()) {
            delay(10)
        }
        EventBus.getDefault().post(ScrollFinishedEvent())
    }
}
