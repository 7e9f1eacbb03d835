/*
 * Gets a menu updater from i_2.wishlistEntryController for the magazine and the subscribe menu
 * item, then shows its menu on the given view; with a null view nothing is shown.
 */
package app.catalog.ui

import android.view.View
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.bravato.BorrowBoxLibrary.R
import io.sentry.hints.i_2

internal class MagazineMenuUpdater(private val fragment: MyMagazinesFragment, private val view: View?) {
    suspend operator fun invoke() {
        val menuUpdater = i_2.wishlistEntryController(fragment.magazineId, listOf(R.id.menu_item_magazine_subscribe))
        if (view != null) {
            menuUpdater.showMenu(view, menuUpdater.productId)
        }
    }
}
