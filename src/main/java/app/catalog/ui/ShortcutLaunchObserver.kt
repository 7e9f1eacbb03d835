package app.catalog.ui

import androidx.lifecycle.lifecycleScope
import app.context.CommonUtils
import app.loans3.ProductLoanTuple
import app.log.AppLog
import app.shortcuts.ShortcutPublisher
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import kotlinx.coroutines.launch

/**
 * Acts on a product shortcut carried in the host activity's intent each time the loans list is
 * delivered.
 */
class ShortcutLaunchObserver( private val fragment: MyLoansFragment, private val manager: ShortcutPublisher ) {

    fun invoke(loans: List<ProductLoanTuple>) {
// Determine whether to launch Library Feature via shortcut

        val productId = fragment.activity?.intent?.getStringExtra(EXTRA_SHOW_PRODUCT_SHORTCUT)
        // Without the extra, the activity was not opened from a shortcut and nothing happens.
        if (productId != null) {

            // -- Launch a Play/Open/Read action for specified product

            var shortcutPerformed = false
            AppLog.logInfoWithTag(
                TAG_SHORTCUTS,
                "Starting direct access to product $productId"
            )

            // Find the loan of the product, if it can be found
            val match =
                loans.firstOrNull() { loan ->
                    loan.product.id == productId
                }

            // Act on the product, depending on the format
            if (match != null) {

                AppLog.logInfoWithTag(
                    TAG_SHORTCUTS,
                    "Active loan for $productId found, starting ${match.product.selleVex?.spokenName()} activity"
                )

                val selleVex = match.product.selleVex
                // MagazineIssue and null formats are only logged, but they still count as handled,
                // so the extra is removed.
                when (selleVex) {

                    SelleVex.Audiobook -> {

                        // Open book reading & listening activity
                        MyLoansFragment.launchLoanClick(fragment, null, match)
                    }

                    SelleVex.Book -> {

                        // Open book cover, then read it (the cover screen its row opens)
                        MyLoansFragment.handleLoanClick(fragment, null, match)
                    }

                    SelleVex.Magazine -> {

                        // Open magazine reading activity
                        val visit = MyLoansFragment.firstLoad
                        val newId = match.loanInfo
                        // openLoan reads loanInfo.id, so a missing loanInfo opens nothing.
                        if (newId != null) {
                            fragment.lifecycleScope.launch {
                                openLoan(match, fragment, null)
                            }
                        }
                    }

                    SelleVex.MagazineIssue -> CommonUtils.logMessage(
                        "Magazine not expected here ",
                        match.product.id
                    )

                    null -> CommonUtils.logMessage(
                        "Missing loan format ",
                        match.product.id
                    )

                    else -> {}
                }

                // Remove the extra once the shortcut is handled
                val intent = fragment.activity?.intent
                // Removing the extra stops later loan updates from repeating the action. It only
                // counts as performed when the intent is still present.
                if (intent != null) {
                    intent.removeExtra(EXTRA_SHOW_PRODUCT_SHORTCUT)
                    shortcutPerformed = true
                }
            }

            // An empty loans list keeps the extra and the shortcut, so a later call that has loans
            // can still handle it.
            if (!shortcutPerformed && loans.isNotEmpty()) {
                AppLog.logInfoWithTag(
                    TAG_SHORTCUTS,
                    "Could not find active loan for $productId"
                )

                // Remove the shortcut action from the intent
                fragment.activity?.intent?.removeExtra(EXTRA_SHOW_PRODUCT_SHORTCUT)

                // Remove this shortcut when not found
                fragment.lifecycleScope.launchWhenResumed {
                    // The shortcut is disabled only once the fragment is resumed.
                    shortcutUpdate(manager, productId)
                }
            }
        }
    }

    companion object {
        private const val TAG_SHORTCUTS = "AppShortcuts"
        private const val EXTRA_SHOW_PRODUCT_SHORTCUT = "show_product_shortcut"
    }
}
