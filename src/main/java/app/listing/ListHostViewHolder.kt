package app.listing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerViewAdapter

/**
 * A list row that holds a heading and a nested list (list_list_item: binding variant 8, firstChild
 * the nested RecyclerView, secondChild the heading). The nested items go to [adapter].
 */
class ListHostViewHolder(val binding: RetryPageBinding) : RecyclerView.ViewHolder(binding.mainView) {
    val adapter = MultiLinearRecyclerViewAdapter()

    init {
        val recyclerView = binding.firstChild as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }
}
