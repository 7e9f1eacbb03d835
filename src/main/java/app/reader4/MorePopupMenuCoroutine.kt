/*
 * Builds the reader's "more" popup menu and shows it next to the clicked toolbar item, themed for
 * night or day mode. The menu's items are inflated from one resource, and their visibility is then
 * set from the activity's state. Delete depends on whether the book is local, auto page turn on
 * the publication's media overlays, and translation on the translations that are loaded. Clicks go
 * to MenuItemClickHandler.
 */
package app.reader4

import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.titledetails.MenuItemClickHandler
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R
import kotlin.reflect.g0_2
import kotlinx.coroutines.yield

internal suspend fun morePopupMenuCoroutine(activity: EpubActivity, menuItem: MenuItem) {
    val popupThemedContextWrapper = ContextThemeWrapper(activity, if (EpubIntents.isNightMode()) R.style.ReaderPopupMenu_Dark else R.style.ReaderPopupMenu)
    val anchor = activity.findViewById<View>(menuItem.itemId)
    val popupMenu = PopupMenu(popupThemedContextWrapper, anchor)
    popupMenu.menuInflater.inflate(R.menu.reader2_menu_more_epub, popupMenu.menu)
    // Delete is offered only when the book is not local, that is when isLocal is false.
    popupMenu.menu.findItem(R.id.delete)?.isVisible = !activity.isLocal

    // These entries are hidden whatever the inflated menu resource declares.
    popupMenu.menu.findItem(R.id.open_plain)?.isVisible = false
    popupMenu.menu.findItem(R.id.open_encrypted)?.isVisible = false
    popupMenu.menu.findItem(R.id.delete_page_count)?.isVisible = false
    popupMenu.menu.findItem(R.id.delete)?.isVisible = !activity.isLocal
    popupMenu.menu.findItem(R.id.force_render_crash)?.isVisible = false
    
    // Auto page turn is shown only when g0_2.hasFixedLayoutMediaOverlays is true for the current
    // session's publication.
    if (g0_2.hasFixedLayoutMediaOverlays(activity.session().publication)) {
        popupMenu.menu.findItem(R.id.auto_page_turn)?.isVisible = true
        // launchWhenResumed holds this block back until the activity is at least resumed.
        activity.lifecycleScope.launchWhenResumed {
            activity.fetchTrackingStatus { wishlist, favorite ->
                if (wishlist) {
                    popupMenu.menu.findItem(R.id.reading_tracking_gold)?.setIcon(R.drawable.ic_checked_circle)
                    popupMenu.menu.findItem(R.id.reading_tracking_amber)?.setIcon(R.drawable.ic_checked_circle)

                    popupMenu.menu.findItem(R.id.reading_tracking_green)?.setIcon(R.drawable.ic_circle_green)
                    popupMenu.menu.findItem(R.id.reading_tracking_red)?.setIcon(R.drawable.ic_circle_red)
                }
            }
        }
    }

    if (activity.isTranslationsLoaded()) {
        // The == true check treats a null downloadable or a null list as false, so the translation
        // item keeps its inflated visibility.
        if (activity.downloadable?.supportedTranslations?.isNotEmpty() == true) {
            popupMenu.menu.findItem(R.id.translation)?.isVisible = true
        }
    }

    popupMenu.menu.findItem(R.id.screen_reader)?.isVisible = false
    popupMenu.setOnMenuItemClickListener(MenuItemClickHandler(activity, 2))
    // Yields to the dispatcher once before the menu is shown.
    yield()
    popupMenu.show()
}

/**
 * The reading-tracking marks of the open book (on the wish list, a favourite). Nothing in the app
 * keeps such marks for a book being read, so both are reported unset and the menu keeps its
 * default icons.
 */
private fun EpubActivity.fetchTrackingStatus(callback: (wishlist: Boolean, favorite: Boolean) -> Unit) {
    callback(false, false)
}
