package app.reader4

import android.widget.PopupMenu
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R

/**
 * Sets the check state of the auto page turn menu item from the stored user setting.
 */
class AutoPageTurnCoroutine(
    private val menu: PopupMenu,
    private val activity: EpubActivity
) {

    suspend fun run() {
        // The menu is left unchanged when it has no auto page turn item.
        val item = menu.menu.findItem(R.id.auto_page_turn) ?: return
        // The check state mirrors getWishlistFlag.
        item.isChecked = activity.downloadRepository.getWishlistFlag()
    }
}
