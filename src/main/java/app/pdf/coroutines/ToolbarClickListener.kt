/*
 * Routes clicks from the reader's search and navigation controls by an action code fixed at
 * construction. Codes 0 and 3 act on the search UI directly in onClick. Codes 1, 2, 4 and 5 launch
 * their action on the activity's lifecycleScope with launchWhenResumed, and so does every other
 * value. That block runs only while the activity is at least resumed and is suspended otherwise.
 */
package app.pdf.coroutines

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.pdf.coroutines.AvailabilityCheckAction
import app.pdf.coroutines.ControllerNextCoroutine
import app.pdf.coroutines.OpenNavigationDrawerAction
import app.pdf.coroutines.PreviousPageCoroutine
import app.pdf.coroutines.RefreshPdfViewAction
import android.view.inputmethod.InputMethodManager

/**
 * Click listener for the reader's search and navigation controls; [action]
 * selects the handler.
 */
class ToolbarClickListener(
    private val activity: PDFReaderActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                // Clears the search and its results, then toggles the soft keyboard.
                (activity.searchMenuItem?.actionView as SearchView).setQuery("", false)
                activity.searchQuery = null
                val adapter = activity.searchListResultAdapter
                // The list is cleared and refreshed only when it holds groups, so an empty result
                // list gets no notifyDataSetChanged call.
                if(adapter != null && adapter.groups.isNotEmpty()) {
                    adapter.groups.clear()
                    adapter.notifyDataSetChanged()
                }
                (activity.getSystemService("input_method") as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
            1 -> {
                activity.lifecycleScope.launchWhenResumed { AvailabilityCheckAction(activity)() }
            }
            2 -> {
                activity.lifecycleScope.launchWhenResumed { OpenNavigationDrawerAction(activity)() }
            }
            3 -> {
                // Expanding the item's action view opens the search field; with no search menu
                // item, the safe call does nothing.
                val item = activity.searchMenuItem
                item?.expandActionView()
            }
            4 -> {
                activity.lifecycleScope.launchWhenResumed { RefreshPdfViewAction(activity)() }
            }
            5 -> {
                activity.lifecycleScope.launchWhenResumed { PreviousPageCoroutine(activity).invoke() }
            }
            else -> {
                // Every code outside 0 to 5 lands here and runs ControllerNextCoroutine.
                activity.lifecycleScope.launchWhenResumed { ControllerNextCoroutine(activity).run() }
            }
        }
        return
    }
}
