/*
 * Turns off the activity's own back callback first, then re-dispatches back so it is not
 * intercepted again.
 */
package app.config

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

internal suspend fun runDisableBackCoroutine(
    activity: ConfigurationActivity
) {
    activity.configListener.isEnabled = false
    activity.onBackPressedDispatcher.onBackPressed()
}
