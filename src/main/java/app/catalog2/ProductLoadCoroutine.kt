package app.catalog2

import androidx.lifecycle.MutableLiveData

import android.support.wearable.view.j_2
import app.enums.ModelResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductDetailViewModel2.productLoadCoroutine(productId: String) {
    try {
        // Only the fetch runs on IO; authorsState is written back on the caller's context.
        val productShort = withContext(Dispatchers.IO) {
            productFetchCoroutine2(productId)
        }

        (authorsState.value as MutableLiveData<Any?>).value = ModelResult(ProductDetailViewModel2.`buildHeaderData$toProductModel`(this, productShort), null)

        // Positions 1 and 2 load performers; a null selleVex matches nothing and skips them.
        when (productShort.selleVex?.let { AvailabilitySwitchMappings.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[it.ordinal] }) {
            // The bundle carries the product in b; authors and narrators are filled into c and d.
            1, 2 -> ProductDetailViewModel2.loadPerformers(this, j_2(productShort, null as Any?, 0))
        }
    } catch (ex: Exception) {
        (authorsState.value as MutableLiveData<Any?>).value = ModelResult(null, ex)
    }
}
