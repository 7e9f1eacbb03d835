/*
 * Opens the book reader for a launcher's media. When activity options yield a bundle and the cover
 * thumbnail has loaded, it runs the geofence restriction check with that bundle inside a coroutine
 * scope and returns. In every other case it starts the reader directly, without transition
 * options.
 */
package app.download.model

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import app.geofence.AppContextUtils
import app.geofence.GeofenceRestrictionCheck
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.coroutineScope

internal suspend fun OpenReaderLambda(progressRepo: SysaVikLauncher, intent: Intent) {
    val options: ActivityOptionsCompat? = progressRepo.options
     val media = progressRepo.source
    if (options != null) {
        val bundle = options.toBundle()
        @Suppress("SENSELESS_COMPARISON")
        if (bundle != null) {
            // A missing cover view counts as not loaded, so control falls through to the plain
            // reader start.
            if (progressRepo.coverView?.thumbnailLoaded == true) {
                coroutineScope {
                    GeofenceRestrictionCheck(
                        progressRepo.context,
                        intent,
                        bundle,
                        ProductShort_OLD.SelleVex.Book,
                        media.loanId
                    ).go()
                }
                return
            }
        }
    }
    AppContextUtils.startReader(
        progressRepo.context,
        intent,
        media.loanId,
        ProductShort_OLD.SelleVex.Book
    )
}
