/*
 * Runs the app's downloads as an Android service. Intents start or cancel downloads, which go into
 * one Fetch instance that runs a single transfer at a time through a KrakenDownloader. Each queued
 * transfer is tracked as a DownloadRecord in activeDownloads. Items whose bytes are complete move
 * to pendingDownloads as PdfDownloadTask jobs. The service stays alive until both lists are empty,
 * which stopIfIdle checks after starts, cancels and failures. Status changes and the current
 * download list are posted to the shared EventBus, and onCreate must build the Fetch instance
 * before any command can use it.
 */
package com.calvano.digital.library.mobile.android.services.downloader

import app.context.AppComponent

import dagger.hilt.android.EntryPointAccessors

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.context.AppContext
import app.context.CommonUtils
import app.audiobooks.AudioBooksProvider
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.reset.AppResetBroadcastReceiver
import com.calvano.digital.library.mobile.android.reset.AppResetListener
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2core.Func
import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import dagger.hilt.EntryPoints
import dagger.hilt.android.AndroidEntryPoint
import app.data.MultiDatabaseManager
import app.download.ActiveDownloadMessage
import app.download.AddedDownloadsMessage
import download.DocumentListener
import app.download.DownloadEventDispatcher
import app.download.DownloadListener
import app.download.DownloadRecord
import app.download.DownloadStatusUpdateMessage
import app.download.FetchErrorCodes
import app.download.KrakenDownloader
import app.download.LoanDownloadStarter
import app.extras.AudioBookEntry
import app.access.StorageDirs
import java.io.File
import app.download.PdfDownloadTask
import app.catalog.ResultDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.download.notification.DownloadNotifications
import org.greenrobot.eventbus.EventBus

/**
 * Hilt-injected service that supplies audioBooksProvider and acts as the AppResetListener handed
 * to its own AppResetBroadcastReceiver, so an app reset broadcast ends up in onAppReset while the
 * service is alive.
 */
@AndroidEntryPoint
class DownloadService : Hilt_DownloadService(), AppResetListener {

    /**
     * Set by startDownload only when a download starts while nothing else is active or pending.
     * The connection receiver reads it to decide which download a network change should show as
     * paused; while it is null, network changes only get logged.
     */
    @JvmField
    var currentDownloadData: DownloadData? = null

    /**
     * The download id and status code of the last failed server answer, set by the downloader
     * and read once by the error event of that download.
     */
    @JvmField
    var pendingPair: Pair<Int, Int>? = null
    /**
     * Records pair the Fetch request id with the DownloadData it was started for. The list is
     * copy-on-write, so Fetch callbacks can add or remove entries while other code iterates it
     * without a concurrent-modification error.
     */
    @JvmField
    internal val activeDownloads: CopyOnWriteArrayList<DownloadRecord> = CopyOnWriteArrayList()
    /**
     * Holds jobs returned by the repository for items whose transfer is complete. A non-empty list
     * keeps stopIfIdle from stopping the service.
     */
    val pendingDownloads = ArrayList<PdfDownloadTask>()
    /**
     * Set to true only at the end of onDestroy.
     */
    var destroyed: Boolean = false

    /**
     * Assigned in onCreate; any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloader: Fetch

    /**
     * Added to the Fetch instance as its listener in onCreate.
     */
    private val fetchListener = DownloadEventDispatcher(this, 0)
    private lateinit var appResetBroadcastReceiver: AppResetBroadcastReceiver

    @Inject
    lateinit var audioBooksProvider: AudioBooksProvider

    companion object {
        private const val TAG = "DownloadService"

        @JvmField
        val eventBus: EventBus = EventBus.builder().build()

        /**
         * Maps a Fetch Download back to its DownloadData by matching the request id stored in the
         * record; returns null when the download is no longer tracked, e.g. after the list was
         * cleared.
         */
        @JvmStatic
        fun findDownloadData (service: DownloadService, download: Download): DownloadData? =
            service.activeDownloads.find { record -> record.downloadId == download.id  }?.download

        @JvmStatic
        @JvmOverloads
        fun postStatus (
            downloadable: Downloadable,
            status: DownloadStatus,
            errorCode: Int? = null
        ) {
            // The status is written onto the shared downloadable before posting, so a subscriber
            // that reads the object instead of the message still sees the new status.
            downloadable.downloadStatus = status
            eventBus.post(DownloadStatusUpdateMessage(downloadable, status, errorCode))
        }
    }


