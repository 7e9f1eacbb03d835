/*
 * Applies one availability update to the rows of a ProductListFragment's list, and does nothing
 * when the update is null. For every adapter item whose id matches, a SimpleCardItemData row has
 * its sixth text line rewritten and redrawn. If the activity's availability filter checkbox is
 * ticked and the item is not AVAILABLE, the item is removed and the fragment refreshes its results
 * page.
 */
package app.productlist

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import com.bravato.BorrowBoxLibrary.R
import app.card.SimpleCardItemData
import app.di.TimestampedItem
import kotlin.jvm.functions.Function1

class AvailabilityUpdateHandler(private val fragment: ProductListFragment) : Function1<Availability?, Unit> {

  override fun invoke(availability: Availability?) {
    val updated = availability ?: return
    val recyclerView = fragment.recyclerView
    if (recyclerView != null) {
      // filter builds a separate list first, so removals made by hideNotAvailable do not disturb
      // this loop.
      val datas: List<TimestampedItem> = recyclerView.adapter.items
        .filter { updated.id == it.id }
      datas.forEach { item ->
        val index = recyclerView.adapter.items.indexOf(item)
        if (item is SimpleCardItemData) {
          updateTextLine(Pair(index, item), updated, recyclerView)
        }
        hideNotAvailable(Pair(index, item), updated, fragment.activity, recyclerView)
      }
    }
  }

  private fun updateTextLine(it: Pair<Int, SimpleCardItemData>,
                             updated: Availability?,
                             recyclerView: MultiLinearRecyclerView) {
    val index = it.first
    val item = it.second
    // The row shows Availability's toString(), so the displayed wording depends on that method.
    item.sixthLineText = updated.toString()
    recyclerView.adapter.notifyItemChanged(index)
  }

  private fun hideNotAvailable(it: Pair<Int, TimestampedItem>,
                               updated: Availability,
                               activity: FragmentActivity?,
                               recyclerView: MultiLinearRecyclerView) {
    (activity as? AppCompatActivity)?.let {
      val checkBox = it.findViewById<CheckBox>(R.id.availabilityFilterCheckBox)
      // Removal happens only while the filter checkbox is ticked; available items always stay.
      if (checkBox.isChecked && updated.availabilityType != Availability.AvailabilityType.AVAILABLE) {
        val itemId = updated.id
        recyclerView.removeItemById(itemId)
        fragment.updateResultsPage()
      }
    }
  }
}
