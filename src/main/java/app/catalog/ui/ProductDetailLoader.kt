/*
 * Loads the current magazine's product details through the view model's repository and hands them
 * to ShareRecommendation on the main dispatcher. The loaded detail may be null and is passed
 * through unchanged.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import app.beltetro.ShareRecommendation
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductDetailLoader(private val fragment: MyMagazinesFragment) {
    suspend operator fun invoke() {
        val magazineDetail: ProductDetail?
        try {
            magazineDetail = fragment.magazinesViewModel.myLoansRepository.loadProductDetails(fragment.magazineId)
            // The context is taken before switching to Dispatchers.Main and captured for the
            // sharing call.
            val context = fragment.requireContext()
            withContext(Dispatchers.Main) {
                ShareRecommendation(context, magazineDetail)()
            }
        } catch (exception: Throwable) {
            // Rethrowing keeps coroutine cancellation intact, so a cancelled caller gets no error
            // toast.
            if (exception is CancellationException) throw exception
            // Any other Throwable from loading, requireContext or sharing ends in this toast instead of
            // propagating; cancellation is rethrown.
            ToastHelper.showToast(fragment.requireContext(), 0, fragment.getText(2132083149))
        }
    }
}
