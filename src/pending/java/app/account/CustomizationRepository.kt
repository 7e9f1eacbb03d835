package app.account

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.catalog.CaseDispatcher
import app.config3.AppConfig
import app.context.AppContext
import app.data.MultiDatabaseManager
import app.flow.IndexedFlow
import app.log.AppLog
import app.startup3.CustomTextRequest
import app.store3.DataStoreHolder
import com.calvano.digital.library.mobile.android.the_kraken.data.CustomizedElement
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization
import com.google.android.gms.cast.framework.media.c_2
import com.google.android.gms.dynamite.g_2
import java.io.Serializable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.chromium.support_lib_boundary.util.b_2

class CustomizationRepository (
    private val api: MultiDatabaseManager,
    private val store: AppConfig
): LibraryInfoRepository {

    private val liveData = MutableLiveData<String>()

    /**
     * Every getter loads the store again rather than keeping a cached copy.
     */
    private suspend fun loadDataStore(): DataStoreHolder{
       return api.getDataStore(null)
    }

     suspend fun observeData(): Flow<DataStoreType> = IndexedFlow(loadDataStore().store.data, 5)


     suspend fun getCoverUrl2(): String =
        c_2.h0(loadDataStore()).dynamicConfig.coverUrl

     /**
      * Each colour falls back to the style's default when its key is absent. Color.rgb gives an
      * opaque colour, e.g. 255, 0, 0 becomes 0xFFFF0000.
      */
     suspend fun getCustomizedElement(style: StyleDefinition): CustomizedElement =
        c_2.h0(loadDataStore()).customizationInfo.colorsMap.let { map ->
            CustomizedElement(
                text = map[style.text.key]?.let { Color.rgb(it.red, it.green, it.blue) } ?: style.text.defaultColor,
                background = map[style.background.key]?.let { Color.rgb(it.red, it.green, it.blue) } ?: style.background.defaultColor
            )
        }

     suspend fun getFriendlyLink2(): String =
        c_2.h0(loadDataStore()).customizationInfo.friendlyLink

     suspend fun getExpiryTime(): Long =
        c_2.h0(loadDataStore()).modifiedProductCheckTimestamp

     suspend fun getRefreshInterval(): Long =
        c_2.h0(loadDataStore()).siteMessages.refreshInterval

     suspend fun getCustomizationInfo2(): Serializable =
        g_2.p(c_2.h0(loadDataStore()).customizationInfo)

     suspend fun getPreferredLanguage2(): String =
        c_2.h0(loadDataStore()).customizationInfo.preferredLanguage

     suspend fun getLastUpdated(): Long =
        c_2.h0(loadDataStore()).dynamicConfig.lastUpdated

     suspend fun getStaticAssetsUrl(): String =
        c_2.h0(loadDataStore()).dynamicConfig.staticassetsUrl

     suspend fun getTextsOrThrow2(key: String): String =
        c_2.h0(loadDataStore()).customizationInfo.getTextsOrThrow(key)

     suspend fun getTextsOrDefault2(key: String, defaultValue: String): String =
        c_2.h0(loadDataStore()).customizationInfo.getTextsOrDefault(key, defaultValue)

     /**
      * A null default makes a missing key return null rather than throw.
      */
     suspend fun getText(key: String): String? =
        c_2.h0(loadDataStore()).customizationInfo.getTextsOrDefault(key, null)

     suspend fun updateCustomization(customization: Customization) {
        // The customization write finishes before the element reload starts.
        runTask(LibraryCustomizationUpdate(this, customization))
        store.loadCustomizedElements(force = false)
    }


     suspend fun fetchCustomTexts() {
        b_2.f0()
        try {
            // Suspends until the custom text request reports back or is cancelled.
            suspendCancellableCoroutine<Unit> { cancellableContinuation ->
                val task = CustomTextRequest()
                    .withCallback { throwable, _ ->
                        when (throwable) {
                            null -> {
                                cancellableContinuation.resume(Unit)
                            }
                            else -> {
                                cancellableContinuation.resumeWithException(throwable)
                            }
                        }
                    }
                AppContext.getInstance().enqueue(task)
                // The cancellation handler is registered only after the task is enqueued, so it
                // always receives the task that is already queued.
                cancellableContinuation.invokeOnCancellation(CaseDispatcher(task, 12))
            }
        } catch (exception: Exception) {
            // Cancellation is logged as a warning and not rethrown, so a cancelled fetch returns
            // normally to the caller.
            if (exception is CancellationException) {
                AppLog.reportWarningWithTag(TAG, "Cancelled custom text task.")
            } else {
                // Any other failure is logged but not thrown, so callers cannot tell a failed
                // fetch from a successful one.
                AppLog.reportExceptionWithTag(
                    TAG,
                    "Could not get custom text. Too many errors. Do not try again automatically.",
                    exception
                )
            }
        }
    }


    companion object {
        /**
         * Log lines are tagged with the interface's simple name, not this class's.
         */
        private val TAG = LibraryInfoRepository::class.java.simpleName
    }

    /**
     * Only siteMessages.refreshInterval changes; toBuilder carries every other field over
     * unchanged.
     */
    override suspend fun refresh(interval: Long) {
        c_2.T0(loadDataStore()) { currentSettings ->
            currentSettings.toBuilder()
                .setSiteMessages(
                    currentSettings.siteMessages.toBuilder().setRefreshInterval(
                        interval
                    )
                )
                .build()
        }
    }
    override suspend fun observe(downloadRepository: DownloadRepository) {
        c_2.T0(loadDataStore()) {  currentSettings ->
            currentSettings.toBuilder()
                .setContentDownloadState(
                    downloadRepository(currentSettings.contentDownloadState.toBuilder())
                )
                .build()
        }
    }

    /**
     * The task edits a builder of the current customizationInfo, and its result replaces that
     * section whole.
     */
    override suspend fun runTask(task: LibraryCustomizationUpdate) {
        c_2.T0(loadDataStore()) { currentSettings ->
            currentSettings.toBuilder()
                .setCustomizationInfo(
                    task(
                        currentSettings.customizationInfo.toBuilder()
                    )
                )
                .build()
        }
    }

    /**
     * The callback changes the builder in place; its edits are saved once it returns.
     */
    override suspend fun subscribe(callback: (LocalCrypto) -> Unit): Unit {
        c_2.T0(loadDataStore()) { currentSettings ->
            currentSettings.toBuilder()
                .apply { callback(this) }
                .build()
        }
    }

    override suspend fun hasText(key: String): Boolean = c_2.h0(loadDataStore()).siteMessages.texts.contains(key)

}
