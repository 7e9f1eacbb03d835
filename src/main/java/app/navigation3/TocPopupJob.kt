/*
 * Builds and shows a scrollable table-of-contents popup beneath the controller's center control
 * group. It returns early without a publication or when the publication cannot reflow. Otherwise
 * it flips the chapter arrow up, suspends on onSelect, matches the result's parentId against
 * pageNumbers, and sizes the PopupWindow from the item count and orientation. Dismissing the popup
 * restores the arrow.
 */
package app.navigation3

import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.CoroutineScope
import navigation.model.BaseModel2 as SelectedLocation
import app.content.ReaderThemer.applyReaderTheme
import app.reader.toc.TocAdapter
import kotlin.math.max

// Shows the table-of-contents popup:
// - checks canReflowCurrent
// - applies the up-arrow chapter drawable
// - invokes onSelect() to get the current section
// - finds the index of the current section in the page list
// - inflates and shows the TOC PopupWindow
class TocPopupJob(
    private val controllerView: BottomControllerView,
    private val onSelect: suspend () -> SelectedLocation?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both early returns come before any view changes, so the arrow drawable and popupWindow
        // stay untouched.
        val publication = controllerView.publication ?: return
        if (!publication.canReflowCurrent()) {
            return
        }

        // The dismiss listener set below is what resets this drawable.
        BottomControllerView.applyChapterDrawable(controllerView, R.drawable.outline_keyboard_arrow_up_24)

        // Suspends here. A null result makes the match below compare ids against null.
        val selected = onSelect()
        val binding = controllerView.binding
        val centerGroup = binding.centerControlGroup

        val isLandscape = controllerView.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

        // Find the index of the current chapter in the page list; falls back to the first entry.
        val matchedIndex = max(0, controllerView.pageNumbers.indexOfFirst { item -> item.id == selected?.parentId })

        // indexOfFirst gives -1 when nothing matches, and max turns that into 0. An empty
        // pageNumbers list makes this lookup throw.
        val highlighted = controllerView.pageNumbers[matchedIndex]

        // Compute popup height (dp): 40dp per item, capped at 280dp landscape / 360dp portrait.
        val modelCount = controllerView.pageNumbers.size
        val contentHeightDp = 40.0f * modelCount
        val maxHeightDp = if (isLandscape) 280.0f else 360.0f
        // E.g. 10 items in portrait: 400dp exceeds 360dp, so the height is 360 - 15 = 345dp. With
        // 5 items in landscape, 200dp stays and gives 185dp.
        val popupHeightDp = (if (maxHeightDp > contentHeightDp) contentHeightDp else maxHeightDp) - 15.0f

        // Number of visible items — used to compute the initial scroll offset.
        val visibleItems = if (isLandscape) 3 else 4
        // E.g. in portrait a match at 7 scrolls to 3, while a match at 4 or below scrolls to 0
        // because the test is strictly greater.
        val scrollOffset = if (matchedIndex > visibleItems) matchedIndex - visibleItems else 0

        // Inflate the popup content view.
        val contentView = LayoutInflater.from(controllerView.context)
            .inflate(R.layout.popup_window_toc, null, false)

        // Both lookups throw, naming the resource, when the inflated layout lacks the view.
        val cardView = ViewBindings.findChildViewById<MaterialCardView>(contentView, R.id.popup_card_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${contentView.resources.getResourceName(R.id.popup_card_view)}"
            )

        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(contentView, R.id.popup_recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${contentView.resources.getResourceName(R.id.popup_recycler_view)}"
            )

        val descriptorLayout = contentView as LinearLayout
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        // The !! throws if tocPopup is null. The matched entry's heading is passed alongside the
        // full list.
        recyclerView.adapter = TocAdapter(
            recyclerView.context,
            controllerView.pageNumbers,
            controllerView.tocPopup!!,
            highlighted.heading
        )
        recyclerView.scrollToPosition(scrollOffset)
        LinearSnapHelper().attachToRecyclerView(recyclerView)

        val shadowPadding = controllerView.resources
            .getDimension(R.dimen.reader_bottombar_section_shadow_margin)
            .toInt()

        // measuredWidth stays 0 until centerGroup has been measured. In that case the popup is
        // only as wide as the padding.
        val centerWidth = centerGroup.measuredWidth
        val popupWidth = centerWidth + shadowPadding * 2
        // Unit 1 converts dp to pixels, and the padding is added on both sides, as it is for the
        // width.
        val popupHeightPx = TypedValue.applyDimension(
            1, // TypedValue.COMPLEX_UNIT_DIP
            popupHeightDp,
            controllerView.resources.displayMetrics
        ).toInt() + shadowPadding * 2

        val window = PopupWindow(descriptorLayout, popupWidth, popupHeightPx)
        // The window is stored on the view before it is shown, and the let block below reads it
        // back from there.
        controllerView.popupWindow = window
        window.width = popupWidth
        window.height = popupHeightPx
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.setOnDismissListener { BottomControllerView.resetChapterArrow(controllerView) }

        applyReaderTheme(cardView)

        controllerView.popupWindow?.let { popup ->
            val dpi = controllerView.resources.displayMetrics
            // This is 12dp rounded to pixels plus the padding. E.g. at density 2.0 it gives 24 +
            // padding.
            val vertOffset = (12 * dpi.density + 0.5).toInt() + shadowPadding
            // The negative x offset moves the popup left by one padding, so its extra width
            // spreads evenly on both sides of centerGroup.
            popup.showAsDropDown(
                centerGroup,
                -shadowPadding,
                vertOffset,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL // 0x51
            )
        }
    }
}