    /**
     * Cancels every Fetch download and runs callback only when Fetch reports success, since no
     * error callback is passed.
     */
    private fun cancelAll(callback: () -> Unit) {
        val onCancelled = object : Func<List<Download>> {
            override fun call(result: List<Download>) {
                callback()
            }
        }
        downloader.cancelAll(onCancelled, null)
    }

    /**
     * An app reset cancels every download, as ACTION_CANCEL_ALL_DOWNLOADS does, and reports success
     * once Fetch confirms it.
     */
    override fun onAppReset(action: (success: Boolean) -> Unit) {
        cancelAll {
            activeDownloads.clear()
            // Clearing the list first lets stopIfIdle see no active downloads; the service still
            // stays up if pendingDownloads has entries.
            stopIfIdle()
            action(true)
        }
    }

    /** After every download was cancelled: forget the active ones and stop when nothing is left. */
    fun handleShutdown() {
        activeDownloads.clear()
        stopIfIdle()
    }

    /**
     * Stops only when both lists are empty. The foreground notification is dropped before
     * stopSelf, so no notification outlives the service.
     */
    fun stopIfIdle () {
        if (activeDownloads.isEmpty() && pendingDownloads.isEmpty()) {
            DownloadNotifications.stopForeground(this)
            stopSelf()
        }
    }

