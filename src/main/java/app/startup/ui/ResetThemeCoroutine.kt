package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.ResetFragment

/**
 * Reloads the customization, applies its theme and recreates the activity if there is one.
 */
suspend fun ResetFragment.resetTheme() {
    // Reload first so that themeResId, read on the next line, reflects the new customization.
    val appConfig = com.calvano.digital.library.mobile.android.BorrowBoxApplication.getAppConfig()
    appConfig.loadCustomizedElements(false)
    requireContext().setTheme(appConfig.themeResId)
    activity?.recreate()
}
