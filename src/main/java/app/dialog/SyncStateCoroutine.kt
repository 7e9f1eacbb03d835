/*
 * Suspends while the builder's prefs enable the user setting and set the auto download policy to
 * ALWAYS. It then fetches the Hilt AppComponent entry point from the application context and
 * resets the auto download blacklist.
 */
package app.dialog

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.download3.AutoDownloadPolicy
import app.player.util.UserSettingUpdater
import app.download3.AutoDownloadsListener
import app.download3.CancelReason

class SyncStateCoroutine(
    private val repository: SupportDialogBuilder,
) {

    suspend fun execute() {
        repository.prefs.updateSettings(UserSettingUpdater.ENABLE)
        repository.prefs.setAutoDownloadPolicy(AutoDownloadPolicy.ALWAYS)
        // The cast below throws ClassCastException unless the component's logger is an
        // AutoDownloadsListener.
        val component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        // The first choice of a policy lets auto downloads start from a clean blacklist.
        (component.getLogger() as AutoDownloadsListener).initBlacklist(CancelReason.INITIAL_SETTING_SET)
    }
}
