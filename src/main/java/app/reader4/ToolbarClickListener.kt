/*
 * Serves several reader controls through one click listener, choosing the behaviour from the
 * integer action fixed at construction. Search codes enter search mode, clear the search view or
 * expand it. Paging codes move forward or back, and other codes open the settings popup, the table
 * of contents drawer or the switch to page view. Work that must wait for the activity is launched
 * with launchWhenResumed, so it runs once the activity is resumed. Codes outside 0 to 12 add a
 * bookmark.
 */
package app.reader4

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.content.EpubActivityHelper
import kotlin.reflect.g0_2
import kotlinx.coroutines.launch
import app.reflow.ReaderTapSource
import app.reflow.switchToPageView

/**
 * Shared click handler of the reader's buttons; [action] selects which button it serves.
 */
class ToolbarClickListener(
    private val activity: EpubActivity,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View?) {

        when(action) {

            0 -> {
                // Search mode is entered only while a book id is known; otherwise the click is
                // ignored.
                if(activity.bookId != null) {
                    activity.setSearchMode(true)
                }
            }
            1 -> {
                activity.searchMenuItem
                    ?.actionView
                    .let { it as SearchView }
                    .setQuery("", false)

                activity.searchResults.let {

                    // Both the locator list and the grouped results are emptied before the adapter
                    // refresh, so the list shows no stale entries.
                    it.locators.clear()
                    it.searchResultGroup.clear()
                    activity.searchResultAdapter.notifyDataSetChanged()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The soft keyboard is toggled after clearing so the user can type a new
                    // query.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            2 -> {
                activity.searchMenuItem?.expandActionView()
            }
            3 -> {
                activity.lifecycleScope.launchWhenResumed {
                    activity.navigatePage(true)
                }
            }

            4 -> {
                activity.lifecycleScope.launchWhenResumed {
                    activity.navigatePage(false)
                }
            }
            5 -> {
            }
            6 -> {
            }
            7 -> {
            }
            8 -> {
            }
            9 -> {
            }
            10 -> {
                // The settings popup opens only while a publication is open.
                if(activity.session().isPublicationOpen) {
                    // A null view ends the coroutine without showing the popup.
                    activity.lifecycleScope.launchWhenResumed { UserSettingsPopupRoutine(activity, view ?: return@launchWhenResumed).show() }
                }
            }
            11 -> {
                g0_2.pauseMediaOverlays(activity)
                // The list is wired up (tabs, adapter) at the reader's current place before it is shown.
                app.navigation3.PositionRefresher(activity.binding.listNavigationView).run()
                activity.binding.listNavigationView.showTOC()

                activity.binding.navigationDrawer.openDrawer(GravityCompat.START)
            }
            12 -> {
                activity.lifecycleScope.launchWhenResumed {
                    // The switch applies only in text view mode and only with a downloadable. The
                    // request is reported to analytics before switching, and the completion block
                    // persists progress and returns true.
                    if(activity.isTextViewMode().not()) return@launchWhenResumed
                    val downloadable = activity.downloadable ?: return@launchWhenResumed
                    activity.analyticsRepository.reportUserWantsSwitch(downloadable.loanId, ReaderTapSource.SWITCH_BUTTON)
                    switchToPageView(bookId = downloadable.productId, title = activity.publicationTitle.orEmpty(),
                    activity = activity, repository = activity.reflowRepository) {
                        activity.persistProgress()
                        true
                    }

                }
            }
            else -> {
                activity.launch {
                    activity.pager().currentFragment?.currentWebView?.addBookmark()
                }
            }
        }
    }
}
