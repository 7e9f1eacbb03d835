/*
 * Builds a message from a string resource formatted with the magazine title and shows a confirm
 * dialog. MagazineManageCheck, with the same menu item, is passed as the dialog's action.
 */
package app.catalog.ui

import android.view.MenuItem
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import app.geofence.DialogHelpers

internal class MagazineUnsubscribeDialog(
        private val fragment: MyMagazinesFragment,
        private val menuItem: MenuItem
) {
    suspend operator fun invoke() {
        val message = fragment.requireContext().getString(2132083306,
                fragment.magazineTitle)
        DialogHelpers.showConfirmDialog(fragment, message, 2132083987, { MagazineManageCheck(fragment, menuItem)() })
    }
}
