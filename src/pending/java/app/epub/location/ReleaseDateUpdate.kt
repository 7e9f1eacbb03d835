/*
 * Reads the product from the reader repository. When it is found, the activity gets a cover
 * request and the navigation view gets its tablet layout. On tablets the header is also filled
 * with the product status, release date and cover. When the repository returns null, nothing
 * changes.
 */
package app.epub.location

import app.covers.CoverRequestFactory
import app.geofence.AppContextUtils
import app.geofence.loadProductStatus
import app.context.AppContext
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Carga el producto y, en tabletas, muestra su cabecera con la fecha de publicación.
 */
class ReleaseDateUpdate(
    private val activity: R2EpubActivity,
    private val productId: String
) {
    suspend fun execute() {
        activity.productViewModel().readerRepository
            .readPublication(productId)?.let { product ->
                if (activity.coverRequest == null) {
                    // The cover request is built only once, with placeholder off, and later runs
                    // reuse the one kept on the activity.
                    activity.coverRequest = CoverRequestFactory
                        .createCoverRequest(product, false)
                        .also { it.placeholder = false }
                }

                val isTablet = AppContextUtils.isTablet(activity)
                activity.binding.listNavigationView.setTabletLayout(isTablet)

                if (isTablet) {
                    // releaseDate is taken as seconds and multiplied into the milliseconds
                    // DateTime expects. For example, 86400 gives one day after the epoch, which is
                    // then formatted in the long date style.
                    val releaseDate = DateTime(
                        product.releaseDate * 1000L
                    ).toString(DateTimeFormat.longDate())

                    // coverRequest!! holds here because the block above assigned it if it was
                    // null.
                    activity.binding.listNavigationView.showHeader(
                        loadProductStatus(product, AppContext.requireContext()),
                        releaseDate,
                        activity.coverRequest!!
                    )
                }
            }
    }
}
