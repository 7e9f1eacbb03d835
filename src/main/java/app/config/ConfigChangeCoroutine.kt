/*
 * Passes the stored and the new configuration to the activity's night-mode check, then stores the
 * new one for the next change.
 */
package app.config

import android.content.res.Configuration
import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

internal suspend fun runConfigChangeCoroutine(
    activity: ConfigurationActivity,
    newConfig: Configuration
) {
    val previousConfiguration: Configuration = activity.currentConfig
    activity.recreateIfNightModeChanged(previousConfiguration, newConfig)
    // A copy is stored, so later changes to newConfig do not alter the stored baseline.
    activity.currentConfig = Configuration(newConfig)
}
