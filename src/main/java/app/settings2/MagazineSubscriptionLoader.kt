/*
 * Fills the magazine subscription screen for the fragment's product. The screen title comes from
 * the loaned product, with a generic string as the fallback. The subscription entry is then
 * loaded, and when found it sets both switches and registers the fragment as their listener.
 * Nothing changes when productId is null.
 */
package app.settings2

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

import app.dispatch2.fetchLoansByStatus
import com.calvano.digital.library.mobile.android.gui.settings.fragments.ManageMagazineFragment
import com.bravato.BorrowBoxLibrary.R

suspend fun loadMagazineSubscription(fragment: ManageMagazineFragment) {
    val productId = fragment.productId ?: return

    val subscriptionViewModel = fragment.subscriptionViewModel

    // Only loans with LOANED status are searched, so items in any other status give no title.
    val productLoanTuple = subscriptionViewModel.myLoansRepository.findLoanItem(productId, listOf(LoanInfo.LoanStatus.LOANED))


    // This is null when no loan is found or its product has no title, which triggers the
    // string-resource fallback.
    var title = productLoanTuple?.product?.title as String?

    if (title == null) {
        title = fragment.requireContext().getString(R.string.subscription_name)
    }
    fragment.pendingKey = title
    fragment.titleTextView.text = title

    fragment.subscriptionEntry = subscriptionViewModel.findSubscriptionEntry(productId)

    // Without an entry, both switches keep their defaults and get no listener, so user changes are
    // not reported.
    fragment.subscriptionEntry?.run {
        fragment.notificationsPreference?.isChecked = notifications
        fragment.notificationsPreference?.onPreferenceChangeListener = fragment

        fragment.autoBorrowPreference?.isChecked = automaticallyBorrow
        fragment.autoBorrowPreference?.onPreferenceChangeListener = fragment
    }
}
