/*
 * Sends a notifications change for a magazine subscription while a loading dialog is shown. The
 * requested value is held in pendingAutoBorrow across the suspending call. On success, the
 * notifications checkbox takes that value. On failure, the dialog is dismissed and a failure toast
 * appears.
 */
package app.settings2

import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.bravato.BorrowBoxLibrary.R

suspend fun updateMagazineNotifications(fragment: ManageMagazineFragment, subscriptionEntry: SubscriptionEntryModel) {
    fragment.pendingAutoBorrow = subscriptionEntry.notifications

    fragment.loadingDialog?.show()

    val subscriptionResult = fragment.subscriptionViewModel.updateSubscription(subscriptionEntry)

    if (subscriptionResult) {
        // The checkbox is set only on success, so after a failed update it keeps its earlier
        // state.
        fragment.notificationsPreference?.isChecked = fragment.pendingAutoBorrow

        fragment.loadingDialog?.dismiss()
    } else {

        fragment.loadingDialog?.dismiss()
        // A null context, as happens when the fragment is detached, means no toast is shown.
        fragment.context?.let {

            ToastHelper.showToast(it, 0,
                fragment.getText(R.string.subscription_request_failure)
            )
        }
    }
}
