package app.config

import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity

internal suspend fun runConfigurationCoroutine(
    activity: ConfigurationActivity
) {
    // Back handling is delegated to the activity; nothing else happens here.
    activity.onBackNavigation()
}
