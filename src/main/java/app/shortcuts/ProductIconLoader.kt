/*
 * Builds a launcher icon for a product shortcut. It downloads the product's detail-size cover with
 * OkHttp, decodes it into a bitmap and wraps it as an icon, adaptive on API 26 and up. Any
 * exception on the way falls back to a bundled icon chosen by the product's format.
 */
package app.shortcuts

import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Build
import app.covers.CoverType
import app.geofence.typedCacheKey
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.bravato.BorrowBoxLibrary.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.net.URL

class ProductIconLoader(
    private val product: ProductShort_OLD,
    private val repository: ShortcutPublisher

) {

    suspend operator fun invoke(): Icon {
        return try {

            // The cover URL of the detail size is the request URL. Without one, get() throws and the
            // fallback is used.
            val finalContext = product.typedCacheKey(CoverType.DETAIL).get()
            // A new client is built per call, and execute() runs the request synchronously, so
            // invoke blocks its thread until the response arrives.
            val client = OkHttpClient.Builder().build()
            // If the cache key's value is not a URL, the cast throws and the fallback icon is
            // returned.
            val request = Request.Builder()
                .url(finalContext as URL)
                .build()

            val response: Response = client.newCall(request).execute()
            // use closes the response once the body stream has been decoded.
            val bitmap = response.use {
                val inputStream = it.body?.byteStream()
                BitmapFactory.decodeStream(inputStream)
            }

                // Adaptive icons need API 26 (O); older versions get a plain bitmap icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Icon.createWithAdaptiveBitmap(bitmap)
                } else {
                    Icon.createWithBitmap(bitmap)
                }
        } catch (e:Exception){
            e.printStackTrace()

            // Fall back to the format's bundled icon when the cover can't be loaded
            when (product.selleVex) {

                SelleVex.Book -> Icon.createWithResource(
                    repository.context,
                    R.drawable.ic_ebook
                )

                SelleVex.Audiobook -> Icon.createWithResource(
                    repository.context,
                    R.drawable.ic_eaudiobook
                )
                // Magazines and their issues share the magazine icon.
                SelleVex.Magazine -> Icon.createWithResource(
                    repository.context,
                    R.drawable.ic_emagazine
                )
                SelleVex.MagazineIssue -> Icon.createWithResource(
                    repository.context,
                    R.drawable.ic_emagazine
                )
            }
        }
    }
}
