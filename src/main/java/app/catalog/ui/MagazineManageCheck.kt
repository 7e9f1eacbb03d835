/*
 * Calls borrowItem for the fragment's magazine and hides the menu item on success. A success also
 * shows a short snackbar and, inside MyMagazinesActivity, refreshes the manage screen; a failure
 * shows the fragment's error dialog.
 */
package app.catalog.ui

import androidx.core.os.bundleOf
import android.view.MenuItem
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.snackbar.Snackbar

internal class MagazineManageCheck(private val fragment: MyMagazinesFragment, private val menuItem: MenuItem) {
    suspend operator fun invoke() {
        val success = fragment.magazinesViewModel.borrowItem(fragment.magazineId)
        menuItem.isVisible = !success
        if (success) {
            // The snackbar needs the fragment's view; if the view is null, the snackbar is
            // skipped.
            fragment.view?.let {
                Snackbar.make(
                    it,
                    2132083275,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            when (val activity = fragment.activity) {
                is MyMagazinesActivity -> {
                    // refresh manage fragment
                    if (activity.popBackStackToClass(ManageMagazineFragment::class)) {
                        // A new ManageMagazineFragment is created only when popBackStackToClass
                        // returns true, and it takes the activity's magazineId under the
                        // PRODUCT_ID key.
                        activity.manageFragment = ManageMagazineFragment().apply { arguments = bundleOf("PRODUCT_ID" to
                        activity.magazineId) }
                        // commitAllowingStateLoss lets the transaction go ahead even after the
                        // activity's state was saved, accepting that the change may be lost.
                        activity.supportFragmentManager.beginTransaction()
                                .setCustomAnimations(
                                        R.anim.fade_in,
                                        R.anim.fade_out,
                                )
                                .add(R.id.placeholderMyMagazine, activity.manageFragment!!)
                                .addToBackStack("MANAGE")
                                .commitAllowingStateLoss()
                    }
                }
                else -> {}
            }
        } else {
            fragment.showErrorDialog()
        }
    }
}
