/*
 * Calls scheduleWhenCreated only when the host activity is a ConfigurationActivity, and otherwise
 * does nothing.
 */
package app.settings2

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

suspend fun waitForConfigurationActivity(fragment: ToolbarPreferenceFragment) {
    (fragment.activity as? ConfigurationActivity)?.scheduleWhenCreated()
}
