/*
 * Runs a geofence restriction check for the magazine issue's productId with the given intent. It
 * passes the transition options bundle only once the cover thumbnail has loaded, and null
 * otherwise.
 */
package app.magazine

import android.content.Intent
import app.geofence.GeofenceRestrictionCheck
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class OpenCoverCoroutine(private val presenter:MagazineCoverLauncher, private val intent:Intent) {
    suspend operator fun invoke() =
        GeofenceRestrictionCheck(
                presenter.context,
                intent,
                if (presenter.coverView?.thumbnailLoaded == true) presenter.transitionOptions?.toBundle() else null,
                ProductShort_OLD.SelleVex.MagazineIssue,
                presenter.eMagazineData.productId
        ).go()
}
