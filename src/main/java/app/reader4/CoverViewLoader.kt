/*
 * Gives a CoverView its cover data from the launching intent, or ends the cover transition at once
 * if the reflow repository has already loaded.
 */
package app.reader4

import android.os.Build
import android.os.Bundle
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import app.covers.CoverRequest

class CoverViewLoader(
    private val activity: EpubActivity,
    private val coverView: CoverView
) {

    fun run() {
        if (activity.reflowRepository.loaded) {
            activity.finishCoverTransition()
            // Returning here leaves coverViewData unset.
            return
        }

        val extras: Bundle? = activity.intent.getBundleExtra("bundle")
        var coverData: CoverRequest? = null

        if (extras != null) {
            // Android 13 and newer use the typed getSerializable, while older versions cast, so a
            // value of another type becomes null.
            coverData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_COVERVIEW_DATA", CoverRequest::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_COVERVIEW_DATA") as? CoverRequest
            }
        }

        // Null is assigned when the bundle or the extra is missing.
        coverView.coverViewData = coverData
    }
}
