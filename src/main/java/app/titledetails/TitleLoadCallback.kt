/*
 * Handles the result of loading a title's details. For an error-free magazine result with a
 * product source, it hands the source to the activity and the detail view model, starts
 * productShortResultCoroutine in the view model scope, and returns. Otherwise only the error check
 * runs.
 */
package app.titledetails

import titledetails.DetailHeaderState
import androidx.lifecycle.viewModelScope
import app.callback.ProductError
import app.catalog2.productShortResultCoroutine
import app.enums.ModelResult
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.launch

/**
 * Handles the result of loading product details.
 */
internal class TitleLoadCallback(
    private val activity: TitleDetailsActivity,
) : (ModelResult) -> Unit {

    override fun invoke(result: ModelResult) {
        val error = result.error
        if (error == null) {
            val data = result.data as DetailHeaderState?
            if (data?.productSource != null && data.selleVex == ProductShort_OLD.SelleVex.Magazine) {
                val source = data.productSource

                activity.setProductSource(source)

                val viewModel = activity.detailViewModel()
                viewModel.currentProductSource = source
                if (source != null) {
                    viewModel.viewModelScope.launch {
                        productShortResultCoroutine(viewModel, source)
                    }
                }
                return
            }
        }
        // The error is compared by equality, so only one equal to
        // PRODUCT_SHORT_NOT_AVAILABLE.toException() is shown; any other error is dropped.
        if (error == ProductError.PRODUCT_SHORT_NOT_AVAILABLE.toException()) {
            activity.showProductError(result.error)
        }
    }
}
