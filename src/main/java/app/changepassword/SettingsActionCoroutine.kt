/*
 * Suspending wrapper that has the settings activity call refreshSettings.
 */
package app.changepassword

import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity

internal suspend fun SettingsActivity.runSettingsAction() {
  refreshSettings()
}
