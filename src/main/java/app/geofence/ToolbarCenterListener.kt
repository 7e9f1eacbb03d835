package app.geofence

import android.content.Context
import android.view.View
import androidx.appcompat.widget.ActionMenuView

/**
 * Once the watched view is attached, gives it a fixed height and centers it
 * vertically within its grandparent by setting equal top and bottom margins.
 */
class ToolbarCenterListener(
    context: Context,
    private val watchedView: View
) : View.OnAttachStateChangeListener {

    private val density = context.resources.displayMetrics.density
    private val reservedDp = 40

    override fun onViewAttachedToWindow(v: View) {
        if (v != watchedView) return

        val parent = v.parent?.parent as? View ?: return

        // Example: a 168 px grandparent at density 3 is 56 dp; (56 - 40) / 2 gives 8 dp, so 24 px
        // margins around a 120 px view.
        val parentHeightDp = parent.measuredHeight / density
        val paddingPx = ((parentHeightDp - reservedDp) / 2)
        // Throws ClassCastException unless the view's params are ActionMenuView.LayoutParams.
        val params = v.layoutParams as ActionMenuView.LayoutParams

        val centered = ActionMenuView.LayoutParams(
            params.width,
            (reservedDp * density).toInt()
        ).apply {
            topMargin = (paddingPx * density).toInt()
            bottomMargin = (paddingPx * density).toInt()
        }

        v.layoutParams = centered
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
