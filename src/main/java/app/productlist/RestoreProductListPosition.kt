package app.productlist

import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.GuiDataPage
import app.log.AppLog
import com.calvano.digital.library.mobile.android.gui.common.ActivityWithState
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment

/**
 * Restores product list view position
 */
suspend fun restoreProductListPosition(
    referer: ProductListFragment,
    guiData: GuiDataPage,
    fragmentActivity: FragmentActivity,
) {
    // The page is added before any restore so the adapter already holds the items that a saved
    // position or section path points to.
    referer.recyclerView?.apply {
        val isFavoritesDialog =
            (referer.configuration is MyLoansHistoryConfiguration)
        addPage(
            guiData, isFavoritesDialog.not()
        )
    }

    // Check for a saved state in the intent
    var success = false
    // A state saved in the intent under "state" wins; when it exists, the section-path lookup
    // below is skipped.
    fragmentActivity.intent?.let { intent ->
        IntentCompat.getParcelableExtra(intent, "state", ActivityWithState.State::class.java)
    }?.also {
        // Restore recycler view position
        referer.recyclerView?.layoutManager?.onRestoreInstanceState(
            it.scrollableParcelable
        )
        referer.updateResultsPage()
        success = true
    }

    // Own success state
    var isOwnSuccess = success
    if (!isOwnSuccess) {
        // If there is a stored section and item path, try to restore its position.
        val sectionAndItemPath: String? = referer.repository
        if (sectionAndItemPath != null) {
            referer.recyclerView?.also { view ->
                // Get current page size
                val pageSize = view.pageSize
                // A null position leaves isOwnSuccess false, so the results page is still updated
                // at the end.
                view.adapter.findIndexById(sectionAndItemPath)?.also { toInt ->
                    if (toInt != -1) {
                        (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            toInt, 0
                        )
                        // Query and pending page are cleared so later calls do not repeat this
                        // restore.
                        referer.repository = null
                        referer.recordsLineIndex = 0
                        referer.updateResultsPage()
                    } else if (view.adapter.items.size < pageSize + referer.recordsLineIndex) {
                        // Item not found among the loaded items yet, load the next page
                        view.loadNextPage()
                    } else {
                        // Item could not be found, fall back to the pending position
                        AppLog.reportMessageWithTag(
                            "ProductListFragment",
                            "Error while loading stored position, resetting to position 0."
                        )
                        (view.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            referer.recordsLineIndex,
                            0
                        )
                        // Cleared here too, so a path that cannot be found is not looked up again.
                        referer.repository = null
                        referer.recordsLineIndex = 0
                        referer.updateResultsPage()
                    }
                    // This is also reached after loadNextPage; the search query is kept there, so
                    // the next call tries again.
                    isOwnSuccess = true
                }
            }
        }
    }

    // Reached when there is no saved state, no section path, no recycler view or no position.
    if (isOwnSuccess.not()) {
        // Just update results page
        referer.updateResultsPage()
    }
}
