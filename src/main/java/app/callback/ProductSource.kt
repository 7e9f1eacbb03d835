package app.callback

import android.content.Context
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Gives product summaries by id, from the cache or the web.
 */
interface ProductSource {
    val context: Context

    suspend fun fetchProductShort(productId: String, webQuery: Boolean): ProductShort_OLD

    suspend fun queryProducts(ids: List<String>, webQuery: Boolean): List<ProductShort_OLD>
}
