package app.dialog

import app.context.AppComponent
import app.context.AppContext
import app.download3.AutoDownloadPolicy
import app.player.util.UserSettingUpdater
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.h0_2

class WifiSyncCoroutine(
    private val repository: DocumentListener2,
) {

    suspend fun execute() {
        repository.settingsRepository.updateSettings(UserSettingUpdater.INSTANCE)
        // WIFI policy is stored before the scheduler is handed over; otherwise matches
        // SyncStateCoroutine.
        repository.settingsRepository.setAutoDownloadPolicy(AutoDownloadPolicy.WIFI)
        val component = a_2.B0(AppContext.requireContext()) as AppComponent
        h0_2.i(component.downloadScheduler())
    }
}
