/*
 * Hides reader views at startup, choosing by whether saved state exists; the cover is changed only
 * while the reflow repository has not loaded.
 */
package app.reader4

import android.os.Bundle
import android.view.View
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

class ControlsVisibilityJob(
    private val savedState: Bundle?,
    private val activity: EpubActivity
) {

    fun run() {
        if (savedState == null) {
            if (!activity.reflowRepository.loaded) {
                // INVISIBLE keeps the cover's layout space, while the restore branch uses GONE.
                activity.binding.coverView.visibility = View.INVISIBLE
            }
        } else {
            activity.binding.ebookLoadingContainer.visibility = View.GONE
            if (!activity.reflowRepository.loaded) {
                activity.binding.coverView.visibility = View.GONE
            }
        }
    }
}
