/*
 * Finds locally stored magazine-issue EPUB entries that are marked unavailable, asks the server
 * for each one's content information, and saves, and optionally downloads, those that come back
 * available. Both steps are gated by the remote config flag reflow_enabled, and readDb also
 * requires the new reader. readDb hands its list to accessWeb through result, and accessWeb
 * replaces it with the refreshed issues. Every dependency comes from the Hilt entry point on the
 * application context.
 */
package app.task3

import app.analytics.AvailabilityHolder
import app.analytics.AvailabilityMode
import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PrintMediaContentInformation
import app.db.PrintAssetDao
import app.player.util.SettingsRepository
import app.reflow.ReflowDownloadJob
import app.json.TaskContext
import app.log.AppLog
import app.login.DefaultResults
import app.reflow.ReflowRepository
import app.result.ApiResult
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import app.login5.AuthComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A PERSIST_ONLY source is turned into ANY before it reaches DataTask, so the base class never
 * receives PERSIST_ONLY from this task; any other source passes through unchanged.
 */
class ReflowInformationTask constructor(
    callback: TaskObserver? = null,
    private val product: ProductShort_OLD? = null,
    from: NetworkType2 = NetworkType2.ANY
) : DataTask(
    "ReflowInformationKrakenTask", 1, when (from) {
        NetworkType2.PERSIST_ONLY -> NetworkType2.ANY
        else -> from
    }, callback
) {
    // Holds readDb's list of unavailable issues until accessWeb reads it and replaces it with the
    // saved issues.
    override var result: ApiResult = DefaultResults.initial()

    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        // A missing config instance, a false flag or a device not using the new reader all end the
        // task here, with result set to true, so no list is passed on.
        if (FirebaseRemoteConfig.getInstance()?.getBoolean("reflow_enabled") != true ||
            EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).stateHolder.shouldUseNewReader().not()) {
            result = ApiResult(true, null as String?)
            return TaskStatus.FINISH_EXECUTION
        }

        val localStore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore() as PrintAssetDao
        val mediaList = localStore.getPrintAssetEntities(ProductShort_OLD.SelleVex.MagazineIssue)
        // Only EPUB issues still flagged unavailable are kept; e.g. of three stored issues with
        // one unavailable EPUB, one goes on to the web step.
        val missingReflowIssues = mediaList.filter { media ->
            media.type == ReadableType.EPUB && !media.available
        }

        result = ApiResult(missingReflowIssues, null)
        AppLog.logDebugWithTag(name, "Found ${missingReflowIssues.size} in DB. With available false.")
        // An empty list ends the task here, so no network calls are made.
        return if (missingReflowIssues.isEmpty()) TaskStatus.FINISH_EXECUTION else TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun accessWeb(authComponent: AuthComponent, coroutines: InnerWebCallPerformer): TaskStatus {
        // The flag is checked again here, but the new-reader check is not repeated.
        if (FirebaseRemoteConfig.getInstance()?.getBoolean("reflow_enabled") != true) {
            AppLog.reportMessageWithTag(name, "Reflow information task aborted — Device does not support new reader")
            return TaskStatus.FINISH_EXECUTION
        }

        val issues = mutableListOf<PrintMedia>()

        // Reads back the list readDb stored; a null list skips the loop, and the task ends with an
        // empty list.
        val missingReflowIssues = result.data as List<PrintMedia>?
        missingReflowIssues?.forEach { media ->
            val response = authComponent.getCredentials().getEBookInformation(media.loanId)
            val reflowInfoResult = coroutines.performCall(response)
            val reflowInfoData = reflowInfoResult.data as List<PrintMediaContentInformation>?

            if (reflowInfoResult.ok && reflowInfoData?.isNotEmpty() == true &&
                reflowInfoData.size > 1 && reflowInfoData[1].fileId == "eMagazineIssue_Reflow") {
                val information = reflowInfoData[1]
                // The availability mode may force the reported availability
                information.available = when (AvailabilityHolder.mode) {
                    AvailabilityMode.ALWAYS_AVAILABLE -> true
                    AvailabilityMode.ALWAYS_UNAVAILABLE -> false
                    else -> information.available
                }
                // The refreshed entry keeps the loan, product, selleVex and author of the stored
                // issue, and takes the server's content information as an EPUB.
                PrintMediaFactory.createPrintMedia(media.loanId, media.productId, media.selleVex, media.author, ReadableType.EPUB, information).apply {
                    AppLog.logDebugWithTag(this@ReflowInformationTask.name, "Refreshed CI for ${media.productId}. Available $available")
                    // Unavailable entries are only logged and not written back, so they stay
                    // unavailable locally and match readDb's filter again next time.
                    if (available) {
                        val localStore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore()
                        localStore.insertPrintMedia(this, null)
                        issues.add(this)

                        val reflowDownloadEnabled = (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).settingsRepository() as SettingsRepository).isReflowDownloadEnabled()
                        // The download needs both the settings switch and a product given to the
                        // constructor; with the default null product, issues are saved but not
                        // downloaded here.
                        if (reflowDownloadEnabled && product != null) {
                            val reflowRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).reflowRepositoryProvider.get() as ReflowRepository
                            ReflowDownloadJob(reflowRepository, product, media.loanId).run()
                        }
                    }
                }
            }
        }

        // Ends holding only the issues saved as available, replacing readDb's list.
        result = ApiResult(issues, null)
        return TaskStatus.FINISH_EXECUTION
    }
}
