/*
 * Turns search box input into product searches for a SearchFragment, tagged with the format of the
 * page currently shown. Text changes of two or more characters are debounced. Each change cancels
 * the Runnable stored on the fragment and posts a new one to its main handler 800 ms later.
 * Shorter text and submitted queries go out at once as a local broadcast carrying the availability
 * checkbox state. Both callbacks return false, so the SearchView still performs its default
 * handling.
 */
package app.ui.listeners

import androidx.appcompat.widget.SearchView
import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment

class SearchQueryListener(
    private val fragment: SearchFragment
): SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        // Cancelling first means only the last change within 800 ms runs a search. This happens
        // even when the activity is gone, so a stale search is dropped.
        fragment.pendingAction?.let {
            fragment.mainHandler.removeCallbacks(it)
        }

        val activity = fragment.activity ?: return false
        if(activity.isFinishing) return false

        // Any failure while reading the current page, such as a different adapter or page type,
        // leaves selleVex null instead of crashing.
        val selleVex = try {
            fragment.binding?.viewPager?.let {
                (it.adapter as FragmentListAdapter).getItem(it.currentItem).let { fragment ->
                    (fragment as ProductListFragment).selleVex
                }
            }
        } catch (_: Exception) {
            null
        }

        // Example: typing "a" takes the else branch, while "ab" schedules a search.
        if (newText.length > 1) {
            // Debounce: the search only runs once typing has paused
            val pendingAction: Runnable = object : Runnable {
                override fun run() {
                    // newText and selleVex are captured here, so switching tabs during the delay
                    // does not change this search.
                    fragment.searchProducts(newText, selleVex)
                }
            }
            fragment.pendingAction = pendingAction
            fragment.mainHandler.postDelayed(pendingAction, 800)
        } else {

            // The single typed character is not sent; the broadcast always carries an empty query
            // here.
            fragment.localBroadcastManager?.let { lbm ->
                lbm.sendBroadcast(SearchResultPage.createBroadcastIntent(
                    "",
                    fragment.binding?.checkBox?.isChecked ?: false,
                    selleVex
                ))
            }
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val activity = fragment.activity ?: return false
        if(activity.isFinishing) return false

        // This uses the same current-page lookup as onQueryTextChange.
        val selleVex = try {
            fragment.binding?.viewPager?.let {
                (it.adapter as FragmentListAdapter).getItem(it.currentItem).let { fragment ->
                    (fragment as ProductListFragment).selleVex
                }
            }
        } catch (_: Exception) {
            null
        }

        // Submitting skips the debounce but does not cancel a pending action, so an already
        // scheduled search can still run afterwards.
        fragment.localBroadcastManager?.let { lbm ->
            lbm.sendBroadcast(SearchResultPage.createBroadcastIntent(
                query,
                fragment.binding?.checkBox?.isChecked ?: false,
                selleVex
            ))
        }

        return false
    }
}
