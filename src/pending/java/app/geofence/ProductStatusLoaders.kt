package app.geofence

import android.content.Context
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The title shown for the product in download notifications: the product's title, or its id when
 * it has none.
 */
suspend fun loadProductDetails(old: ProductShort_OLD, context: Context): String = withContext(Dispatchers.Default) {
    old.title ?: old.id
}
