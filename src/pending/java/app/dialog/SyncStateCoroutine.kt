package app.dialog

import app.context.AppComponent
import app.context.AppContext
import app.download3.AutoDownloadPolicy
import app.player.util.UserSettingUpdater
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.h0_2

class SyncStateCoroutine(
    private val repository: DocumentListener2,
) {

    suspend fun execute() {
        // Settings update runs first; the ALWAYS policy is stored before the download scheduler is
        // handed over.
        repository.settingsRepository.updateSettings(UserSettingUpdater.INSTANCE)
        repository.settingsRepository.setAutoDownloadPolicy(AutoDownloadPolicy.ALWAYS)
        val component = a_2.B0(AppContext.requireContext()) as AppComponent
        h0_2.i(component.downloadScheduler())
    }
}
