package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AppStateStore
import app.context.AppContext
import app.once.OneShotValue
import app.startup2.LoginRepository
import app.startup2.StartupCoordinator
import app.startup2.SystemRepository
import app.storage3.AppRatingRepository
import app.task3.GetAllSiteMessagesTask
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Drives the start-up screens: [liveData] carries the next [StartupStep], which the start-up
 * activity turns into the screen to show.
 */
class StartupViewModel(
    val startupRepository: StartupCoordinator,
    val systemRepository: SystemRepository,
    val userRepository: LoginRepository,
    val appInfoRepository: AppStateStore,
    appRatingRepository: AppRatingRepository,
) : ViewModel() {

    val liveData = MutableLiveData<OneShotValue>()

    init {
        // Records the start time for the app rating prompt.
        viewModelScope.launch {
            TimedWait(appRatingRepository).execute()
        }
    }

    /**
     * Works out the current step again and posts it.
     */
    fun refresh() = viewModelScope.launch(Dispatchers.Main) {
        CheckStartupState(this@StartupViewModel).execute()
    }

    suspend fun awaitStartup() = AwaitStartup(this).execute()

    /**
     * Turns the send-log screen on or off, then refreshes.
     */
    fun setRefreshing(showLog: Boolean) = viewModelScope.launch {
        ReloadAfterWait(this@StartupViewModel, showLog).execute()
    }

    /**
     * Keeps the locked-out flag while the locked-out screen is shown.
     */
    fun setLoading(lockedOut: Boolean) = viewModelScope.launch {
        ApplyForceFlag(this@StartupViewModel, lockedOut).execute()
    }

    /**
     * The library's site messages, fetched from the web.
     */
    suspend fun checkConnection(): List<SiteMessage> {
        val task = GetAllSiteMessagesTask(null)
        task.tacleDelegate = AppContext.getRepository()
        val result = task.runTask()
        return (result.data as? List<*>)?.filterIsInstance<SiteMessage>() ?: emptyList()
    }

    companion object {
        const val TAG = "StartupViewModel"
    }
}
