/*
 * Pads the bottom of a RecyclerView's list so the last item doesn't sit flush against the list's
 * end.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpacingDecoration : RecyclerView.ItemDecoration() {

    val bottomSpacing = 150

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition

        // Only the final adapter position gets 150 pixels of bottom offset. With no adapter, the
        // comparison is against null and no offset is added.
        if (position == parent.adapter?.itemCount?.minus(1)) {
            outRect.set(0, 0, 0, bottomSpacing)
        }
    }
}
