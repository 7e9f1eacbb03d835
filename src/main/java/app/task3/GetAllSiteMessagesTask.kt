/*
 * Fetches site messages from the server and returns those that are new, active right now and meant
 * for the logged-in user's site. Offline devices, and calls within five minutes of the last
 * successful fetch, end early with a failed result. The ids of the returned messages are recorded
 * in the message store, so a later fetch never returns them again. A failed web call returns ERROR
 * without updating the last-fetch time.
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.context.AppContext

import app.context.AppComponent
import app.config3.AppState
import app.config3.ServerEndpoints
import app.config3.ServerUrl

import app.account.AuthRepositoryHolder
import app.account.LibraryInfoRepository
import app.analytics.ErrorCode
import app.result.ApiResult
import app.login5.AuthComponent
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage

class GetAllSiteMessagesTask(callback: TaskObserver?) : DataTask("GetAllSiteMessagesKrakenTask", 1, NetworkType2.WEB, callback) {
    private val loginRepository: AuthRepositoryHolder = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getSettings()
    private val messageStore: LibraryInfoRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getRequestQueue()

    override lateinit var result: ApiResult

    init {
        result = ApiResult(ErrorCode.MISC)
        // Retries are turned off for this task.
        retryOnFailure = false
    }

    override suspend fun accessWeb(
        webCalls: AuthComponent,
        productTask: InnerWebCallPerformer
    ): TaskStatus {
        // By operator precedence, this stops when the device is offline, or online with neither
        // Wi-Fi nor mobile data.
        if (!ConnectivityChecker.isOnline() || !ConnectivityChecker.isWifi() && !ConnectivityChecker.isMobile()) {
            result = ApiResult(false, "Not connected or bad cellular")
            return TaskStatus.FINISH_EXECUTION
        }

        // The window is 300000 ms: if the last update was at time t, any call up to and including
        // t + 300000 is refused.
        if (messageStore.getLastUpdated() + 1000 * 60 * 5 >= System.currentTimeMillis()) {
            result = ApiResult(false, "Cannot check again so soon")
            return TaskStatus.FINISH_EXECUTION
        }

        // The URL is looked up for the current AppState.environment.
        val call = webCalls.credentials.siteMessages((ServerEndpoints.siteMessages[AppState.environment] as ServerUrl).url)

        result = productTask.performCall(call)
        if (!result.ok) return TaskStatus.ERROR

        // Null data is treated as an empty message list.
        val items = (result.data as List<SiteMessage>?) ?: listOf()

        // the server sends seconds, stored values are milliseconds
        val messages = items.map {
            SiteMessage(
                it.b2bSite, it.id, it.startDate * 1000, it.endDate * 1000, it.title, it.message
            )
        }
        // keep only unknown messages for the current site that are active right now
        val finalData = ArrayList<SiteMessage>()
        for (msg in messages) {
            // The site is compared with the login details' site, and messages whose ids the store
            // already holds are skipped.
            if (!messageStore.hasText(msg.id)
                && msg.b2bSite == ((loginRepository.getLoginDetails() as com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails?)?.site ?: "")
                && msg.startDate <= System.currentTimeMillis()
                && msg.endDate >= System.currentTimeMillis()
            ) {
                finalData.add(msg)
            }
        }

        finalData.forEach { messageStore.addSiteMessage(it.id) }

        result = ApiResult(finalData, null)
        // The time is recorded only after a successful fetch, so a failed call is not held back by
        // the five-minute check.
        messageStore.setLastUpdated(System.currentTimeMillis())
        return TaskStatus.FINISH_EXECUTION
    }
}
