package app.ui2

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Smoothly scrolls the holder's RecyclerView one step further, or back to the start
 * once the end of the list has been reached.
 *
 * @param holder The view holder wrapping the RecyclerView to scroll.
 */

fun smoothScrollCoroutine(holder: BannerViewHolder ) {

    //Long lists scroll back to the start faster than short ones.
    val slowPositionCutoff = 50
    val slowSpeedMsPerInch = 15f
    val fastSpeedMsPerInch = 2f
    val resetSpeedMsPerInch = 25f

    val tempLayoutManager = holder.layoutManager
    val itemWidth = holder.spanCount
    // spanCount items make one step, so with spanCount 3 and first visible position 4 the target
    // is 7.
    val visibleRange = itemWidth + tempLayoutManager.findFirstVisibleItemPosition()



    //Calculate whether to slow down the scroll, or reset it to the top.
    val itemCount = holder.adapter.itemCount

    val speedMsPerInch: Float
    val destinationPosition: Int
    // A target at or past itemCount does not exist, so the scroll wraps to position 0.
    if (visibleRange >= itemCount) {
        // Past the end of the list: go back to the start.
        speedMsPerInch = if (itemCount >= slowPositionCutoff) fastSpeedMsPerInch else slowSpeedMsPerInch
        destinationPosition = 0
    } else {
        speedMsPerInch = resetSpeedMsPerInch
        destinationPosition = visibleRange
    }

    val recycleView: RecyclerView = holder.binding.child as RecyclerView

    val scroller = SpeedScroller(speedMsPerInch, recycleView.context)
    // The target position must be set before startSmoothScroll, which reads it when the scroll
    // starts.
    scroller.targetPosition = destinationPosition
    holder.layoutManager.startSmoothScroll(scroller)
}

/**
 * Auto-slide of the banner row: every [periodMillis] on the main thread the row scrolls one step
 * on, until the returned job is cancelled.
 */
fun scheduleSmoothScroll(holder: BannerViewHolder, periodMillis: Long): Job =
    CoroutineScope(Dispatchers.Main).launch {
        while (isActive) {
            delay(periodMillis)
            smoothScrollCoroutine(holder)
        }
    }