    /**
     * Handed to KrakenDownloader in onCreate as its progress callback.
     */
    val progressCallback = DownloadListener(this)

    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onEvent(
            newState: NetworkStatus?,
            event: ConnectionEvent
        ) {
            AppLog.logInfo("ConnectionChangedReceiver::onReceive(newState=$newState)")
            // A null newState is ignored, as is any change while no download was started from
            // idle.
            currentDownloadData?.let { if (newState != null) DownloadNotifications.onDownloadPaused(this@DownloadService, it, newState) }
        }
    }

    /**
     * Passed to every PdfDownloadTask that markDownloaded creates.
     */
    val completionCallback = ResultDispatcher(this, 13)

    // region lifecycle

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.logInfo("OnStartCommand(action=" + intent?.action + ")")
        // From Android O on, a service started in the foreground must call startForeground soon
        // after starting, so this runs on every command, including restarts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLog.logInfo("startForeground")
            DownloadNotifications.startForeground(this)
        }

        val action = intent?.action

        // START_STICKY restarts deliver a null intent, so a restart starts nothing and stops
        // again when no download is active or pending.
        if (intent == null || action == null) {
            AppLog.logInfo("Service was restarted")
            stopIfIdle()
        }
        else {
            when (action) {

                "ACTION_START_DOWNLOAD" -> {
                    val downloadData = IntentCompat.getParcelableExtra(
                        intent, "EXTRA_DOWNLOAD_DATA", DownloadData::class.java
                    )
                    // The download data extra is required; if it is missing, the !! throws and the
                    // command fails.
                    startDownload(downloadData!!)
                }

                "ACTION_CANCEL_DOWNLOAD" -> {
                    // The id here is the downloadable id, not the Fetch request id; cancelDownload
                    // translates one to the other.
                    cancelDownload(intent.getStringExtra("EXTRA_CANCEL_DOWNLOADABLE_ID")!!)
                }

                "ACTION_CANCEL_ALL_DOWNLOADS" -> {
                    // Same sequence as onAppReset, but without a result callback.
                    cancelAll {
                        activeDownloads.clear()
                        stopIfIdle()
                    }
                }

                "ACTION_CANCEL_DOWNLOAD_FOR_LOAN" -> {
                    val cancelNotifications = intent.getBooleanExtra("EXTRA_CANCEL_KILL_NOTIFICATIONS", false)
                    // The same callback is shared by every loan in the list, so stopIfIdle runs
                    // once per loan whose group cancel succeeds.
                    val callback = {
                        stopIfIdle()
                    }
                    val stringArray = intent.getStringArrayExtra("EXTRA_CANCEL_LOAN_ID_LIST")
                    if (stringArray != null) {
                        val stringArrayLength = stringArray.size
                        for (index in 0 until stringArrayLength) {
                            cancelDownloadsForLoan(stringArray[index]!!, cancelNotifications, callback)
                        }
                    }
                }

                "ACTION_START_ALL_DOWNLOADS_FOR_AUDIOBOOK" -> {
                    // When the extra is absent, previous tracks are treated as already downloaded.
                    val alreadyDownloadedPreviousParts = intent.getBooleanExtra("EXTRA_DOWNLOADS_INCLUDE_PREVIOUS_TRACKS", true)
                    val loanId = intent.getStringExtra("EXTRA_DOWNLOADS_LOANID")!!
                    val product = IntentCompat.getParcelableExtra(intent, "EXTRA_DOWNLOADS_PRODUCTSHORT", ProductShort_OLD::class.java)!!
                    val productDetail = IntentCompat.getParcelableExtra(intent, "EXTRA_DOWNLOADS_PRODUCTDETAIL", AudioPlayerProductDetail::class.java)!!

                    // A LoanDownloadStarter built with this service and the intent's product data
                    // becomes the callback that receives the loan's audiobook entries.
                    audioBooksProvider.fetchAudioBooks(loanId, LoanDownloadStarter(loanId, this, alreadyDownloadedPreviousParts, product, productDetail) as (List<AudioBookEntry>) -> Unit)
                }

                else -> {
                    CommonUtils.logMessage("Unspecified Intent Action: ", intent.action)
                }
            }
        }

        // START_STICKY asks Android to recreate the service after it is killed; that restart
        // arrives with a null intent and is handled by the branch above.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        AppLog.logInfo("onCreate()")

        // The cover migration runs on the main dispatcher without blocking onCreate; setup
        // continues before it finishes.
        CoroutineScope(Dispatchers.Main).launch {
            DocumentListener.instance.migrateCacheLegacyBookCoverFiles()
        }

        val httpDownloader = KrakenDownloader(progressCallback, AppContext.getRepository().authComponent)
        val context = applicationContext

        // One download at a time, progress reported every second.
        downloader = Fetch.Impl.getInstance(
            FetchConfiguration.Builder(context)
                .setNamespace("LibGlobalFetchLib")
                .setDownloadConcurrentLimit(1)
                .setProgressReportingInterval(1000L)
                .setHttpDownloader(httpDownloader)
                .build()
        )
        // Drops any downloads Fetch still holds from an earlier run, so only requests enqueued by
        // this instance are ever reported to the listener.
        downloader.removeAll()

        downloader.addListener(fetchListener)

        appResetBroadcastReceiver = AppResetBroadcastReceiver(this)
        try {
            // Registered as not exported, so only broadcasts from inside the app reach it. A
            // registration error is logged rather than thrown, and the service then runs without
            // reset handling.
            ContextCompat.registerReceiver(this,  appResetBroadcastReceiver, IntentFilter("com.bravato.BorrowBoxLibrary.AppResetBroadcast.APP_RESET_EVENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (ex: IllegalArgumentException) {
            CommonUtils.logMessage("Failed register: " ,ex.message)
        }

        connectionReceiver.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo("onDestroy()")

        // Removing sticky events stops later subscribers from receiving a download list or active
        // download from this dead instance.
        eventBus.removeAllStickyEvents()

        // Pending transfers are removed while the Fetch instance still accepts calls; close comes
        // after it, and startDownload checks isClosed before enqueuing.
        downloader.removeAll()

        downloader.close()

        // Make sure none of the download records stay in a dangling state
        getActiveDownloads().forEach { record -> record.download.downloadable.downloadStatus = DownloadStatus.UNTOUCHED }
        // After statuses are reset to UNTOUCHED the records are dropped, so a later instance
        // starts with an empty list.
        activeDownloads.clear()
        try {
            // Matches the guarded registration in onCreate: if registering failed, unregistering
            // throws IllegalArgumentException and only gets logged.
            unregisterReceiver(appResetBroadcastReceiver)
        } catch (ex: IllegalArgumentException) {
            CommonUtils.logMessage("Failed unregister: ", ex.message)
        }

        connectionReceiver.unregister(this)

        destroyed = true

        DownloadNotifications.stopForeground(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Swiping the app away from recent tasks stops the service even if downloads are still active.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        DownloadNotifications.stopForeground(this)
        stopSelf()
    }

    // endregion

    // region data

    val allDownloadables: List<Downloadable> get() =
        getActiveDownloads().map { it.download.downloadable } + pendingDownloads.map { it.downloadData.downloadable }

    /**
     * Returns a snapshot copy, so callers can iterate or filter it while activeDownloads keeps
     * changing.
     */
    fun getActiveDownloads () = activeDownloads.toList()

    // region download control: Single

    fun startDownload (h: DownloadData) {
        // A download is skipped if its downloadable id is already active or pending, or if its
        // status is FINISHED; nothing is posted or enqueued in that case.
        val isDownloadableAlreadyInProgress = getActiveDownloads().any { it.download.downloadable.id == h.downloadable.id }
        val isPendingPDFLicense = pendingDownloads.any { it.downloadData.downloadable.id == h.downloadable.id }
        if (isDownloadableAlreadyInProgress || isPendingPDFLicense || h.downloadable.downloadStatus == DownloadStatus.FINISHED) {
            AppLog.reportWarning("Download with id ${h.downloadable.id} and downloadStatus ${h.downloadable.downloadStatus} was already added or is finished!")
            return
        }

        // The reader counter row for the product is deleted asynchronously on the IO dispatcher,
        // and only when the data has a product id.
        val id = h.product?.id
        val downloadDao = EntryPointAccessors.fromApplication(AppContext.getContext(), AppComponent::class.java).databaseManagerProvider.get() as MultiDatabaseManager
        try {
            CoroutineScope(Dispatchers.IO).launch {
                id?.let { downloadDao.getDatabase().readerCounterDao().deleteProduct(it) }
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Error deleting DB entry", e)
        }

        // Taken before anything is added. For example, a first download gives true here even if it
        // fails a check below, so it still becomes currentDownloadData.
        val startingFromIdle = getActiveDownloads().isEmpty() && pendingDownloads.isEmpty()

        // A downloadable already at 100 % progress skips Fetch entirely and goes straight to the
        // post-download task.
        if (h.downloadable.progress == 100) {
            markDownloaded(h)
        } else {
            // Make sure downloads can be started
            AppLog.logDebugWithTag("PDFREFLOW", "Adding download to fetch ${h.product?.id} ${h.downloadable.selleVex}")
            val componentList = (EntryPointAccessors.fromApplication(AppContext.getContext(), AppComponent::class.java))
            when {
                // The checks run in order and the first match wins. An ePub on the old reader
                // fails before storage is checked, and a full disk fails before a closed Fetch
                // instance is reported.
                !componentList.stateHolder.shouldUseNewReader() && h.product?.format == ProductShort_OLD.Format.ePub -> {
                    AppLog.reportMessage("Unsupported webview version detected. Download of ${h.product?.debugTitle} was cancelled.")
                    postStatus(h.downloadable, DownloadStatus.FAILED, FetchErrorCodes.oldWebviewDetected)
                }
                // Passing checkPending true counts the estimated size of every active download
                // against free space too.
                !hasEnoughStorage(h.downloadable, true) -> postStatus(h.downloadable, DownloadStatus.FAILED, Error.NO_STORAGE_SPACE.value)
                downloader.isClosed -> {
                    postStatus(h.downloadable, DownloadStatus.FAILED, Error.UNKNOWN.value)
                    AppLog.reportMessage("Fetch already closed")
                }
                else -> {
                    val loanId = h.downloadable.loanId

                    val request = Request(h.downloadable.id, h.downloadable.downloadTempFile.absolutePath).apply {
                        // Every request of one loan shares this group id, which is how
                        // cancelDownloadsForLoan cancels them together via the same
                        // loanId.hashCode().
                        groupId = loanId.hashCode()

                        addHeader("DOWNLOADABLE_ID", h.downloadable.id)

                        if (h.downloadable is PrintMedia) {
                            // With one download at a time, a HIGH priority print media request is
                            // picked before normal ones already queued.
                            priority = Priority.HIGH
                        }
                    }

                    // The record is added before enqueue, so the Fetch listener can find it even
                    // if events arrive right after enqueuing.
                    activeDownloads.add(DownloadRecord(request.id, h))

                    val okCallback = object : Func<Request> {
                        override fun call(result: Request) {
                            AppLog.logInfo("Enqueued download ${h.downloadable.id}")
                        }
                    }
                    val errorCallback = object : Func<Error> {
                        override fun call(result: Error) {
                            // On a rejected enqueue, the record is removed by request id so the
                            // service can stop once nothing else remains.
                            activeDownloads.removeAll { it.downloadId == request.id }
                            postStatus(h.downloadable, DownloadStatus.FAILED, result.value)
                            stopIfIdle()
                        }
                    }

                    downloader.enqueue(request, okCallback, errorCallback)
                }
            }
        }

        // The full list is posted on every path, including failures and duplicates-free early
        // checks, and replaces the previous sticky list.
        eventBus.postSticky(AddedDownloadsMessage(ArrayList(allDownloadables)))

        if (startingFromIdle) {
            currentDownloadData = h
            eventBus.postSticky(ActiveDownloadMessage(h.downloadable))
            DownloadNotifications.startForeground(this)
        }

        // Stops the service again when the download failed before being added. For example, a
        // first download with too little storage posts FAILED, starts the foreground, then stops
        // here.
        stopIfIdle()
    }

    fun markDownloaded (h: DownloadData) {
        // The record is removed before the task is added, so a downloadable never counts as both
        // active and pending.
        activeDownloads.removeAll { it.download.downloadable.id == h.downloadable.id }
        postStatus(h.downloadable, DownloadStatus.DOWNLOADED)
        // The job returned by the repository is what gets tracked, keeping the service alive until
        // it leaves pendingDownloads.
        pendingDownloads.add(
            AppContext.getRepository().enqueue(PdfDownloadTask(h, completionCallback))
        )
    }

    private fun cancelDownloadsForLoan (
        loanId: String,
        killNotifications: Boolean,
        callback: () -> Unit
    ) {

        AppLog.logInfo("cancelDownloadsForLoan(loanId=$loanId)")

        // This is the group id that startDownload set on each request of the loan.
        val requestIds = loanId.hashCode()
        val groupCallback = object : Func<List<Download>> {
            override fun call(result: List<Download>) {
                if (killNotifications) {
                    // Notifications for the loan are cancelled only on success and only when the
                    // intent asked for it.
                    DownloadNotifications.cancelForLoan(this@DownloadService, loanId)
                }
                callback()
            }
        }

        downloader.cancelGroup(requestIds, groupCallback, null)

    }

    private fun cancelDownload (downloadableId: String) {

        AppLog.logInfo("cancelDownload(downloadableId=$downloadableId)")

        // Unknown ids still get the idle check, so a cancel for a download that already ended can
        // stop the service.
        val record = getActiveDownloads().find { it.download.downloadable.id == downloadableId }
        if (record != null) {

            val removeCallback = object : Func<Download> {
                override fun call(result: Download) {
                    stopIfIdle()
                }
            }
            val errorCallback = object : Func<Error> {
                override fun call(result: Error) {
                    stopIfIdle()
                }
            }
            // Both outcomes run stopIfIdle, so a failed remove does not leave the service running
            // for nothing.
            downloader.remove(record.downloadId, removeCallback, errorCallback)
        } else {
            stopIfIdle()
        }
    }

    // endregion

    // endregion

    // region helpers

    fun hasEnoughStorage (downloadable: Downloadable, checkPending: Boolean): Boolean {
        // Free-space floor in MB, used only when remote config gives no instance.
        val storageFullThreshold = 150L
        // Needs at least one writable directory; first() throws on an empty list. Only the first
        // directory's free space is counted.
        val availableContentPaths = StorageDirs.findWritableDirs() as List<File>

        val freeSpaceMb = availableContentPaths.first().usableSpace / (1024 * 1024)
        // PrintMedia is estimated to use 2.4 times its file size on disk; other types use the file
        // size as is.
        val physicalBytesUseMultiplier = if (downloadable is PrintMedia) 2.4 else 1.0

        val currentDownloadSize = downloadable.estimatedFileSize * physicalBytesUseMultiplier / (1024 * 1024)
        // Worked example: 1000 MB free, a PrintMedia estimated at 100 MB counts as 240 MB, and 50
        // MB already active gives 1000 - 240 - 50 = 710 MB, which passes the 150 MB floor.
        var admissibleFreeIncludingBooksToBeCompleted = freeSpaceMb - currentDownloadSize
        if (checkPending) {
            // Active downloads are counted at their plain estimated size, without the 2.4 factor,
            // and the byte sum is converted to MB only once.
            val bytesInProgressAlready = getActiveDownloads().map { it.download.downloadable.estimatedFileSize }.sum() / (1024 * 1024)
            admissibleFreeIncludingBooksToBeCompleted -= bytesInProgressAlready
        }

        // The notification update runs on the IO dispatcher and does not hold up the result.
        CoroutineScope(Dispatchers.IO).launch {
            DownloadNotifications.onFreeSpaceChanged(this@DownloadService, admissibleFreeIncludingBooksToBeCompleted)
        }

        // The remaining space must be strictly above the threshold, so exactly 150 MB left with
        // the default floor fails.
        val isStorageSufficient = admissibleFreeIncludingBooksToBeCompleted > ((FirebaseRemoteConfig.getInstance()?.getLong("STORAGE_THRESHOLD") ?: storageFullThreshold))

        if (!isStorageSufficient) {
            AppLog.reportMessageWithTag(TAG, "enoughFreeSpace false")
            AppLog.reportMessageWithTag(TAG, "currentDownloadSize $currentDownloadSize")
            AppLog.reportMessageWithTag(TAG, "free $freeSpaceMb")

            // On failure every writable directory is logged with its write permission, while only
            // the first one was measured.
            for(contentPath in StorageDirs.findWritableDirs() as List<File>) {
                AppLog.reportMessageWithTag(TAG, "getAvailableContentPaths ${contentPath.path} canWrite ${contentPath.canWrite()}")
            }
        }

        return isStorageSufficient
    }

    // endregion

}
