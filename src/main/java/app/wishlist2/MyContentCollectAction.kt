/*
 * Refreshes loans through the fragment's subscription view model, then dismisses the loading
 * dialog. The dismiss runs only after the refresh completes without throwing.
 */
package app.wishlist2

import app.dialog.LoadingDialog
import app.library.SubscriptionViewModel
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment

class MyContentCollectAction(
    val fragment: MyContentFragment,
    val holder: LoadingDialog,
) {
    suspend operator fun invoke(): Unit {
        fragment.subscriptionViewModel.refreshLoans()
        holder.dismiss()
    }
}
