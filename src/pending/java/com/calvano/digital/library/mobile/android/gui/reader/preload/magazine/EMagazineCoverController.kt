/*
 * Drives the cover screen for one print-media issue. It mirrors the issue's download state from
 * the download service into calls on a weakly held listener, starts or cancels downloads when
 * buttons are pressed, deletes the loan, and reacts when storage is mounted or removed.
 * syncWithService() starts the work: it registers for connection changes and download-bus events,
 * copies any state the service already holds, then opens the issue or optionally starts the
 * download. Bus events are matched to eMagazine by id, copied into it and rendered by updateUi.
 * tearDown() reverses the registrations, either from onDestroy() or when a read of listener finds
 * the listener collected.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine

import app.AppHolder
import com.calvano.digital.library.mobile.android.catalog2.details.title.ServiceLocator
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.EMagazineDownloadData
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.services.downloader.DownloadErrorCodes
import com.calvano.digital.library.mobile.android.services.downloader.DownloadProgressEvent
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.services.downloader.DownloadStatusEvent
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import com.tonyodev.fetch2.Error
import downloads.DownloadManager
import injection.AppComponent
import injection.NetworkComponent
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import logging.AppLogger
import loans.DeleteLoanCallback
import loans.DeleteLoanRequest
import notifications.NotificationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import progress.ProgressInfo
import results.ServiceResult

/**
 * The listener is taken as a plain parameter and kept only through listenerRef, so the controller
 * never holds it strongly.
 */
