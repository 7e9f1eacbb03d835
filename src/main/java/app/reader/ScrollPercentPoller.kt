/*
 * Asks the page for its scroll percentage until the result matches the view's progression or 20
 * tries pass, then posts ScrollFinishedEvent either way.
 */
package app.reader

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class ScrollPercentPoller(
    private val webView: R2WebView,
    private val progressRef: Ref.DoubleRef
) {
    suspend fun poll() {
        val max = 20
        for (i in 1..max) {
            webView.evaluateJavascript(
                "getScrollPercentage();",
                ScrollPercentCallback(progressRef)
            )

            // The callback may run after this check, so the comparison uses whatever value is
            // already stored. Without a match, the waits add up to 500 ms.
            if (abs(
                    progressRef.element -
                            webView.progression
                ) < 0.00001
            ) break

            delay(25)
        }
        EventBus.getDefault().post(ScrollFinishedEvent())
    }
}
