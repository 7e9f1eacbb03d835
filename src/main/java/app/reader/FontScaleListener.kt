/*
 * Turns pinch gestures into stepped font-size changes for the web view, at most one change per 50
 * ms, applied asynchronously on the view's UI scope.
 */
package app.reader

import android.view.ScaleGestureDetector
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class FontScaleListener(
    private val webView: R2WebView
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    private val scaleIntervalMillis = 50L
    /**
     * Starting at -50 lets the first gesture pass the interval check for any positive clock value,
     * and the value only moves when a size is applied.
     */
    private var lastScaleTimeMillis = -50L

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val nowMillis = System.currentTimeMillis()
        if (nowMillis - lastScaleTimeMillis > scaleIntervalMillis &&
            webView.isScaleGestureBeyondTolerance(detector)
        ) {
            webView.clearFocus()

            val newFontSize = Ref.IntRef()
            // For example, size 100 and factor 1.13 give 113, and zooming in below 125 rounds to
            // steps of 5, giving 110. At 150 with factor 1.1, the result 165 rounds to a step of
            // 25, giving 150, which equals the current size, so nothing changes.
            newFontSize.element = Math.min(
                250f,
                Math.max(50f, webView.fontSize * detector.getScaleFactor())
            )
                .toInt()
            val isZoomingIn = detector.getScaleFactor() > 1f
            val roundInterval =
                if (isZoomingIn && webView.fontSize >= 125f ||
                    !isZoomingIn && webView.fontSize > 125f
                ) 25
                else 5

            newFontSize.element -= newFontSize.element % roundInterval
            if (newFontSize.element == webView.fontSize.toInt()) {
                // Returning false lets ScaleGestureDetector keep accumulating the scale factor
                // until a step is applied.
                return false
            }

            // Sizes of exactly 50 or 250 are rejected too, so applied sizes stay strictly between
            // them.
            if (newFontSize.element >= 250f || newFontSize.element <= 50f) {
                // Outside the allowed font size range
                return false
            }

            webView.scaleStartSpan = detector.getCurrentSpan()
            lastScaleTimeMillis = nowMillis
            AppLog.logVerbose("scaleDetector New fontsize " + newFontSize.element)
            webView.uiScope.launch { applyFontSize(webView, newFontSize) }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        AppLog.logVerbose("scaleDetector onScaleBegin")
        webView.clearFocus()
        webView.scaleStartSpan = detector.getCurrentSpan()
        return true
    }
}
