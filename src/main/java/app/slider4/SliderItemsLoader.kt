/*
 * Fills a slider row's adapter with items from a SliderLoader, then scrolls to the holder's
 * position.
 */
package app.slider4

import androidx.recyclerview.widget.RecyclerView
import catalog.SliderLoader
import app.di.TimestampedItem

// Helper class to load items from SliderLoader
class SliderItemsLoader(private val holder: SliderViewHolder, private val loader: SliderLoader) {
    /**
     * Suspends while collecting, then rebinds every item before scrolling, so the target position
     * exists.
     */
    suspend fun load() {
        val items = loader.collectItems()
        holder.adapter.apply {
            this.items = items as List<TimestampedItem>
            notifyDataSetChanged()
        }
        (holder.binding.horizontalRecycleView as RecyclerView).scrollToPosition(holder.position)
    }
}
