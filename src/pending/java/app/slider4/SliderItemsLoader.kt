package app.slider4

import androidx.recyclerview.widget.RecyclerView
import catalog.SliderLoader

// Helper class to load items from SliderLoader
class SliderItemsLoader(private val holder: SliderViewHolder, private val loader: SliderLoader) {
    suspend fun load() {
        val items = loader.collectItems()
        holder.adapter.apply {
            this.items = items
            // Full refresh because the whole list is replaced, then restore the holder's scroll
            // position.
            notifyDataSetChanged()
        }
        (holder.binding.recyclerView as RecyclerView).scrollToPosition(holder.position)
    }
}
