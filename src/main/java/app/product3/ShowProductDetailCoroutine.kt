/*
 * Fetches the product's detail on the IO dispatcher, then shares it. If a detail comes back, a
 * ShareRecommendation is invoked on the main thread; otherwise a generic error toast is shown.
 */
package app.product3

import android.view.View
import android.widget.Toast
import app.access.CacheResult
import app.beltetro.ShareRecommendation
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.showProductDetailCoroutine(
    view: View,
    logic: WishlistEntryController,
    product: ProductShort_OLD
) = launch {
    val result: CacheResult = withContext(Dispatchers.IO) {
        getProductDetailCoroutine(logic, product)
    }
    // The cast to a nullable type lets a missing detail reach the else branch instead of throwing.
    val productDetail = result.first() as ProductDetail?
    if (productDetail!= null) {
        // ShareRecommendation takes a view context, so it is run on the main dispatcher.
        withContext(Dispatchers.Main) {
            ShareRecommendation(view.context, productDetail)()
        }
    } else {
        ToastHelper.showToast(
            view.context.applicationContext,
            Toast.LENGTH_SHORT,
            view.context.getText(R.string.unknownError)
        )
    }
}
