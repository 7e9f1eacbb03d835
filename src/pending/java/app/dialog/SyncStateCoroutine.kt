package app.dialog

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.download3.AutoDownloadPolicy
import app.player.util.UserSettingUpdater
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.h0_2

class SyncStateCoroutine(
    private val repository: SupportDialogBuilder,
) {

    suspend fun execute() {
        // Settings update runs first; the ALWAYS policy is stored before the download scheduler is
        // handed over.
        repository.prefs.updateSettings(UserSettingUpdater.INSTANCE)
        repository.prefs.setAutoDownloadPolicy(AutoDownloadPolicy.ALWAYS)
        val component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        h0_2.i(component.downloadScheduler())
    }
}
