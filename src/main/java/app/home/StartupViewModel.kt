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

    /**
     * Holds the step on show: a step worked out again unchanged leaves its screen in place (the
     * locked-out screen asks again once its form is filled).
     */
    val liveData = object : MutableLiveData<OneShotValue>() {
        override fun setValue(value: OneShotValue?) {
            if (value?.value != this.value?.value) super.setValue(value)
        }
    }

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

    /**
     * A link into the app names a product either as its "productId" query parameter or as the path
     * "product/<id>" ("BAD_ID" when the id is missing); each one named opens that title.
     */
    suspend fun handleIntent(intent: android.content.Intent?) {
        val data = intent?.data ?: return
        data.getQueryParameter("productId")?.let { openProduct(it) }
        val path = data.pathSegments
        if (path.isNotEmpty() && path[0] == "product") {
            openProduct(path.getOrNull(1) ?: "BAD_ID")
        }
    }

    private fun openProduct(productId: String) {
        val context = AppContext.requireContext()
        context.startActivity(
            com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, productId, false)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        const val TAG = "StartupViewModel"
    }
}
