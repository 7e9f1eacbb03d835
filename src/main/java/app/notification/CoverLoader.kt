/*
 * Fetches a product's thumbnail cover as a bitmap by resolving its typed cache key to a URL and
 * loading it through Picasso; on any failure it logs the product id and returns null.
 */
package app.notification

import android.graphics.Bitmap
import app.covers.CoverType
import app.geofence.typedCacheKey
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.squareup.picasso.Picasso
import java.net.URL

suspend fun loadCover(product: ProductShort_OLD): Bitmap? {
    return try {
        val typedValue = product.typedCacheKey(CoverType.THUMBNAIL)
        val coverUrl: URL = typedValue.get() as URL
        // Picasso's get() loads synchronously and blocks the calling thread until the image
        // arrives.
        Picasso.get().load(coverUrl.toString()).get()
    } catch (e: Exception) {
        AppLog.reportMessageWithTag("NotifyManager", "Could not load cover for product(" + product.id + ")")
        null
    }
}
