package app.dialog

import dagger.hilt.android.EntryPointAccessors

import app.context.AppComponent
import app.context.AppContext
import app.download3.AutoDownloadPolicy
import app.player.util.UserSettingUpdater
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.h0_2

class WifiSyncCoroutine(
    private val repository: SupportDialogBuilder,
) {

    suspend fun execute() {
        repository.prefs.updateSettings(UserSettingUpdater.INSTANCE)
        // WIFI policy is stored before the scheduler is handed over; otherwise matches
        // SyncStateCoroutine.
        repository.prefs.setAutoDownloadPolicy(AutoDownloadPolicy.WIFI)
        val component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        h0_2.i(component.downloadScheduler())
    }
}
