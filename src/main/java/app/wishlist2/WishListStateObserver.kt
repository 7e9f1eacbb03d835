/*
 * One observer type serves two value streams, with kind selecting the branch. Kind 0 takes a
 * PageState and switches the view animator to that state's index. Any other kind unwraps an Event
 * carrying a LoanOutcome and shows the loan dialog for it.
 */
package app.wishlist2

import androidx.lifecycle.lifecycleScope
import app.dialog.LoanDialogs
import app.enums.Event
import app.enums.LoanOutcome
import app.log.AppLog
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding

internal class WishListStateObserver(
    private val fragment: WishListFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as PageState
                AppLog.logInfoWithTag("WishListFragment", "Refresh state observed: $state")
                // The index picks the animator child; for example, index 2 shows the third child.
                val displayedChild = state.index
                // Without a binding, the state is only logged.
                val binding = fragment.binding as FragmentReadingListBinding?
                binding?.viewAnimator?.let { animator ->
                    animator.displayedChild = displayedChild
                }
            }
            else -> {
                val event = value as Event
                (event.getContentIfNotHandled() as LoanOutcome?)?.let { outcome ->
                    fragment.lifecycleScope.launchWhenResumed {
                        LoanDialogs.showEventDialog(fragment.requireContext(), outcome)
                    }
                }
            }
        }
    }
}
