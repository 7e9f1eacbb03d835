/*
 * Runs a geofence restriction check for a loan before the reader opens. It either closes the
 * current activity or reports failure on the fragment.
 */
package sysavik

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import app.geofence.GeofenceRestrictionCheck
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

suspend fun LoanReturnCoroutine(activity: Activity, intent: Intent, media: PrintMedia, options: ActivityOptionsCompat?, this_sysaVikFragment: SysaVikFragment) {
    // The check receives the options as a bundle, or null when no options were given, plus the
    // media's selleVex and loan id.
    if (
            GeofenceRestrictionCheck(
                activity,
                intent,
                options?.toBundle(),
                media.selleVex,
                media.loanId
            ).go()
    ) {
        activity.finish()
    } else {
        // When go() returns false, the activity stays open and the fragment shows its failure
        // state.
        this_sysaVikFragment.showFailed()
    }
}
