/*
 * Launches the intent with the Book format for the title and finishes the activity only when
 * launchWithFormat returns true.
 */
package app.reflow

import android.app.Activity
import android.content.Intent
import app.geofence.launchWithFormat
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

internal suspend fun finishIfOpened(activity: Activity, intent: Intent, title: String) {
    if (activity.launchWithFormat(intent, title, ProductShort_OLD.SelleVex.Book)) {
        activity.finish()
    }
}
