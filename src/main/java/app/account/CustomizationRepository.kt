/*
 * Reads and edits one stored settings record through a data store fetched from the database
 * manager on each read or write. Each getter opens a fresh ReaderDataContinuation, reads the whole
 * record and returns one field of it. Each writer edits a builder copy inside ReaderUpdater and
 * calls update, which stores the rebuilt message. addSiteMessage and setLastUpdated hand-encode
 * protobuf bytes and merge them into the current message. fetchCustomTexts enqueues a network task
 * and suspends until that task's callback resumes it.
 */
package app.account

import datastore.ReaderUpdater
import datastore.ReaderDataContinuation
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.catalog.CaseDispatcher
import app.loan.model2.ProductKey
import app.proto.AppConfigBuilder
import app.proto.ClientSessionBuilder
import app.proto.RgbColor
import app.proto.SessionBuilder
import app.proto.StringSetBuilder
import app.config3.AppConfig
import app.context.AppContext
import app.data.MultiDatabaseManager
import app.flow.IndexedFlow
import app.log.AppLog
import app.once.OneShotValue
import app.task3.CustomizationTask
import app.task3.NetworkType2
import app.store3.DataStoreHolder
import com.calvano.digital.library.mobile.android.the_kraken.data.CustomizedElement
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization
import com.google.android.gms.dynamite.g_2
import java.io.Serializable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

/**
 * Serves LibraryInfoRepository from the data store that api provides; store is touched only to
 * reload customized elements after updateCustomization.
 */
