/*
 * Ties an audiobook's player screen to its downloads: download status and progress events for the
 * book's loan are folded into the book's tracks and forwarded as SingleTrackMessage posts to the
 * playback service bus. Before playback it cancels the loan's automatic download, checks the
 * network and then starts the downloads, warns about cellular data or reports a missing
 * connection. The activity is held only weakly, and once it is gone the next getActivity call
 * drops the bus registration and both media receivers. onRetry and onDismiss restart or finish the
 * screen depending on whether the app is in the foreground.
 */
package app.audio

import android.content.Intent
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import app.analytics.NetworkUtils
import app.catalog.CaseDispatcher
import app.catalog.DialogButtonClickListener
import app.catalog.ResultDispatcher
import app.context.AppComponent
import app.context.AppContext
import app.dialog.BooleanCallbackListener
import app.dialog.StyledAlertDialogBuilder
import app.download.DownloadProgressMessage
import app.download.DownloadStatusUpdateMessage
import app.download.FetchErrorCodes
import app.download3.AutoDownloadsController
import app.download3.AutoDownloadsListener
import app.download3.CancelReason
import app.download3.MultiCaseLambda
import app.format.ActionCallbacks
import app.log.AppLog
import app.playercontroller.PlayerController
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.bravato.BorrowBoxLibrary.R
import com.google.firebase.heartbeatinfo.e_2
import com.tonyodev.fetch2.Error
import sysavik.SnackbarHelper
import messages.SingleTrackMessage
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Constructing an instance registers it with the download event bus and two media receivers, and
 * the bus registration ends only inside getActivity once the activity is gone.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class AudioPlayerController(
    activity: AudioPlayerActivity,
    val audioBook: AudioBook,
    val productShort: ProductShort_OLD?,
    val productDetail: AudioPlayerProductDetail
) : ActionCallbacks, PlayerController {

    /**
     * Held weakly so the controller never keeps the player activity alive, and every read of it
     * goes through getActivity.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Both receivers are registered with this controller as listener at construction and are
     * released together by unregisterReceivers.
     */
    private val sdCardReceiver: MediaChangedBroadcastReceiver = e_2.registerMediaMountListener(this)
    private val downloadReceiver: MediaChangedBroadcastReceiver = e_2.registerMediaStateListener(this)

    val sdCardCallback = ResultDispatcher(this, 11)
    internal val downloadCallback = CaseDispatcher(this, 21)

    init {
        // This registration lets the two @Subscribe handlers below receive download messages, and
        // the matching unregister happens only in getActivity.
        DownloadService.eventBus.register(this)
    }

    /**
     * Returns the activity or null. A null result also tears down the bus registration and both
     * receivers, so any caller that finds the screen gone performs that cleanup as a side effect.
     */
    fun getActivity(): AudioPlayerActivity? {
        val activity = activityRef.get()
        if (activity == null) {
            DownloadService.eventBus.unregister(this)
            unregisterReceivers()
        }
        return activity
    }

    /**
     * Needs both a live activity and a loan id, and if either is missing nothing is cancelled.
     * Otherwise the loan's automatic download is cancelled as a user action, then
     * e_2.cancelLoanDownload is called for the same loan with false.
     */
    fun releaseLoan() {
        val activity = getActivity() ?: return
        val loanId = audioBook.loanId ?: return

        (downloadController as AutoDownloadsController).cancelDownload(loanId, CancelReason.USER_INTERACTION)
        e_2.cancelLoanDownload(activity, loanId, false)
    }

    /** The track list's "stop all downloads": the loan's downloads stop, automatic ones included. */
    fun stopAllDownloads() {
        // Delegates to releaseLoan, so it does nothing without an activity or a loan id.
        releaseLoan()
    }

    /** The track list's "download all": each given track not downloaded yet is handed to the download service. */
    fun startAllDownloads(tracks: List<Track>) {
        val activity = getActivity() ?: return
        // Only tracks whose content is not available yet are started, with one service call per
        // track. An empty list, or a list whose tracks are all available, starts nothing. Example:
        // of four tracks with two available, two TrackDownloadData requests go out.
        tracks.filter { !it.isContentAvailable() }.forEach { track ->
            e_2.startDownloadService(activity, TrackDownloadData(track, productShort, productDetail))
        }
    }

    /**
     * Returns true only on Wi-Fi, or on mobile data when the cellular warning is off. The warning
     * path and the no-connection path both return false. The loan's automatic download is
     * cancelled first, before any branch is chosen.
     */
    suspend fun checkPlaybackAvailability(): Boolean {
        audioBook.loanId?.let { id ->
            (downloadController as AutoDownloadsController).cancelDownload(id, CancelReason.USER_INTERACTION)
        }

        return when {
            // Wi-Fi is checked first, so it decides the branch even when mobile data is also
            // present.
            NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                promptDownloadIfNeeded(audioBook)
                true
            }

            ConnectivityChecker.isMobile() -> {
                // The preferences object is fetched from the application's Hilt entry point each
                // time this branch runs.
                val userDownloadPreferences =
                    dagger.hilt.android.EntryPointAccessors.fromApplication(
                        AppContext.requireContext(),
                        AppComponent::class.java
                    ).getImageLoader()
                val shouldPrompt = userDownloadPreferences.shouldShowCellularWarning()
                when {
                    !shouldPrompt -> {
                        promptDownloadIfNeeded(audioBook)
                        true
                    }

                    else -> {
                        // With the warning on, the dialog gets the product file size and releases
                        // the loan from its callback. If the activity is gone, no dialog shows but
                        // false is still returned.
                        getActivity()?.dialogHolder?.showDialog(productDetail.fileSize) {
                            releaseLoan()
                        }
                        false
                    }
                }
            }

            else -> {
                // A snackbar appears only when there is no connection at all. A connected network
                // of another kind gets no message, and both cases return false.
                if (!NetworkUtils.isConnected()) {
                    // Returns false at once if the activity has gone, which skips the snackbar.
                    val coordinatorLayout = (getActivity() ?: return false).binding.audioplayerActivityLayout
                    val string = getActivity()?.resources?.getString(R.string.org_readium_ignitedmagazine_player_no_wifi_connection)

                    SnackbarHelper.showMessage(coordinatorLayout, string ?: "")
                }
                false
            }
        }
    }

    /**
     * In the foreground the activity relaunches itself and then finishes, and in the background it
     * only finishes. Both paths drop the media receivers first, and nothing happens if the
     * activity is already gone.
     */
    override fun onRetry() {
        val activity: AudioPlayerActivity?
        if (AppRestarter.inForeground) {
            activity = getActivity()
            if (activity != null) {
                AppLog.logInfo("AudioPlayerActivity is going to restart because the SD-Card became available.")
                unregisterReceivers()
                // Relaunching with activity.intent reuses the extras the screen was opened with,
                // and the finish call that follows removes the old instance.
                activity.startActivity(activity.intent)
                activity.finish()
            }
        } else {
            activity = getActivity()
            if (activity != null) {
                unregisterReceivers()
                AppLog.logInfo("AudioPlayerActivity is going to call finish() because the SD-Card became available.")
                unregisterReceivers()
                activity.finish()
            }
        }

    }

    /**
     * Does nothing without an activity or a loan id. The choice dialog appears only when no track
     * of the book has content and a last playback position is stored. In every other case the
     * loan's automatic download is cancelled and e_2.startAudiobookDownloads is called with true.
     * Example: five tracks, none available and a saved position give the dialog, while one
     * available track of five goes straight to downloads.
     */
    suspend fun promptDownloadIfNeeded(audioBook: AudioBook) {
        val activity = getActivity() ?: return
        val bookLoanId = audioBook.loanId ?: return

        val lastPlaybackPosition = audioBook.getLastPlaybackPosition()
        val sortedTracks = audioBook.sortedTracks

        val noAudioContentAvailable = sortedTracks.none { it.isContentAvailable() }
        when {
            // Progress is stored but no track content is available: let the user choose how to continue.
            noAudioContentAvailable && lastPlaybackPosition != null -> {
                // The negative and positive buttons share this one MultiCaseLambda, bound to the
                // activity, this controller and the loan id, and differ only in the number passed
                // to BooleanCallbackListener. The neutral button has its own listener.
                val onChoice = MultiCaseLambda(1, activity, this, bookLoanId)
                val dialogAlert = StyledAlertDialogBuilder(activity)
                dialogAlert.setTitle(AppContext.getString2(R.string.org_readium_ignitedmagazine_audio_player_corrupted_progress_title));
                dialogAlert.setMessage(AppContext.getString2(R.string.org_readium_ignitedmagazine_audio_player_corrupted_progress_message));
                dialogAlert.setNeutralButton(
                    AppContext.getString2(R.string.org_readium_ignitedmagazine_audio_player_corrupted_progress_neutral),
                    DialogButtonClickListener(17)
                );
                dialogAlert.setNegativeButton(
                    AppContext.getString2(R.string.org_readium_ignitedmagazine_audio_player_corrupted_progress_negative),
                    BooleanCallbackListener(2, onChoice)
                );
                dialogAlert.setPositiveButton(
                    activity.getString(R.string.org_readium_ignitedmagazine_audio_player_corrupted_progress_positive),
                    BooleanCallbackListener(3, onChoice)
                );
                dialogAlert.create().show()
            }

            else -> {
                (downloadController as AutoDownloadsController).cancelDownload(
                    bookLoanId,
                    CancelReason.USER_INTERACTION
                )
                // This branch is also taken when some tracks are already available, so downloads
                // start even for a partly downloaded book.
                e_2.startAudiobookDownloads(activity, bookLoanId, productShort, productDetail, true)
            }
        }
    }

    /**
     * When e_2.canCancelDownload allows it, a cancel-all intent goes to DownloadService first. In
     * the foreground the whole app then restarts and the method returns without finishing the
     * activity. In the background the activity finishes. Without an activity nothing happens.
     */
    override fun onDismiss() {
        val activity: AudioPlayerActivity?
        activity = getActivity()
        if (activity != null) {
            if (e_2.canCancelDownload(activity)) {
                Intent(activity, DownloadService::class.java)
                    .also {
                        it.action = "ACTION_CANCEL_ALL_DOWNLOADS"
                        // ContextCompat uses startForegroundService on Android 8 and later and
                        // startService before that, so the service has to call startForeground
                        // promptly.
                        ContextCompat.startForegroundService(activity, it)
                    }
            }
            if (AppRestarter.inForeground) {
                e_2.restartApp(AppContext.requireContext())
                return
            } else {
                AppLog.logInfo("AudioPlayerActivity is going to call finish() because of a removed SD-Card.")
            }
            activity.finish()
        }

    }

    /**
     * Called from getActivity once the screen is gone and from onRetry before the activity
     * restarts or finishes.
     */
    fun unregisterReceivers() {
        e_2.unregisterMediaReceiver(sdCardReceiver)
        e_2.unregisterMediaReceiver(downloadReceiver)
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so posting never blocks the poster and
     * events arrive in posting order.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN_ORDERED
    )
    /**
     * Only Track messages for this book's loan are handled, and all others are ignored. The book's
     * own track with the same fileId takes over the message's data. The incoming track is then
     * forwarded to the playback bus, and finally any error code selects a dialog.
     */
    fun onDownloadStatusChanged(message: DownloadStatusUpdateMessage) {
        (message.downloadable as? Track)?.let { track ->
            if (track.loanId == audioBook.loanId) {
                // getTrack may yield null for an unknown fileId. The copy is then skipped, but the
                // message is still forwarded.
                val bookTrack = audioBook.getTrack(track.fileId)
                bookTrack?.apply {
                    copyDataFrom(track)
                }

                when {
                    // Example: on Wi-Fi with a track not yet FINISHED, the dialog is dismissed. On
                    // cellular, or once the track is FINISHED, it stays open.
                    !NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            && track.downloadStatus != DownloadStatus.FINISHED -> {
                        // Off mobile data the cellular download prompt is no longer needed.
                        getActivity()?.dialogHolder?.dismiss()
                    }
                }

                val singleTrackMessage = SingleTrackMessage(track)
                PlaybackService.eventBus.post(singleTrackMessage)

                // With a null error code nothing below runs. Too many requests, too many downloads
                // and no storage space each show their own dialog and call e_2.cancelLoanDownload
                // for the loan. Any other code shows only the generic failure dialog.
                message.errorCode?.let { errorCode ->
                    AppLog.logInfo("Track Download Task failed: Response Code: $errorCode")

                    when (errorCode) {
                        FetchErrorCodes.tooManyRequests -> {
                            getActivity()?.dialogHolder?.showTooManyDialog()
                            e_2.cancelLoanDownload(
                                AppContext.requireContext(),
                                track.loanId,
                                false
                            )
                        }

                        FetchErrorCodes.tooManyDownloads -> {
                            getActivity()?.dialogHolder?.showAlreadyDownloadingDialog()
                            e_2.cancelLoanDownload(
                                AppContext.requireContext(),
                                track.loanId,
                                false
                            )
                        }

                        // Fetch's NO_STORAGE_SPACE code is compared by its numeric value,
                        // alongside the app's own FetchErrorCodes.
                        Error.NO_STORAGE_SPACE.value -> {
                            getActivity()?.dialogHolder?.showNoSpaceDialog()
                            e_2.cancelLoanDownload(
                                AppContext.requireContext(),
                                track.loanId,
                                false
                            )
                        }

                        else -> {
                            getActivity()?.dialogHolder?.showDownloadFailedDialog()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * MAIN mode delivers directly when the post comes from the main thread and otherwise queues it
     * there. Unlike status updates, progress is forwarded without being copied into the book's
     * track.
     */
    fun onProgressUpdate(message: DownloadProgressMessage) {
        val downloadable = message.downloadable
        if (downloadable is Track) {
            val loanId = downloadable.loanId
            if (loanId == audioBook.loanId) {
                PlaybackService.eventBus.post(SingleTrackMessage(downloadable))
            }
        }
    }

    companion object {
        /**
         * Resolved through the Hilt entry point on every access and never cached. The call sites
         * cast it to AutoDownloadsController to cancel a loan's download.
         */
        @JvmStatic
        val downloadController: AutoDownloadsListener
            get() = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLogger()
    }
}