class EMagazineCoverController(
    _listener: EMagazineCoverListener,
    val eMagazine: PrintMedia,
    private val productShort: ProductShort_OLD,
    private val autoDownload: Boolean
) : MediaChangedBroadcastReceiver.Listener {


    /**
     * Set only by onResume/onPause and false until the first onResume; updateUi opens a FINISHED
     * issue only while this is true.
     */
    private var resumed = false
    private val scope = ServiceLocator.get(AppComponent::class.java).coroutineComponent.scope
    /**
     * Held weakly so the controller does not keep the screen alive; tearDown clears it, after
     * which every listener?.call is skipped.
     */
    private var listenerRef: WeakReference<EMagazineCoverListener> = WeakReference(_listener)
    /**
     * Both media receivers report back to this controller; onMediaAvailable unregisters both
     * before restarting or finishing the screen.
     */
    private var mountReceiver: MediaChangedBroadcastReceiver =
        MediaChangedBroadcastReceiver.createMountReceiver(this)
    private var unmountReceiver: MediaChangedBroadcastReceiver =
        MediaChangedBroadcastReceiver.createUnmountReceiver(this)

    /**
     * Any code that reads this after the listener is collected runs tearDown as a side effect, so
     * unregistration can happen from inside a UI update.
     */
    private val listener: EMagazineCoverListener?
        get() =
            listenerRef.get().also {
                // Once the listener has been collected, release everything this controller holds.
                if (it == null) tearDown()
            }

    /**
     * Built fresh from eMagazine on every read, so it reflects the latest copyDataFrom from the
     * service or a bus event.
     */
    val progressInfo: ProgressInfo
        get() = ProgressInfo(
            eMagazine.downloadStatus,
            eMagazine.progressBytes,
            eMagazine.fileSize,
            eMagazine.progress
        )

    /**
     * Looked up through the service locator on every access rather than cached.
     */
    val downloadManager: DownloadManager
        get() = ServiceLocator.get(NetworkComponent::class.java).downloadManager

    /**
     * Runs when the delete request finishes. On success with data, the returned Downloadable
     * replaces eMagazine's state; otherwise an error message is shown. Either way updateUi
     * re-renders, which can bring back the controls hidden by onDeleteClicked.
     */
    private val deleteCallback = object : DeleteLoanCallback {
        override fun onResult(result: ServiceResult<*>) {
            if (result.isSuccess && result.data != null) {
                eMagazine.copyDataFrom(result.data as Downloadable)
            } else {
                listener?.showError(
                    com.bravato.BorrowBoxLibrary.R.string.app_myLoans_myMagazine_deleteFailed
                )
            }
            updateUi()
        }
    }

    /**
     * Enqueues only a PrintMedia equal to eMagazine and ignores any other Downloadable; the
     * service gets the issue paired with productShort.
     */
    private fun enqueueDownloadOf(downloadable: Downloadable) {
        if (downloadable is PrintMedia) {
            if (downloadable == eMagazine) {
                val eMagazine: PrintMedia = downloadable
                val downloadData = EMagazineDownloadData(eMagazine, productShort)

                DownloadService.enqueue(AppHolder.context, downloadData)
            }
        }
    }

    /**
     * Uses the same guard as enqueueDownloadOf and cancels by id. The resulting status change
     * comes back later through onStatusUpdate.
     */
    private fun cancelDownload(downloadable: Downloadable) {
        if (downloadable is PrintMedia) {
            if (downloadable == eMagazine) {
                DownloadService.cancel(AppHolder.context, downloadable.id)
            }
        }
    }

    /**
     * Reverses the registrations made in syncWithService and drops the listener. It does not touch
     * the mount and unmount receivers.
     */
    private fun tearDown() {
        AppLogger.log("tearDown() with eMagazine: ${eMagazine.title}")
        connectionReceiver.unregister()
        DownloadService.getEventBus().unregister(this)
        listenerRef.clear()
    }

    /**
     * Any connectivity change re-renders the screen using the stored download status.
     */
    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionChanged(
            newState: ConnectionMonitor.MobileClientConnectionState,
            event: ConnectionMonitor.ConnectionEvent
        ) {
            updateUi()
        }
    }

    /**
     * The status defaults to the stored one; onStatusUpdate passes the event's status instead. For
     * example, online with FAILED and 0 progress bytes shows the delete button and hides progress,
     * while FAILED with 2048 bytes shows the progress bar instead.
     */
    private fun updateUi(downloadStatus: DownloadStatus = eMagazine.downloadStatus) {
        val isConnected = ConnectionMonitor.isConnected()
        AppLogger.log("updateUI(isConnected=$isConnected, downloadStatus=$downloadStatus)")

        if (isConnected) {
            when (downloadStatus) {
                DownloadStatus.UNTOUCHED,
                DownloadStatus.CANCELED,
                DownloadStatus.FAILED -> {
                    AppLogger.log("ProgressBytes ${eMagazine.progressBytes}")

                    if (0L == eMagazine.progressBytes) {
                        // Nothing downloaded yet.
                        listener?.setDeleteButtonVisible(true)
                        listener?.setProgressVisible(false)
                    } else {
                        // Part of the download exists, so show its progress.
                        listener?.setProgressVisible(true)
                        listener?.setProgress(progressInfo)
                    }
                }
                DownloadStatus.QUEUED, DownloadStatus.PREPARING -> {
                    listener?.setProgressVisible(false)
                    listener?.showQueued()
                }
                DownloadStatus.DOWNLOADING -> {
                    listener?.setProgressVisible(false)
                    listener?.showDownloading()
                }
                // Progress is set even when the bar stays hidden; this branch only ever turns
                // visibility on, never off.
                DownloadStatus.PAUSED -> {
                    if (eMagazine.progressBytes > 0) {
                        listener?.setProgressVisible(true)
                    }
                    listener?.setProgress(progressInfo)
                }
                DownloadStatus.DOWNLOADED -> {
                    listener?.setProgressVisible(false)
                    listener?.showDownloaded()
                }
                DownloadStatus.FINISHED -> {
                    // Open the magazine only while in the foreground.
                    if (resumed) {
                        NotificationHelper.cancelNotification(AppHolder.context)
                        listener?.openMagazine(eMagazine, productShort)
                    }
                }
                else -> {}
            }
        } else {
            // Offline, only FINISHED is handled specially; every other status shows the
            // no-connection state with offline progress.
            when (downloadStatus) {
                DownloadStatus.FINISHED -> {
                    // Open the magazine only while in the foreground.
                    if (resumed) {
                        NotificationHelper.cancelNotification(AppHolder.context)
                        listener?.openMagazine(eMagazine, productShort)
                    }
                }
                else -> {
                    listener?.showNoConnection()
                    listener?.showOfflineProgress(progressInfo)
                    // The bar shows only for UNTOUCHED or PAUSED with bytes on disk. For example,
                    // PAUSED at 0 bytes hides it, and FAILED hides it whatever the bytes.
                    listener?.setProgressVisible(
                        (downloadStatus == DownloadStatus.UNTOUCHED || downloadStatus == DownloadStatus.PAUSED) && eMagazine.progressBytes > 0
                    )
                }
            }
        }
    }

    /**
     * If the listener has already been collected, neither branch runs and both receivers stay
     * registered.
     */
    override fun onMediaAvailable() {
        if (AppRestarter.shouldRestart()) {
            listener?.let {
                AppLogger.log("EMagazineCoverActivity is going to restart because the SD-Card became available.")
                MediaChangedBroadcastReceiver.unregister(mountReceiver)
                MediaChangedBroadcastReceiver.unregister(unmountReceiver)
                it.restartActivity()
            }
        } else {
            listener?.let {
                AppLogger.log("EMagazineCoverActivity is going to call finish() because the SD-Card became available.")
                MediaChangedBroadcastReceiver.unregister(mountReceiver)
                MediaChangedBroadcastReceiver.unregister(unmountReceiver)
                it.finishActivity()
            }
        }
    }

    /**
     * The download is canceled before anything else, even when no listener remains. Unlike
     * onMediaAvailable, the receivers are not unregistered here.
     */
    override fun onMediaRemoved() {
        AppLogger.log("EMagazineCoverController::notifyMediaRemoved()")
        cancelDownload(eMagazine)
        if (AppRestarter.shouldRestart()) {
            MediaChangedBroadcastReceiver.restartApp(AppHolder.context)
        } else {
            listener?.let {
                AppLogger.log("EMagazineCoverActivity is going to call finish() because of a removed SD-Card.")
                it.finishActivity()
            }
        }
    }

    /**
     * Service state is copied before subscribing to the bus, so the first render reflects a
     * download already in progress. A FINISHED issue opens at once without checking resumed.
     */
    fun syncWithService() {
        connectionReceiver.register()
        DownloadService.downloads()?.firstOrNull { it.id == eMagazine.id }?.let { serviceEMagazine ->
            eMagazine.copyDataFrom(serviceEMagazine)
        }
        DownloadService.getEventBus().register(this)

        if (eMagazine.downloadStatus == DownloadStatus.FINISHED) {
            listener?.openMagazine(eMagazine, productShort)
        } else {
            // Start the download automatically when requested
            if (autoDownload) scope.launch {
                when {
                    // With neither Wi-Fi nor a mobile connection, the when has no matching branch
                    // and no download starts.
                    ConnectionMonitor.isWifi() -> {
                        enqueueDownloadOf(eMagazine)
                    }
                    ConnectionMonitor.isMobile() -> {
                        // Enqueueing happens inside the lambda given to showConfirmDownload, so
                        // whether it runs is decided by the listener.
                        if (downloadManager.shouldConfirmDownload()) {
                            listener?.showConfirmDownload(eMagazine.estimatedFileSize) {
                                enqueueDownloadOf(eMagazine)
                            }
                        } else {
                            enqueueDownloadOf(eMagazine)
                        }
                    }
                }
            }

            // Runs immediately and does not wait for the coroutine above, so the screen first
            // shows the pre-enqueue status.
            updateUi(eMagazine.downloadStatus)
        }
    }

    /**
     * Asks the service to delete this single loan; the reply arrives in deleteCallback.
     */
    fun onDeleteClicked() {
        AppLogger.log("EMagazineCoverController::onDeleteButtonClicked(loanId=${eMagazine.loanId})")

        AppHolder.requestQueue.execute(
            DeleteLoanRequest(
                productShort.selleVex,
                listOf(eMagazine.loanId),
                true,
                deleteCallback
            )
        )

        // Hide the controls until we get a reply from the service.
        listener?.setDeleteButtonVisible(false)
        // These controls stay hidden until deleteCallback calls updateUi.
        listener?.setProgressVisible(false)
    }

    // See syncWithService() for the opposite action.
    fun onDestroy() {
        tearDown()
    }

    fun onPause() {
        AppLogger.log("EMagazineCoverController::onPause()")
        // From here on, a FINISHED status no longer opens the issue until onResume.
        resumed = false
    }

    fun onResume() {
        AppLogger.log("EMagazineCoverController::onResume()")
        // Lets a later FINISHED status from the bus or a connection change open the issue.
        resumed = true
    }

    /**
     * Acts as a toggle and returns the launched Job. Startable statuses enqueue the download, and
     * PAUSED resumes through the same enqueue. In-flight statuses cancel it.
     */
    fun onResumeOrPauseDownloadButtonClicked() = scope.launch {
        AppLogger.log("onResumeOrPauseDownloadButtonClicked. DownloadStatus=${eMagazine.downloadStatus}")

        when (eMagazine.downloadStatus) {
            DownloadStatus.UNTOUCHED,
            DownloadStatus.PAUSED,
            DownloadStatus.CANCELED,
            DownloadStatus.FAILED -> {
                // Resume or start downloading, asking first on a cellular connection if required
                when {
                    ConnectionMonitor.isWifi() -> {
                        enqueueDownloadOf(eMagazine)
                    }
                    ConnectionMonitor.isMobile() -> {
                        if (downloadManager.shouldConfirmDownload()) {
                            listener?.showConfirmDownload(eMagazine.estimatedFileSize) {
                                enqueueDownloadOf(eMagazine)
                            }
                        } else {
                            enqueueDownloadOf(eMagazine)
                        }
                    }
                }
            }
            // The UI is not updated here; it changes when the service posts the canceled status.
            DownloadStatus.DOWNLOADING,
            DownloadStatus.PREPARING,
            DownloadStatus.QUEUED -> {
                cancelDownload(eMagazine)
            }
            else -> {
                // Nothing to do in the remaining states.
            }
        }
    }

    /**
     * Unlike the toggle, this does not check the current status, so it enqueues whatever state the
     * issue is in.
     */
    fun onStartDownloadButtonClicked() =
        scope.launch {
            // Start downloading, asking first on a cellular connection if required
            when {
                ConnectionMonitor.isWifi() -> {
                    enqueueDownloadOf(eMagazine)
                }
                ConnectionMonitor.isMobile() -> {
                    if (downloadManager.shouldConfirmDownload()) {
                        listener?.showConfirmDownload(eMagazine.estimatedFileSize) {
                            enqueueDownloadOf(eMagazine)
                        }
                    } else {
                        enqueueDownloadOf(eMagazine)
                    }
                }
            }
        }

    /**
     * Delivered on the main thread. It refreshes only the progress display, not the button and
     * visibility state that updateUi sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressUpdate(message: DownloadProgressEvent) {
        if (eMagazine.id == message.downloadable.id) {
            eMagazine.copyDataFrom(message.downloadable)
            listener?.updateProgress(progressInfo)
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread in posting order, so status changes render
     * in sequence. The screen is re-rendered before any error is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onStatusUpdate(message: DownloadStatusEvent) {
        val downloadable = message.downloadable
        val downloadStatus = message.status
        val errorCode = message.errorCode

        AppLogger.log("onStatusUpdate(downloadable=$downloadable, errorCode: $errorCode)")

        if (eMagazine.id == downloadable.id) {
            eMagazine.copyDataFrom(downloadable)
            // The event's status is passed explicitly rather than taken from eMagazine after the
            // copy.
            updateUi(downloadStatus)

            if (downloadStatus == DownloadStatus.FAILED) {
                // Known network and storage codes get their own messages; any other code is
                // converted to a Fetch Error.
                if (errorCode == DownloadErrorCodes.networkErrorCode()) {
                    listener?.showNetworkError()
                } else if (errorCode == DownloadErrorCodes.storageErrorCode()) {
                    listener?.showStorageFull()
                } else {
                    if (errorCode != null) {
                        // Only NO_STORAGE_SPACE gets a specific message; every other Fetch error,
                        // and a null code, shows the generic download error.
                        when (Error.valueOf(errorCode)) {
                            Error.NO_STORAGE_SPACE -> listener?.showNoStorage()
                            else -> listener?.showDownloadError(null)
                        }
                    } else {
                        listener?.showDownloadError(null)
                    }
                }
            }
        }
    }
}
