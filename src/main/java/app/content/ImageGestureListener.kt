package app.content

import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import com.bravato.BorrowBoxLibrary.R

/**
 * Gestures on an image shown in [fragment]'s web view: a double tap zooms in one step, and once
 * the image cannot be zoomed further it goes back to the full view.
 */
class ImageGestureListener(private val fragment: ExternalResourceFragment) : GestureDetector.SimpleOnGestureListener() {

    // The detector only reports a double tap when the first down is accepted.
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val webView = fragment.view?.findViewById<WebView>(R.id.webview) ?: return false
        if (!webView.zoomIn()) {
            while (webView.zoomOut()) Unit
        }
        return true
    }
}
