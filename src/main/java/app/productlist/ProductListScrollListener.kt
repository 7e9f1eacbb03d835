/*
 * Keeps the product list's availability filter shown while the list is at its top, and calls the
 * fragment's callback whenever the list scrolls vertically.
 */
package app.productlist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment

class ProductListScrollListener(val fragment: ProductListFragment) : ScrollVisibilityListener() {
  override fun onTopVisibilityChanged(isTop: Boolean) {
    val recyclerView = fragment.recyclerView
    if (recyclerView != null) {
      val layoutManager = recyclerView.layoutManager
      val adapter = recyclerView.adapter
      // The filter stays visible if the base listener reports the top or the first item is fully
      // visible; the cast throws if the layout manager is not a LinearLayoutManager.
      val firstVisiblePosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
      ProductListFragment.setAvailabilityFilterVisible(fragment, isTop || firstVisiblePosition == 0)
    } else {
      // With no recycler view the filter is always shown.
      ProductListFragment.setAvailabilityFilterVisible(fragment, true)
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // Horizontal-only scrolls (dy is 0) do not trigger the callback.
    if (dy != 0) {
      fragment.callback?.invoke()
    }
  }
}
