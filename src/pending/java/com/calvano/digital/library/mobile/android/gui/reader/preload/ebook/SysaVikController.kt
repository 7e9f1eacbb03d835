/*
 * Drives an ebook download screen by copying download state into printMedia and turning that
 * state, together with network connectivity, into calls on a weakly held SysaVikView. Data comes
 * in from DownloadService's current list in register(), from the two greenrobot EventBus handlers,
 * from connection changes and from the delete callback, and each path ends in updateUi. The
 * expected order is register(), then onResume2 and onPause2 toggling the resumed flag, then
 * destroy(). Once the status is FINISHED and the screen is resumed, the reader is opened with
 * saved reading progress. Coroutines run in a scope taken from ScopeEntryPoint.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import app.AppHolder
import com.calvano.digital.library.mobile.android.catalog2.catalog.LoanManager
import com.calvano.digital.library.mobile.android.catalog2.details.title.EntryPointProvider
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.services.downloader.DownloadErrors
import com.calvano.digital.library.mobile.android.services.downloader.DownloadProgressEvent
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.services.downloader.DownloadStatusEvent
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import com.bravato.BorrowBoxLibrary.R
import com.tonyodev.fetch2.Error
import di.ScopeEntryPoint
import di.StorageEntryPoint
import download.DownloadState
import interaction.UserInteraction
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import logging.AppLogger
import notification.cancelDownloadNotification
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import progress.ProgressLoader
import request.DeleteRequest
import request.DownloadCallback
import result.Result
import storage.StorageChecker

class SysaVikController(
    listener: SysaVikView,
    val printMedia: PrintMedia,
    val productShort: ProductShort_OLD,
    private val startDownloadOnResume: Boolean
) : MediaChangedBroadcastReceiver.Listener {
    /**
     * The view is held weakly so the controller does not keep it alive; every view access goes
     * through viewOrTearDown.
     */
    private val viewRef: WeakReference<SysaVikView> = WeakReference(listener)
    private val scope = EntryPointProvider.get(ScopeEntryPoint::class.java).scopeProvider().scope()
    /**
     * True between onResume2 and onPause2; FINISHED opens the reader only while this is true, and
     * startDownloadCheck enqueues only while it is true.
     */
    private var resumed = false
    /**
     * Set on DOWNLOADED and cleared on UNTOUCHED, CANCELED, FAILED, QUEUED and PREPARING. When
     * FINISHED arrives while this is true, startDownloadCheck runs once instead of openReader, and
     * the flag is reset.
     */
    private var openWhenFinished = false

    private val mediaAvailableReceiver = MediaChangedBroadcastReceiver.createAvailable(this)
    private val mediaRemovedReceiver = MediaChangedBroadcastReceiver.createRemoved(this)

    /**
     * A getter, so the checker is fetched from the entry point on every access instead of being
     * cached.
     */
    val storageChecker: StorageChecker get() = EntryPointProvider.get(StorageEntryPoint::class.java).storageChecker()

    private val downloadCallback = object : DownloadCallback {
        // Receives the result of the DeleteRequest posted in onDeleteClicked. A successful
        // non-null value must be a Downloadable, or the cast throws, and it is copied into
        // printMedia. Any other result shows the delete-failed error. The UI is refreshed from
        // printMedia's status in both cases.
        override fun onResult(deletedIt: Result<*>) {
            if (deletedIt.isSuccess && deletedIt.value() != null) {
                printMedia.copyDataFrom(deletedIt.value() as Downloadable)
            } else {
                viewOrTearDown?.showError(R.string.app_myLoans_cover_deleteFailed)
            }
            updateUi(printMedia.downloadStatus)
        }
    }

    /**
     * Both branches unregister the two media receivers before restarting or finishing. If the view
     * is already gone, viewOrTearDown tears down instead, and the receivers are left registered.
     */
    override fun onMediaAvailable() {
        if (AppRestarter.isRestartNeeded) {
            viewOrTearDown?.let{
                AppLogger.log("SysaVikActivity is going to restart because the SD-Card became available.")
                MediaChangedBroadcastReceiver.unregister(mediaAvailableReceiver)
                MediaChangedBroadcastReceiver.unregister(mediaRemovedReceiver)
                it.restart()
            }
        } else {
            viewOrTearDown?.let{
                AppLogger.log("SysaVikActivity is going to call finish() because the SD-Card became available.")
                MediaChangedBroadcastReceiver.unregister(mediaAvailableReceiver)
                MediaChangedBroadcastReceiver.unregister(mediaRemovedReceiver)
                it.finishView()
            }
        }
    }

    override fun onMediaRemoved() {
        AppLogger.log("SysaVikController::notifyMediaRemoved()")
        val printMedia = printMedia
        // Runs before the view check, so the download is cancelled even when the view has been
        // collected.
        cancelDownload(printMedia)
        if (AppRestarter.isRestartNeeded) {
            // When a restart is pending, the screen stays open and the media receiver is
            // registered on the application context.
            MediaChangedBroadcastReceiver.register(AppHolder.context())
        } else {
            viewOrTearDown?.let{
                AppLogger.log("SysaVikActivity is going to call finish() because of a removed SD-Card.")
                it.finishView()
            }
        }
    }

    /**
     * Built anew on each read from printMedia's current fields, so it reflects the latest
     * copyDataFrom.
     */
    val downloadState: DownloadState
        get() =
            DownloadState(
                    printMedia.downloadStatus,
                    printMedia.progressBytes,
                    printMedia.fileSize,
                    printMedia.progress)

    /**
     * Seeds printMedia from any in-flight download with the same id before the listener is
     * registered, so the first updateUi shows existing progress. A null download list is skipped.
     */
    fun register() {
        connectionReceiver.register()
        val eBook = printMedia
        val dsList = DownloadService.downloads
        if (dsList != null) {
            val existing = dsList.firstOrNull { it.id == eBook.id }
            if (existing != null) {
                eBook.copyDataFrom(existing)
            }
        }
        DownloadService.instance.registerListener(this)
    }

    fun onDeleteClicked() {
        AppLogger.log("SysaVikController::onDeleteButtonClicked(loanId=" + printMedia.loanId + ")")
        // Deletes the loan through the repository and then posts a DeleteRequest whose outcome
        // arrives in downloadCallback. The download button and progress are hidden at once,
        // without waiting for that result.
        LoanManager.get(AppHolder.context()).repository().delete(printMedia.loanId, UserInteraction.USER_INTERACTION)
        AppHolder.eventBus().post(
                DeleteRequest(
                        productShort.selleVex,
                        listOf(printMedia.loanId),
                        true,
                        downloadCallback
                )
        )
        viewOrTearDown?.showDownloadButton(false)
        viewOrTearDown?.showProgress(false)
    }

    fun destroy() {
        tearDown()
    }

    /**
     * Unregisters the connection receiver and the download listener and clears viewRef. After
     * that, viewOrTearDown returns null, and each later access runs this again.
     */
    private fun tearDown() {
        AppLogger.log("tearDown() with eBook: " + printMedia.title)
        connectionReceiver.unregister()
        DownloadService.instance.unregisterListener(this)
        viewRef.clear()
    }

    // Releases all registrations as soon as the view has been collected.
    private val viewOrTearDown: SysaVikView?
        get() {
            // A null view means it was collected or tearDown has already run; each such access
            // calls tearDown again.
            val view = viewRef.get()
            if (view == null) {
                tearDown()
            }
            return view
        }

    private fun startDownload(downloadable: Downloadable) {
        // Only this controller's printMedia, compared with equals, is enqueued; any other
        // downloadable is ignored. cancelDownload below uses the same filter.
        if (downloadable is PrintMedia && downloadable == printMedia) {
            DownloadService.enqueue(AppHolder.context(), EBookDownloadData(downloadable, productShort))
        }
    }

    private fun cancelDownload(downloadable: Downloadable) {
        if (downloadable is PrintMedia && downloadable == printMedia) {
            DownloadService.cancel(AppHolder.context(), downloadable.id)
        }
    }

    fun onPause2() {
        AppLogger.log("SysaVikController::onPause()")
        // With resumed false, a FINISHED status no longer opens the reader or starts a queued
        // check.
        resumed = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressUpdate(message: DownloadProgressEvent) {
        val eBook = printMedia
        val uuid = message.downloadable().id
        // Events for other downloads are ignored. Matching events update printMedia before
        // progress is drawn from downloadState.
        if (eBook.id == uuid) {
            eBook.copyDataFrom(message.downloadable())
            viewOrTearDown?.updateProgress(downloadState)
        }
    }

    /**
     * Any connectivity change re-runs updateUi with the stored status, which moves the view
     * between its online and offline layouts.
     */
    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionChanged(newState: ConnectionMonitor.ConnectionState, event: ConnectionMonitor.Event) {
            updateUi(printMedia.downloadStatus)
        }
    }

    /**
     * Maps status and connectivity to view calls. Example: online and FAILED with progressBytes 0
     * shows the download button without retry. The same status with progressBytes 5000 shows retry
     * and the partial progress.
     */
    private fun updateUi(downloadStatus: DownloadStatus) {
        val isConnected = ConnectionMonitor.isConnected()
        AppLogger.log("updateUI(isConnected=$isConnected, downloadStatus=$downloadStatus)")
        val eBook = printMedia
        if (isConnected) {
            when (downloadStatus) {
                DownloadStatus.UNTOUCHED, DownloadStatus.CANCELED, DownloadStatus.FAILED -> {
                    AppLogger.log("ProgressBytes ${eBook.progressBytes}")
                    if (0L == eBook.progressBytes) {
                        viewOrTearDown?.showDownloadButton(true)
                        viewOrTearDown?.showRetry(false)
                    } else {
                        viewOrTearDown?.showRetry(true)
                        viewOrTearDown?.showDownloadProgress(downloadState)
                    }
                    openWhenFinished = false
                }
                DownloadStatus.QUEUED, DownloadStatus.PREPARING -> {
                    viewOrTearDown?.showRetry(false)
                    viewOrTearDown?.showIndeterminate()
                    openWhenFinished = false
                }
                DownloadStatus.DOWNLOADING -> {
                    viewOrTearDown?.showRetry(false)
                    viewOrTearDown?.showDownloading()
                }
                DownloadStatus.PAUSED -> {
                    // Retry appears only when some bytes exist; the progress is shown either way.
                    if (eBook.progressBytes > 0) {
                        viewOrTearDown?.showRetry(true)
                    }
                    viewOrTearDown?.showDownloadProgress(downloadState)
                }
                DownloadStatus.DOWNLOADED -> {
                    viewOrTearDown?.showRetry(false)
                    viewOrTearDown?.showDownloadedTitle(eBook.title)
                    openWhenFinished = true
                }

                // Nothing happens unless resumed. The download notification is cancelled. If
                // DOWNLOADED was seen earlier, startDownloadCheck is launched in the scope instead
                // of opening the reader.
                DownloadStatus.FINISHED-> {
                    if (resumed) {
                        AppHolder.context().cancelDownloadNotification()
                        if (openWhenFinished) {
                            openWhenFinished = false
                            scope.launch {
                                startDownloadCheck()
                            }
                        } else {
                            openReader(eBook, productShort)
                        }

                    }
                }
                else -> {
                    // no op
                }
            }
        } else {
            // Offline, FINISHED still opens the reader because the file is local. Every other
            // status shows the offline state, with retry only for UNTOUCHED or PAUSED when
            // progressBytes is above zero.
            when (downloadStatus) {
                DownloadStatus.FINISHED -> {
                    if (resumed) {
                        AppHolder.context().cancelDownloadNotification()
                        openReader(eBook, productShort)
                    }
                }
                else -> {
                    viewOrTearDown?.showOffline()
                    viewOrTearDown?.showOfflineDownloadState(downloadState)
                    viewOrTearDown?.showRetry((downloadStatus == DownloadStatus.UNTOUCHED || downloadStatus == DownloadStatus.PAUSED) && 0 < eBook.progressBytes)
                }
            }
        }
    }

    /**
     * resumed is checked again because this runs in a launched coroutine, which may start after
     * onPause2.
     */
    private fun startDownloadCheck() {
        if(resumed){
            startDownload(printMedia)
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order. printMedia is updated and
     * updateUi runs before any FAILED error is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onStatusUpdate(message: DownloadStatusEvent) {
        val downloadable = message.downloadable()
        val downloadStatus = message.status()
        val errorCode = message.errorCode()
        AppLogger.log("onStatusUpdate(downloadable=$downloadable, errorCode: $errorCode)")
        val eBook = printMedia
        if (eBook.id == downloadable.id) {
            eBook.copyDataFrom(downloadable)
            updateUi(downloadStatus)
            if (downloadStatus == DownloadStatus.FAILED) {
                val networkError = DownloadErrors.networkError()
                val storageError = DownloadErrors.storageError()
                // The app's own network and storage codes are checked first. Any other code is
                // converted with Error.valueOf, and only NO_STORAGE_SPACE gets its own message.
                if (errorCode != null) {
                    if (errorCode == networkError) {
                        viewOrTearDown?.showNetworkError()
                    } else if (errorCode == storageError) {
                        viewOrTearDown?.showStorageError()
                    } else {
                        val fetchError = Error.valueOf(errorCode)
                        when (fetchError) {
                            Error.NO_STORAGE_SPACE -> viewOrTearDown?.showNoStorage()
                            else -> viewOrTearDown?.showGenericError(null)
                        }
                    }
                } else {
                    viewOrTearDown?.showGenericError(null)
                }
            }
        }
    }

    /**
     * On resume, a FINISHED download opens the reader directly and skips updateUi. Otherwise a
     * download may be started, if startDownloadOnResume is set, before the UI refresh.
     */
    fun onResume2() {
        AppLogger.log("SysaVikController::onResume()")
        resumed = true
        if(printMedia.downloadStatus == DownloadStatus.FINISHED){
            openReader(printMedia, productShort)
        } else {
        if(startDownloadOnResume) {
            onStartDownloadClicked()
        }
            updateUi(printMedia.downloadStatus)
        }
    }

    /**
     * Returns the launched Job. Idle statuses start a download, and active ones cancel it. On
     * mobile data, the dialog is shown only when checkMobileDownload returns true. With neither
     * Wi-Fi nor mobile data, nothing happens.
     */
    fun onResumeOrPauseDownloadButtonClicked() = scope.launch {
        AppLogger.log("onResumeOrPauseDownloadButtonClicked. DownloadStatus=" + printMedia.downloadStatus)
        when (printMedia.downloadStatus) {
            DownloadStatus.UNTOUCHED, DownloadStatus.PAUSED, DownloadStatus.CANCELED, DownloadStatus.FAILED -> {
                if (ConnectionMonitor.isWifi()) {
                    startDownload(printMedia)
                } else if (ConnectionMonitor.isMobile()) {
                    if(storageChecker.checkMobileDownload()) {
                        viewOrTearDown?.showMobileDataDialog(printMedia.estimatedFileSize) {
                            startDownload(printMedia)
                        }
                    } else {
                        startDownload(printMedia)
                    }

                }
            }
            DownloadStatus.QUEUED, DownloadStatus.PREPARING, DownloadStatus.DOWNLOADING ->cancelDownload(printMedia)
            else -> {
                // no op
            }
        }
    }

    /**
     * Same start logic as the resume/pause toggle, but on mobile data the dialog's confirm action
     * also deletes the loan through the repository before enqueuing.
     */
    fun onStartDownloadClicked() = scope.launch {
        if (ConnectionMonitor.isWifi()) {
            startDownload(printMedia)
        } else if (ConnectionMonitor.isMobile()) {
            if(storageChecker.checkMobileDownload()) {
                viewOrTearDown?.showMobileDataDialog(printMedia.estimatedFileSize) {
                    LoanManager.get(AppHolder.context()).repository().delete(printMedia.loanId, UserInteraction.USER_INTERACTION)
                    startDownload(printMedia)
                }
            } else {
                startDownload(printMedia)
            }

        }
    }

    /**
     * Returns silently if the view is gone. Otherwise it loads saved progress for productShort.id
     * and passes it, possibly null, to showReader.
     */
    private suspend fun startReader(eBook: PrintMedia, productShort: ProductShort_OLD) {
        val context = viewOrTearDown?.context() ?: return
        ProgressLoader.load(context, productShort.id) { progress: Progress? ->
            viewOrTearDown?.showReader(eBook, productShort, progress)
        }
    }

    /**
     * Wraps the suspend startReader in a scope coroutine so that non-suspend callers can open the
     * reader.
     */
    private fun openReader(eBook: PrintMedia, productShort: ProductShort_OLD)= scope.launch {
        startReader(eBook, productShort)
    }

}
