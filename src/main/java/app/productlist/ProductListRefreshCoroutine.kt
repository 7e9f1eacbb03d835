/*
 * Switches a fragment's list to retry: loading cleared, adapter retry shown and redrawn, data
 * marked unloaded; does nothing when recyclerView is null.
 */
package app.productlist

import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment

private fun ProductListFragment.setRetryState() {
    recyclerView.let { list ->
        list?.let {
            it.loading = false
            it.adapter.let { adapter ->
                adapter.showRetry = true
                adapter.notifyDataSetChanged()
            }
            it.dataLoaded = false
        }
    }
}
