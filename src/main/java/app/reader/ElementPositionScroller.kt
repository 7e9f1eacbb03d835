/*
 * Moves the web view to an element position given as numeric strings, multiplying each by the
 * display density and rounding up. Scroll mode sets scrollY to start plus end. Paged mode rounds
 * the sum down to a page boundary, converts it to a page index and posts a PageScrollTask on the
 * view's navigation handler. A null position or the string "error" leaves the view unmoved. Any
 * exception, such as a non-numeric string or a null end value, is logged and not thrown.
 */
package app.reader

import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Moves the view to an element position reported by the page script: by scroll offset
 * in scroll mode, otherwise by navigating to the page that contains it.
 */
class ElementPositionScroller(
    private val view: R2WebView,
    private val scrollPosition: String?,
    private val pageWidthPosition: String?,
    private val scrollEnd: String?,
    private val pageEnd: String?
) {

    fun scroll() {
        try {
            val metrics = view.resources.displayMetrics
            if (view.epubContentProvider.isScrollMode()) {
                scrollPosition?.takeUnless { it == "error" }?.let {
                    val start = ceil(it.toDouble() * metrics.density)
                    val end = ceil(scrollEnd!!.toDouble() * metrics.density)
                    view.scrollY = (start + end).toInt()
                }
            } else {
                pageWidthPosition?.takeUnless { it == "error" }?.let {
                    val start = ceil(it.toDouble() * metrics.density)
                    val end = ceil(pageEnd!!.toDouble() * metrics.density)
                    // With density 2, position 650 and end 0, the sum is 1300. A pageWidth of 1000
                    // floors it to 1000, the start of the second page.
                    val page = (floor((start + end) / view.pageWidth) * view.pageWidth).toInt()
                    val modPage = Math.rint(page / view.safePageWidth).toInt()
                    // Clearing every pending callback and message first keeps only this latest
                    // target queued. Equal pages post nothing but still cancel earlier moves.
                    view.navigationHandler.removeCallbacksAndMessages(null)
                    if (view.currentPage != modPage) {
                        view.navigationHandler.post(PageScrollTask(view, modPage, 1))
                    }
                }
            }
        } catch (ex: Exception) {
            AppLog.reportExceptionWithMessage("Error foundElementPosition", ex)
        }
    }
}
