/*
 * After the user confirms, unsubscribes the fragment's product and then picks a follow-up screen.
 * The choice depends on the unsubscribe result and on how many edition loans belong to that
 * product. It does nothing if the fragment has no product id.
 */
package app.settings2

import app.dialog.StyledAlertDialogBuilder
import app.catalog.DialogButtonClickListener
import app.banner.OldProductTracker
import app.geofence.DialogHelpers
import app.loans3.MyLoansData
import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment
import com.bravato.BorrowBoxLibrary.R

internal class ShowMagazineNotifyDialog(private val fragment: ManageMagazineFragment) {

    suspend operator fun invoke() {
        val productId = fragment.productId ?: return
        val message = fragment.requireContext().getString(R.string.legacy_notify_me, fragment.pendingKey)

        DialogHelpers.showConfirmDialog(
            fragment.requireContext(),
            message,
            null,
            null,
            0,
            R.string.legacy_notify_confirm,
            R.string.legacy_details,
        ) { confirmed ->
            if (!confirmed) return@showConfirmDialog
            // Stays true unless the progress dialog's action sets it from the cancelling of the subscription.
            var availability = true
            // The action's result decides which branch below runs.
            DialogHelpers.showProgressDialog(
                fragment,
                fragment.requireContext().getString(R.string.legacy_notify_checking, fragment.pendingKey),
                {
                    availability = fragment.subscriptionViewModel.myLoansRepository.unsubscribe(productId)
                },
            )
            // Counts the edition loans whose root product is this product. For example, two
            // matching loans give 2, and a null overview or list gives 0.
            val currentLoanCount =
                (fragment.subscriptionViewModel.myLoansRepository.loanOverview.value?.editionLoans as List<ProductLoanTuple>?)
                    ?.filter { it.product.rootProductId == productId }
                    ?.size ?: 0

            // A success with no matching loans only switches the fragment. A success with loans,
            // for example a count of 2, also reports the product as old.
            if (availability && currentLoanCount == 0) {
                (fragment.activity as? MyMagazinesActivity)?.showMagazineFragment(false)
            }
            else if (availability) {
                (fragment.activity as? MyMagazinesActivity)?.showMagazineFragment(false)
                OldProductTracker.hints.getInstance().reportOld(productId)
            }
            else {
                // No dialog is shown unless the host activity is a MyMagazinesActivity.
                val message =
                    (fragment.activity as? MyMagazinesActivity)

                message?.let { newMessage ->
                    StyledAlertDialogBuilder(newMessage)
                        .setMessage(R.string.notify_no_availability_text)
                        .setTitle(R.string.notify_no_availability_title)
                        .setNeutralButton(R.string.global_ok, DialogButtonClickListener(2))
                        .create()
                        .show()
                }
            }
        }
    }

}
