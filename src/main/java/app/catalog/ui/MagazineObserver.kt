package app.catalog.ui

import androidx.lifecycle.lifecycleScope
import app.enums.Event
import app.enums.LoanOutcome
import app.library.PageState
import app.log.AppLog
import app.loans3.MyMagazinesData
import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyMagazinesBinding
import kotlinx.coroutines.launch

/**
 * Holds the observer callbacks the magazines fragment registers on its live data.
 */
class MagazineObserver( val fragment: MyMagazinesFragment ) {

	// region - Observers

	/** Observes the refresh state and shows the matching child view. */
	val stateObserver = fun( state: PageState ) {

		val visit = MyMagazinesFragment.firstVisit
		AppLog.logInfoWithTag(TAG, "Refresh state observed: $state")
		val index = state.index
		val animator = (fragment.binding as FragmentMyMagazinesBinding?)?.animator
		// The state index is used as the child position, so PageState indexes must follow the
		// order of the animator's children. A null binding leaves the view unchanged.
		animator?.displayedChild = index
	}

	/** Subscribes to the [MyMagazinesData] updates. */
	val dataObserver = fun( data: MyMagazinesData ) {

		val visit = MyMagazinesFragment.firstVisit

		AppLog.logInfoWithTag(TAG, "My Magazines data observed…")
		val magazineId = fragment.magazineId

		// Locate the product data, preferring latest issue
		val latest = data.latestIssue.orNull() as ProductLoanTuple?
		// Falls back to the first reading-now entry. If both lists are empty, productId is null
		// and the data is dropped unless the magazine id is null too.
		val product = latest ?: (data.readingNow as List<ProductLoanTuple>).firstOrNull()
		val productId = product?.product?.rootProductId

		/* Proceed, only if latest issue comes from same magazine as fragment. */
		val same = productId == magazineId
		if (same) {

			// Save reference.
			fragment.myMagazinesData = data

			/* Load currently visible magazine only. */
			val currentIssues = (data.readingNow as List<ProductLoanTuple>)
				.filterTo(ArrayList()) { tuple -> val product = tuple.product
					product.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
						&& product.id == fragment.magazineId
				}

			// Sort from newest to oldest
			currentIssues.sortWith(compareByDescending<ProductLoanTuple> { it.product.releaseDate })
			// Sorted in place, newest issue date first.
			(fragment.myMagazinesData.backIssues as MutableList<ProductLoanTuple>).sortWith(compareByDescending<ProductLoanTuple> { it.product.releaseDate })

			// Render views
			fragment.lifecycleScope.launch {
				// Rendering is tied to the fragment's lifecycle scope and is cancelled with it.
				reloadMagazines( fragment)

			}
		}
	}

	/** Subscribes to the borrow result live data, displaying a popup
	 * dialog. */
	val loanObserver = fun( event: Event ) {
		// The cast throws if the content is not a LoanOutcome. Null content, such as an already
		// handled event, shows no dialog.
		val outcome = event.getContentIfNotHandled() as LoanOutcome?
		if (outcome != null) {
			// The block waits until the fragment is at least resumed before showing the dialog.
			fragment.lifecycleScope.launchWhenResumed {

				loanResult(fragment, outcome )
			}
		}
	}

	/** Reloads the magazines once the issue list is not empty. */
	val adapterUpdateObserver = fun( magazineIssues: List<ProductLoanTuple> ) {

		val isEmpty = magazineIssues.isEmpty()
		if (!isEmpty) {
			// An empty issue list never triggers a reload.
			fragment.loadOnResume()
		}
	}

	// endregion

	companion object {
		private const val TAG = "MyMagazinesFragment"
	}
}