class CustomizationRepository (
    private val api: MultiDatabaseManager,
    private val store: AppConfig
): LibraryInfoRepository {

    /**
     * Written by TaskCompletionCallback, which is built with this repository; each outcome is
     * wrapped in a OneShotValue.
     */
    val liveData = MutableLiveData<OneShotValue>()

    /**
     * Nothing is cached, so every accessor fetches the holder again with a null argument before
     * reading or writing.
     */
    private suspend fun loadDataStore(): DataStoreHolder{
       return api.getDataStore(null)
    }

     /**
      * Collectors receive the store's data flow as wrapped by IndexedFlow.
      */
     override suspend fun observeData(): Flow<ProductKey> = IndexedFlow(loadDataStore().store.data, 5) as Flow<ProductKey>


     override suspend fun getCoverUrl2(): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.dynamicConfig.coverUrl

     /**
      * Each color is looked up in colorsMap by the style's key, and a missing entry falls back to
      * that style's default color. For example, red 255, green 0, blue 0 gives Color.rgb(255, 0,
      * 0), an opaque red int.
      */
     override suspend fun getCustomizedElement(style: StyleDefinition): CustomizedElement =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.colorsMap.let { map ->
            CustomizedElement(
                text = (map[style.text.key] as RgbColor?)?.let { Color.rgb(it.red, it.green, it.blue) } ?: style.text.defaultColor,
                background = (map[style.background.key] as RgbColor?)?.let { Color.rgb(it.red, it.green, it.blue) } ?: style.background.defaultColor
            )
        }

     override suspend fun getFriendlyLink2(): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.friendlyLink

     override suspend fun getExpiryTime(): Long =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.modifiedProductCheckTimestamp

     override suspend fun getRefreshInterval(): Long =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.siteMessages.refreshInterval

     override suspend fun getCustomizationInfo2(): Serializable =
        g_2.toProductKey(ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo)

     override suspend fun getPreferredLanguage2(): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.preferredLanguage

     /**
      * Returns 0 until setLastUpdated has written this key.
      */
     override suspend fun getLastUpdated(): Long =
        ReaderDataContinuation(loadDataStore()).read().downloadInfo.map["siteMessagesLastUpdated"] ?: 0L

     override suspend fun getStaticAssetsUrl(): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.dynamicConfig.staticAssetsUrl

     /**
      * getTextsOrThrow throws when the key is absent; use the default or nullable variants below
      * to avoid that.
      */
     override suspend fun getTextsOrThrow2(key: String): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.getTextsOrThrow(key)

     override suspend fun getTextsOrDefault2(key: String, defaultValue: String): String =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.getTextsOrDefault(key, defaultValue)

     /**
      * Passing null as the default makes an absent key come back as null.
      */
     override suspend fun getText(key: String): String? =
        ReaderDataContinuation(loadDataStore()).read().libraryInfo.customizationInfo.getTextsOrDefault(key, null)

     /**
      * The customization is written before the reload, so loadCustomizedElements(false) sees the
      * new values.
      */
     override suspend fun updateCustomization(customization: Customization) {
        runTask(LibraryCustomizationUpdate(this, customization))
        store.loadCustomizedElements(false)
    }


     override suspend fun fetchCustomTexts() {
        // Gives cancellation and other coroutines a chance to run before the task is enqueued.
        yield()
        try {
            // Suspends until the custom text request reports back or is cancelled.
            suspendCancellableCoroutine<Unit> { cancellableContinuation ->
                // The callback posts the outcome on liveData and resumes, with a failure when the
                // request failed.
                val task = CustomizationTask("GetLibraryCustomizationKrakenTask", 1, NetworkType2.WEB,
                    TaskCompletionCallback(this@CustomizationRepository, cancellableContinuation, 0))
                AppContext.getRepository().enqueue(task)
                // If the waiting coroutine is cancelled, the queued task is told through onCancel.
                cancellableContinuation.invokeOnCancellation { task.onCancel() }
            }
        } catch (exception: Exception) {
            // Cancellation is logged as a warning and rethrown, so the caller sees the fetch was
            // cancelled.
            if (exception is CancellationException) {
                AppLog.reportWarningWithTag(TAG, "Cancelled custom text task.")
                throw exception
            } else {
                // Any other failure is logged and swallowed, so the caller returns normally and
                // nothing retries on its own.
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
         * The tag uses the interface's simple name, not this class's name.
         */
        private val TAG = LibraryInfoRepository::class.java.simpleName
    }

    /**
     * Only refreshInterval changes, and getRefreshInterval reads it back; all other settings are
     * copied through the builders unchanged.
     */
    override suspend fun refresh(interval: Long) {
        ReaderUpdater(loadDataStore()) {
            val currentSettings = settingsThird.toBuilder() as AppConfigBuilder
            val siteMessages = currentSettings.siteMessages.toBuilder() as SessionBuilder
            siteMessages.setRefreshInterval(interval)
            currentSettings.setSiteMessages(siteMessages)
            setSettingsThird(currentSettings)
        }.update()
    }
    /**
     * The update edits a builder of the stored dynamic configuration, which then replaces it.
     */
    override suspend fun observe(update: UpdateSwitchFunction) {
        ReaderUpdater(loadDataStore()) {
            val currentSettings = settingsThird.toBuilder() as AppConfigBuilder
            val dynamicConfig = currentSettings.dynamicConfig.toBuilder() as ClientSessionBuilder
            update(dynamicConfig)
            // The edited nested builder must be set back on currentSettings before
            // setSettingsThird, or the update would be lost.
            currentSettings.setDynamicConfig(dynamicConfig)
            setSettingsThird(currentSettings)
        }.update()
    }

    /**
     * The task is applied to the customizationInfo builder, and the result replaces the stored
     * customization info.
     */
    override suspend fun runTask(task: LibraryCustomizationUpdate) {
        ReaderUpdater(loadDataStore()) {
            val currentSettings = settingsThird.toBuilder() as AppConfigBuilder
            val customizationInfo = currentSettings.customizationInfo.toBuilder() as StringSetBuilder
            task(customizationInfo)
            currentSettings.setCustomizationInfo(customizationInfo)
            setSettingsThird(currentSettings)
        }.update()
    }

    /**
     * The callback gets the whole top-level builder, so an edit to any field is stored.
     */
    override suspend fun subscribe(callback: (AppConfigBuilder) -> Unit): Unit {
        ReaderUpdater(loadDataStore()) {
            val currentSettings = settingsThird.toBuilder() as AppConfigBuilder
            callback(currentSettings)
            setSettingsThird(currentSettings)
        }.update()
    }

    /**
     * The id goes into siteMessages.texts (field 3, map field 2 of the library info) as one
     * encoded map entry merged into the stored message; a repeated id replaces its entry.
     */
    override suspend fun addSiteMessage(id: String) {
        // Key and value are both the id. For example, with id "ab" each string field takes tag 1 +
        // length 1 + 2 = 4 bytes, so entrySize is 8 and messagesSize is 1 + 1 + 8 = 10.
        val entrySize = com.google.protobuf.CodedOutputStream.computeStringSize(1, id) + com.google.protobuf.CodedOutputStream.computeStringSize(2, id)
        val messagesSize = com.google.protobuf.CodedOutputStream.computeTagSize(2) + com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(entrySize) + entrySize
        val bytes = java.io.ByteArrayOutputStream()
        val out = com.google.protobuf.CodedOutputStream.newInstance(bytes)
        out.writeTag(3, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
        // Each length prefix must equal the computed size exactly, or mergeFrom would misparse the
        // bytes that follow.
        out.writeUInt32NoTag(messagesSize)
        out.writeTag(2, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
        out.writeUInt32NoTag(entrySize)
        out.writeString(1, id)
        out.writeString(2, id)
        // CodedOutputStream buffers its writes, so without flush the byte array could be empty or
        // truncated.
        out.flush()
        ReaderUpdater(loadDataStore()) {
            // Merging keeps every other field and existing map entry, and an equal key overwrites
            // its entry.
            setSettingsThird(settingsThird.toBuilder().mergeFrom(bytes.toByteArray()) as AppConfigBuilder)
        }.update()
    }

    /**
     * Stores the time getLastUpdated returns (the last site-message fetch), as the entry
     * "siteMessagesLastUpdated" of the user's long map (field 2 of the download info).
     */
    override suspend fun setLastUpdated(time: Long) {
        val key = "siteMessagesLastUpdated"
        // With this 23-character key, the string field is 1 + 1 + 23 = 25 bytes. A time of
        // 1_000_000_000_000 needs a 6-byte varint plus its tag, so entrySize is 32.
        val entrySize = com.google.protobuf.CodedOutputStream.computeStringSize(1, key) + com.google.protobuf.CodedOutputStream.computeInt64Size(2, time)
        val bytes = java.io.ByteArrayOutputStream()
        val out = com.google.protobuf.CodedOutputStream.newInstance(bytes)
        out.writeTag(2, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
        out.writeUInt32NoTag(entrySize)
        out.writeString(1, key)
        out.writeInt64(2, time)
        out.flush()
        ReaderUpdater(loadDataStore()) {
            // Only this map entry of settingsSecond is replaced; the rest of the download info is
            // kept.
            setSettingsSecond(settingsSecond.toBuilder().mergeFrom(bytes.toByteArray()) as app.proto.NestedSettingsBuilder)
        }.update()
    }

    /**
     * This checks the siteMessages.texts map that addSiteMessage fills, so it is true after
     * addSiteMessage(key).
     */
    override suspend fun hasText(key: String): Boolean = ReaderDataContinuation(loadDataStore()).read().libraryInfo.siteMessages.texts.contains(key)

}
