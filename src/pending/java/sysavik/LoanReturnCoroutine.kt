package sysavik

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import app.geofence.GeofenceRestrictionCheck
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.google.android.gms.cast.framework.media.c_2

suspend fun LoanReturnCoroutine(activity: Activity, intent: Intent, media: PrintMedia, options: ActivityOptionsCompat?, this_sysaVikFragment: SysaVikFragment) {
    // The host activity finishes only when this condition over the geofence check is true.
    // Otherwise the cover stays and shows failure.
    if (c_2.M0(
            GeofenceRestrictionCheck(
                activity,
                intent,
                options?.toBundle(),
                media.selleVex,
                media.loanId
            )
        )
    ) {
        activity.finish()
    } else {
        this_sysaVikFragment.showFailed()
    }
}
