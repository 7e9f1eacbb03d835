/*
 * Supplies the PDF overlay views for one page: one HighLightImageView for each HighlightData
 * stored for that page in highlightPages, placed over the highlight's rect. shownPageIndexes
 * records pages already displayed. getViewsForPage passes whether the page was seen before to each
 * view's highlightShown and to its HighlightDrawable. onViewsShown then fades or clears the views,
 * adds the page to that record and refills shownViews.
 */
package highlight

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.drawables.HighLightImageView
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.overlay.OverlayLayoutParams
import com.pspdfkit.ui.overlay.OverlayViewProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class HighlightViewProvider(
    private val highlightPages: PageListMap,
    private val hideHighlights: Boolean
) :
    OverlayViewProvider(),
    CoroutineScope {

    private val shownPageIndexes = ArrayList<Int>()
    val shownViews = ArrayList<HighLightImageView>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun getViewsForPage(
        viewContext: Context,
        document: PdfDocument,
        pageIndex: Int
    ): MutableList<View>? {
        // With hideHighlights set, every page gets an empty list, so no highlight views are
        // created.
        return if (hideHighlights) {
            ArrayList<View>()
        } else {
            // True when the page was displayed before, because onViewsShown adds each displayed
            // page to shownPageIndexes.
            val isFirst =
                shownPageIndexes.contains(pageIndex)

            // A page with no entry yields null, and getViewsForPage then returns null instead of a
            // list.
            val viewsTopair = (highlightPages[pageIndex] as List<HighlightData>?)?.map { highlight ->
                val view = HighLightImageView(
                    viewContext,
                    pageIndex,
                    highlight.customData,
                    highlightShown = isFirst
                )

                val rect = highlight.rect

                // Create the drawable to display.
                view.setImageDrawable(HighlightDrawable(rect, isFirst))
                // Set the view's layout params.
                view.setLayoutParams(
                    OverlayLayoutParams(
                        rect,
                        OverlayLayoutParams.SizingMode.LAYOUT
                    )
                )
                view.setClickable(false)
                // The rect is converted for this page through the document's PDF projection and
                // stored on the view as pdfCoords.
                val pdfRect = document.getPdfProjection().toPdfRect(rect, pageIndex)
                view.pdfCoords = pdfRect
                view
            }
            AppLog.logDebugWithTag("PDFREFLOW", "getViewsForPage $pageIndex. Views found ${viewsTopair?.size}")
            viewsTopair?.toMutableList<View>()
        }
    }

    override fun onViewsShown(pageIndex: Int, views: MutableList<View>) {
        super.onViewsShown(pageIndex, views)
        // Cleared first, so shownViews only ever holds the views of the most recently shown page.
        shownViews.clear()
        val firstTime =
            shownPageIndexes.contains(pageIndex)
        views.forEach { view: View ->
            if (view is HighLightImageView) {
                if (view.hidden) {
                    view.hidden = false
                    // A hidden view flashes once: its alpha goes 0 to 0.5 and back to 0 over 2000
                    // ms, so it ends transparent.
                    CoroutineScope(Dispatchers.Main).launch {
                        HighLightImageView.NONE
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 0f).apply {
                            duration = 2000
                            start()
                        }
                    }
                } else {
                    view.setAlpha(0f)
                }
            }
        }
        // The page is added only when it is absent, so shownPageIndexes holds each page at most
        // once.
        if (!firstTime) {
            shownPageIndexes.add(pageIndex)
        }
        // Every view is cast, so the list must contain only HighLightImageView instances, as
        // getViewsForPage builds them.
        shownViews.addAll(views.map { (it as HighLightImageView) })
    }
}
