/*
 * Binds one print medium's download to a SysaVikView, which in practice must be a SysaVikFragment
 * because most view updates cast to it. detachFromService refreshes printMedia from the current
 * download list and subscribes to the download service's event bus. Progress and status messages
 * with a matching id are copied into printMedia and rendered, status through updateUI, which picks
 * different screens for online and offline states. tearDown undoes the subscriptions and drops the
 * view, and it also runs whenever a view read finds the weak reference empty. onRetry and
 * onDismiss, the callbacks the media receivers are registered with, restart or finish the host
 * activity.
 */
package sysavik

import android.view.View
import app.analytics.NetworkUtils
import app.catalog.DialogButtonClickListener
import app.catalog.ResultDispatcher
import app.context.AppComponent
import app.context.AppContext
import app.dialog.StyledAlertDialogBuilder
import app.download.DownloadProgressMessage
import app.download.DownloadStatusUpdateMessage
import app.download.FetchErrorCodes
import app.injection.CoroutineScopesEntryPoint
import app.format.ActionCallbacks
import app.log.AppLog
import app.download.model.DownloadProgress
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.EBookDownloadData
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikConnectionReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * Keeps an [SysaVikView] in sync with the download state of a single print medium.
 */
class SysaVikController(
    coverViewListener: SysaVikView,
    val printMedia: PrintMedia,
    val productShort: ProductShort_OLD,
    val downloadImmediately: Boolean
) : ActionCallbacks {
    /**
     * Taken from the application-wide Hilt entry point, not from a view lifecycle, so tearDown
     * does not cancel coroutines launched here; their later view reads simply return null.
     */
    val scope: CoroutineScope =
        (dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), CoroutineScopesEntryPoint::class.java))
            .coroutineScopes().mainScope

    /**
     * Read only when a FINISHED status arrives: while false, FINISHED is ignored in both
     * connectivity branches. Nothing in this class sets it, so it stays false unless it is set
     * from outside.
     */
    var shouldStartOnFinish = false
    /**
     * Records that the online DOWNLOADED screen was rendered. On a later online FINISHED it
     * selects SysaVikDownloadCheckCoroutine instead of a fresh loadCoverAndDownload. It is cleared
     * when consumed, or when a failed, canceled, untouched, queued or preparing status is shown.
     */
    var downloadedShown = false

    /**
     * Held weakly so the controller does not keep the view alive. The view getter turns a
     * collected view into a tearDown.
     */
    val viewRef = WeakReference(coverViewListener)
    /**
     * Guards loadCoverAndDownload against a second open: true allows one launch of
     * SysaVikOpenCoroutine and flips to false. A call while it is false shows the failure screen
     * and flips it back. Within this class only that failure branch resets it.
     */
    var isReady = true


    /**
     * Both media receivers are registered at construction with this controller as the callback
     * target; onRetry and tearDown both unregister them.
     */
    val mediaMountedReceiver =
        com.google.firebase.heartbeatinfo.e_2.registerMediaMountListener(this)
    val mediaUnmountedReceiver =
        com.google.firebase.heartbeatinfo.e_2.registerMediaStateListener(this)
    val updateTask = ResultDispatcher(this, 3)
    /**
     * Started in detachFromService and stopped in tearDown, so connectivity changes reach this
     * controller only between those two calls.
     */
    val connectionReceiver = SysaVikConnectionReceiver(this)

    /**
     * Reading this has a side effect: once the reference is empty, every read calls tearDown
     * again. Each read re-queries the reference, so consecutive view?.let blocks may see
     * different results.
     */
    val view: SysaVikView?
        get() {
            val activity = viewRef.get()
            if (activity == null) {
                // the view is gone, so nothing is left to update
                tearDown()
            }
            return activity
        }

    /**
     * Built fresh from printMedia on every read, so it reflects the last copyDataFrom; read it
     * after copying a message, not before.
     */
    val downloadState: DownloadProgress
        get() = DownloadProgress(
            printMedia.downloadStatus,
            printMedia.progressBytes,
            printMedia.fileSize,
            printMedia.progress
        )

    /**
     * Depending on AppRestarter.inForeground, this either relaunches the host activity
     * with its own intent or only finishes it. The cast requires the view to be an
     * SysaVikFragment.
     */
    override fun onRetry() {
        if (AppRestarter.inForeground) {
            val activity = view
            activity?.let {
                AppLog.logInfo("SysaVikActivity is going to restart because the SD-Card became available.")
                // The receivers are released before the activity is restarted or finished, so this
                // controller gets no further mount callbacks while the host is replaced.
                com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaMountedReceiver)
                com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaUnmountedReceiver)
                // hostActivity can be null, in which case nothing is restarted but the receivers
                // stay unregistered.
                val a = (it as SysaVikFragment).hostActivity
                a?.let { activity ->
                    activity.startActivity(activity.intent)
                    activity.finish()
                }
            }
        } else {
            val activity = view
            activity?.let {
                AppLog.logInfo("SysaVikActivity is going to call finish() because the SD-Card became available.")
                com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaMountedReceiver)
                com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaUnmountedReceiver)
                val a = (it as SysaVikFragment).hostActivity
                a?.let { activity -> activity.finish() }
            }
        }
    }

    /**
     * Worked sequence: a first call with isReady true sets it false and launches the open
     * coroutine on the main scope. A second call before anything resets the flag shows the failure
     * screen and sets it true. A third call launches again. The parameters, not the fields, are
     * passed on.
     */
    fun loadCoverAndDownload(printMedia: PrintMedia, productShort: ProductShort_OLD) {
        if (!isReady) {
            val activity = view
            if (activity != null) {
                (activity as SysaVikFragment).showFailed()
            }
            isReady = true
        } else {
            isReady = false
            scope.launch {
                SysaVikOpenCoroutine(productShort, this@SysaVikController, printMedia).run()
            }
        }
    }

    /**
     * Cancels this item's download through the service, then either restarts the whole app when it
     * is in the foreground or only finishes the host activity; unlike onRetry, it leaves the media
     * receivers registered.
     */
    override fun onDismiss() {
        AppLog.logInfo("SysaVikController::notifyMediaRemoved()")
        if (printMedia is PrintMedia) {
            if (printMedia == printMedia) {
                com.google.firebase.heartbeatinfo.e_2.cancelDownload(
                    AppContext.requireContext(),
                    printMedia.id
                )
            }
        }

        if (AppRestarter.inForeground) {
            com.google.firebase.heartbeatinfo.e_2.restartApp(AppContext.requireContext())
        } else {
            val activity = view
            activity?.let {
                AppLog.logInfo("SysaVikActivity is going to call finish() because of a removed SD-Card.")
                val a = (it as SysaVikFragment).hostActivity
                a?.let { activity -> activity.finish() }
            }
        }
    }

    /**
     * After viewRef.clear(), any view read returns null and calls tearDown again. Every
     * step below therefore runs repeatedly and must tolerate being repeated.
     */
    fun tearDown() {
        AppLog.logInfo("tearDown() with eBook: " + printMedia.title)
        // The connection listener is stopped and the bus subscription dropped, so no further
        // progress or status events reach this controller after the view is released.
        ConnectionChangedReceiver.stopListening(connectionReceiver)
        DownloadService.eventBus.unregister(this)
        viewRef.clear()

        com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaMountedReceiver)
        com.google.firebase.heartbeatinfo.e_2.unregisterMediaReceiver(mediaUnmountedReceiver)
    }

    /**
     * Pairs with tearDown: it starts connectivity listening, refreshes printMedia from the
     * matching entry of the service's download list, then subscribes. Refreshing first means the
     * first message applied afterwards lands on current data. If getDownloads returns null or has
     * no item with this id, printMedia is left unchanged.
     */
    fun detachFromService() {
        ConnectionChangedReceiver.startListening(connectionReceiver)
        com.google.firebase.heartbeatinfo.e_2.getDownloads()?.filterIsInstance<Downloadable>()?.find { item -> item.id == printMedia.id }?.let {
            printMedia.copyDataFrom(it)
        }
        DownloadService.eventBus.register(this)
    }

    /**
     * Delivered on the main thread by EventBus, so the view can be touched directly; messages for
     * other ids are ignored. Example: 5,242,880 of 20,971,520 bytes shows both values formatted as
     * megabytes and sets the bar to the snapshot's progressInPercent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressUpdate(progressMessage: DownloadProgressMessage) {
        if (printMedia.id == progressMessage.downloadable.id) {
            printMedia.copyDataFrom(progressMessage.downloadable)
            view?.let {
                // One snapshot serves both the text and the bar, so they agree.
                val d = downloadState
                (it as SysaVikFragment).binding?.downloadProgressTextView?.text =
                    AppContext.getStringFormatted(
                        R.string.__PROGRESS_TEMPLATE_TITLE,
                        org.slf4j.helpers.h_2.formatMegabytes(d.downloaded),
                        org.slf4j.helpers.h_2.formatMegabytes(d.totalSize)
                    )

                it.binding?.downloadProgressBar?.progress = d.progressInPercent
            }
        }
    }

    /**
     * Connectivity decides the mode. Online, each status maps to one fragment screen. Offline,
     * FINISHED may still start the open, while every other status clears any dialog and then picks
     * the screen from printMedia's stored status via downloadState rather than from the status
     * argument.
     */
    fun updateUI(status: DownloadStatus) {
        val verified = NetworkUtils.connectionVerified
        val isConnected = ConnectivityChecker.isOnline()

        val productShort = this.productShort
        val item = printMedia

        AppLog.logInfo("updateUI(isConnected=$isConnected, downloadStatus=$status)")

        if (isConnected) {
            when (status) {
                DownloadStatus.FAILED,
                DownloadStatus.CANCELED,
                DownloadStatus.UNTOUCHED -> {
                    AppLog.logInfo("ProgressBytes ${item.progressBytes}")
                    // Zero bytes shows the start screen in its loading state with the menu hidden;
                    // any partial count, for example 1,048,576, shows the downloading screen with
                    // the menu visible.
                    if (0L == item.progressBytes) {
                        view?.let { (it as SysaVikFragment).showLoading(true) }
                        view?.let { (it as SysaVikFragment).setMenuVisible(false) }
                    } else {
                        view?.let { (it as SysaVikFragment).setMenuVisible(true) }
                        view?.let { (it as SysaVikFragment).showDownloading(downloadState) }
                    }
                    downloadedShown = false
                }
                DownloadStatus.DOWNLOADED -> {
                    view?.let { (it as SysaVikFragment).setMenuVisible(false) }
                    view?.let {
                        (it as SysaVikFragment)
                            .apply {
                                // Switches coverFlipper to child 1 and turns the progress area
                                // into an indeterminate prepare state: the pause button is hidden
                                // and the title replaces the byte counts.
                                binding?.coverFlipper?.displayedChild = 1
                                binding?.downloadInformationTextView?.setText(R.string.__PROGRESS_TEXT__PREPARE_START)
                                binding?.pauseOrResumeDownloadButton?.visibility = View.GONE
                                binding?.downloadProgressBar?.isIndeterminate = true
                                binding?.downloadProgressTextView?.text = item.title
                            }
                    }
                    downloadedShown = true
                }
                DownloadStatus.FINISHED -> {
                    // FINISHED does nothing unless shouldStartOnFinish is set.
                    // launchRemoteConfigActivation runs first in both cases. An earlier DOWNLOADED
                    // screen then leads to the download-check coroutine; otherwise control goes to
                    // loadCoverAndDownload, which is subject to its isReady guard.
                    if (shouldStartOnFinish) {
                        com.google.android.gms.dynamite.g_2.launchRemoteConfigActivation(AppContext.requireContext())
                        if (downloadedShown) {
                            downloadedShown = false
                            val downloadCheck = SysaVikDownloadCheckCoroutine(this)
                            scope.launch { downloadCheck.run() }
                        } else {
                            loadCoverAndDownload(item, productShort)
                        }
                    }
                }
                DownloadStatus.DOWNLOADING -> {
                    view?.let { (it as SysaVikFragment).setMenuVisible(false) }
                    view?.let { (it as SysaVikFragment).showDownloading(downloadState) }
                }
                DownloadStatus.QUEUED,
                DownloadStatus.PREPARING -> {
                    view?.let { (it as SysaVikFragment).setMenuVisible(false) }
                    view?.let { (it as SysaVikFragment).showPreparing() }
                    downloadedShown = false
                }
                DownloadStatus.PAUSED -> {
                    // The menu is only shown here, never hidden, so a PAUSED status with zero
                    // bytes keeps the visibility the previous status left.
                    if (item.progressBytes > 0) {
                        view?.let { (it as SysaVikFragment).setMenuVisible(true) }
                    }
                    view?.let { (it as SysaVikFragment).showDownloading(downloadState) }

                }
                else -> {
                }
            }
        } else {
            when (status) {
                DownloadStatus.FINISHED -> {
                    // Offline, FINISHED skips the downloadedShown check and goes straight to
                    // loadCoverAndDownload when shouldStartOnFinish is set.
                    if (shouldStartOnFinish) {
                        com.google.android.gms.dynamite.g_2.launchRemoteConfigActivation(AppContext.requireContext())
                        loadCoverAndDownload(item, productShort)
                    }
                }
                else -> {
                    // Any dialog the fragment holds is hidden and dropped before the offline
                    // screen is drawn.
                    view?.let {
                        (it as SysaVikFragment).dialog?.hide()
                        it.dialog = null
                    }

                    view?.let {
                        val state = downloadState
                        (it as SysaVikFragment).apply {
                            AppLog.logInfo("showNoInternet: ${state.status}")
                            when (state.status) {
                                DownloadStatus.PAUSED,
                                DownloadStatus.UNTOUCHED,
                                DownloadStatus.CANCELED,
                                DownloadStatus.FAILED -> if (state.downloaded > 0) {
                                    // With partial progress, the downloading screen stays but
                                    // shows the no-connection notice and a dimmed, disabled pause
                                    // button. With zero bytes, the start screen shows the notice
                                    // on its button instead.
                                    showDownloading(state)
                                    binding?.downloadInformationTextView?.setText(R.string.__ERROR_NO_CONNECTION_NOTICE_WITH_FREE_BOOKS)
                                    binding?.pauseOrResumeDownloadButton?.let {
                                        it.alpha = 0.3f
                                        it.isEnabled = false
                                    }
                                } else {
                                    showLoading(false)
                                    binding?.startDownloadButton?.setText(R.string.__ERROR_NO_CONNECTION_NOTICE_WITH_FREE_BOOKS)
                                }
                                DownloadStatus.DOWNLOADED -> {
                                    // Offline with the file already downloaded, the flipper
                                    // returns to child 0. The start button gets open-item text and
                                    // a spoken description for a single book, and is then set to
                                    // GONE.
                                    binding?.coverFlipper?.displayedChild = 0
                                    val format = ProductShort_OLD.SelleVex.Book
                                    binding?.startDownloadButton?.let {
                                        it.text = AppContext.getStringFormatted(
                                            R.string.__OPEN_ITEM_NO_ARG,
                                            format.writtenName(1)
                                        )
                                        it.contentDescription =
                                            AppContext.getStringFormatted(
                                                R.string.__OPEN_ITEM,
                                                format.spokenName(1)
                                            )
                                        it.visibility = View.GONE
                                    }
                                }
                                DownloadStatus.QUEUED,
                                DownloadStatus.PREPARING -> {
                                    showPreparing()
                                    binding?.downloadInformationTextView?.setText(R.string.__PROGRESS_TEXT__PREPARE_PAUSE)
                                }
                                DownloadStatus.DOWNLOADING -> {
                                    // A download that was running when connectivity dropped gets
                                    // the unavailable screen with the no-connection notice.
                                    showUnavailable()
                                    binding?.downloadInformationTextView?.setText(R.string.__ERROR_NO_CONNECTION_NOTICE_WITH_FREE_BOOKS)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    // Offline, the menu is shown only for an UNTOUCHED or PAUSED argument with
                    // progressBytes above zero. For example, PAUSED with 0 bytes hides it and
                    // PAUSED with 1 byte shows it.
                    view?.let { (it as SysaVikFragment).setMenuVisible((status == DownloadStatus.UNTOUCHED || status == DownloadStatus.PAUSED) && item.progressBytes > 0) }
                }
            }

        }
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread instead of calling inline, so the
     * poster is not blocked. updateUI runs first for every matching status. For FAILED, the error
     * handling below then adds an alert or the failure screen on top of what updateUI drew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onStatusUpdate(statusMessage: DownloadStatusUpdateMessage) {
        val downloadable =
            statusMessage.downloadable

        AppLog.logInfo("onStatusUpdate(downloadable=${downloadable}, errorCode: ${statusMessage.errorCode})")
        if (printMedia.id == downloadable.id) {
            printMedia.copyDataFrom(downloadable)

            val downloadStatus = statusMessage.downloadStatus

            updateUI(downloadStatus)

            when (downloadStatus) {
                DownloadStatus.FAILED -> {
                    val errorCode = statusMessage.errorCode
                    when {
                        // This case and the next show an alert only while the host activity exists
                        // and is not finishing; otherwise the error passes with no alert and no
                        // failure screen.
                        errorCode != null && errorCode == FetchErrorCodes.tooManyRequests -> {
                            val currentActivity = view
                            currentActivity?.let {
                                val activity = (it as SysaVikFragment).hostActivity
                                if (activity != null && !activity.isFinishing()) {
                                    val title =
                                        AppContext.getString2(2132083078)
                                    val message =
                                        AppContext.getString2(2132083077)
                                    it.showAlert(
                                        title,
                                        message
                                    )
                                }
                            }

                        }
                        errorCode != null && errorCode == FetchErrorCodes.tooManyDownloads -> {
                            val currentActivity = view
                            currentActivity?.let {
                                val activity = (it as SysaVikFragment).hostActivity
                                if (activity != null && !activity.isFinishing()) {
                                    val title =
                                        AppContext.getString2(2132083159)
                                    val message =
                                        AppContext.getString2(2132083158)
                                    it.showAlert(
                                        title,
                                        message
                                    )
                                }
                            }

                        }
                        // The callback of the old-WebView dialog re-renders with printMedia's
                        // current status rather than this message's FAILED status.
                        errorCode != null && errorCode == FetchErrorCodes.oldWebviewDetected -> {
                            (view as? SysaVikFragment)?.hostActivity?.let { activity -> kotlin.jvm.internal.WebViewDialogs.showOldWebViewDialog(activity) {
                                updateUI(printMedia.downloadStatus)
                            } }
                        }
                        errorCode != null -> {
                            // Any other non-null code is mapped to a Fetch Error value. Only
                            // NO_STORAGE_SPACE gets its own dialog, built on the fragment's
                            // context and skipped if the fragment has none; every other value
                            // falls to showFailed.
                            when (com.tonyodev.fetch2.Error.valueOf(errorCode)) {
                                com.tonyodev.fetch2.Error.NO_STORAGE_SPACE -> {
                                    val currentActivity = view
                                    currentActivity?.let {
                                        val context = (it as SysaVikFragment).context
                                        if (context != null) {
                                            StyledAlertDialogBuilder(
                                                context
                                            )
                                                .setTitle(R.string.__WARNING_NO_DEVICE_STORAGE_SPACE)
                                                .setMessage(R.string.__ERROR_NO_DEVICE_STORAGE_SPACE)
                                                .setPositiveButton(
                                                    R.string.__ALERT_ACTION_TITLE_OK,
                                                    DialogButtonClickListener(16)
                                                )
                                                .create().show()
                                        }
                                    }
                                }
                                else -> {
                                    val currentActivity = view
                                    currentActivity?.showFailed()
                                }
                            }
                        }
                        else -> {
                            // A FAILED status without an error code goes straight to the failure
                            // screen.
                            val currentActivity = view
                            currentActivity?.showFailed()
                        }
                    }

                }
                else -> {
                }
            }
        }
    }

    companion object BookCoverDownloader {

        /**
         * Starts the service download only when the given PrintMedia equals the controller's own,
         * pairing it with the controller's productShort; for any other item nothing happens.
         */
        @JvmStatic
        fun startEBookDownload(
            controller: SysaVikController,
            printMedia: PrintMedia) {
            if (printMedia is PrintMedia) {
                if (printMedia == controller.printMedia) {
                    com.google.firebase.heartbeatinfo.e_2.startDownloadService(
                        AppContext.requireContext(),
                        EBookDownloadData(printMedia, controller.productShort)
                    )
                }
            }
        }

    }
}
