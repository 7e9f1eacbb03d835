/*
 * Keeps one AudioBook and mirrors its download state and playback position onto the controller
 * view, and drives the shared media controller to seek in or prepare that book. setAudioBook
 * stores the book, then fills in speed, controller and information states, the seek-bar model, and
 * the track and time to show. Whether the book is the one loaded in the controller is decided
 * everywhere by comparing its loanId with the loan id read from the controller's current metadata.
 * setUp must run before playback and sync events reach the presenter, because it registers on the
 * playback event bus and in the holder's listener list; tearDown undoes both. The event handlers
 * refresh the shown state after a progress sync or a change to a single track.
 */
package app.audioplayer

import android.support.wearable.view.drawer.o_2
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.account.DownloadRepository
import app.account.SyncRepository
import app.context.AppContext
import app.context.AppComponent
import app.download.ActiveDownloadMessage
import app.extras.MediaItemTree
import app.flow.ProgressStore
import app.log.AppLog
import app.media.MediaControllerKt
import app.player.model.TrackAvailabilities
import app.player.model.TrackAvailability
import app.playback.MediaControllerHolder
import app.coroutines2.PlayerFragmentHolder
import presenter.AudioPlayerPresenterOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.ProgressSyncedMessage
import messages.SingleTrackMessage

/**
 * Presenter for the audio player controller view. In some places it talks to the media controller directly.
 */
class AudioPlayerControllerPresenter(
    val mediaControllerProvider: MediaControllerHolder,
    val mediaItemTree: MediaItemTree,
    playerView: PlayerView,
) : o_2(playerView), Player.Listener {

    /**
     * Resolved once in init from the Hilt entry point, so the application context must already be
     * set when the presenter is built.
     */
    internal val repository: DownloadRepository
    internal val progressRepository: ProgressStore
    /**
     * The same instance is checked, added and removed in setUp and tearDown, so it must not be
     * recreated between those calls.
     */
    private val listener = AudioPlayerControllerPresenter2(this, playerView)

    init {
        val appComponent = dagger.hilt.android.EntryPointAccessors.fromApplication(
            AppContext.requireContext(),
            AppComponent::class.java,
        )
        appComponent.syncManager
        repository = appComponent.cacheStore
        // getPlaybackSpeed casts repository to SyncRepository, so the cacheStore binding must
        // implement it or that cast throws.
        progressRepository = appComponent.sessionManager
    }

    /**
     * Only pauseAndClose reads this, and it casts the value to AudioPlayerFragment; tearDown
     * clears it, after which pauseAndClose only refreshes the UI.
     */
    var playerView: PlayerFragmentHolder? = null
    var audioBook: AudioBook? = null

    /**
     * Turns saved progress into a track and an in-track position. Null progress gives reachable
     * with no track and position 0. A track lookup returning null also leaves the result reachable
     * with no track.
     */
    suspend fun checkTarget(
        progress: Progress?,
    ): ProgressTargetCheck {
        var targetReachable = true
        var track: Track? = null
        var targetPosition: Long? = null

        progress?.let {
            // The track lookup runs off the main thread on the default dispatcher.
            val trk = withContext(Dispatchers.Default) {
                CurrentTrackSuspendLambda(this@AudioPlayerControllerPresenter, it)()
            }
            trk?.let {
                if (trk.downloadStatus == DownloadStatus.FINISHED) {
                    AppLog.logInfoWithTag("AudioPlayerControllerPresenter", "checkTarget; New Sync Target reachable")
                    track = trk
                    // minorPosition is the fraction of the track, so 0.5 of a 600-unit track gives
                    // 300; callers multiply this by 1000 before passing it to the controller.
                    targetPosition = (progress.minorPosition * trk.duration).toLong()
                } else {
                    AppLog.logInfoWithTag("AudioPlayerControllerPresenter", "checkTarget; New Sync Target NOT reachable")
                    // A track that is not fully downloaded cannot be played, so no track or
                    // position is returned.
                    targetReachable = false
                }
            }
        }
        return ProgressTargetCheck(targetReachable, track, targetPosition ?: 0).also {
            AppLog.logVerboseWithTag("AudioPlayerControllerPresenter", "checkTarget; Result $it")
        }
    }

    /**
     * Puts every control back to full opacity; buttons and the seek bar are also re-enabled, while
     * the time labels only get their opacity back.
     */
    internal fun updateControlsAlpha() {
        (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.apply {
            controlsBinding.apply {
                listOf(
                    thumbnailView,
                    chevronView,
                    titleView,
                    actionView,
                    detailsBinding.progressSeekBar,
                    extrasBinding.actionView,
                    extrasBinding.titleView,
                    extrasBinding.subtitleView,
                ).forEach {
                    it.alpha = 1.0f
                    it.isEnabled = true
                }
            }
            detailsBinding.apply {
                listOf(
                    currentTimeTextView,
                    remainingTimeInTrackTextView,
                    remainingTimeTextView,
                    trackTextView,
                ).forEach {
                    it.alpha = 1.0f
                }
            }
        }
        (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.apply {
            extrasBinding.apply {
                listOf(
                    actionView,
                    titleView,
                    subtitleView,
                ).forEach {
                    it.alpha = 1.0f
                    it.isEnabled = true
                }
                listOf(
                    thumbnailView,
                    chevronView,
                    detailsBinding.currentTimeTextView,
                ).forEach {
                    it.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Milliseconds from the controller, cut to whole seconds by integer division, for example
     * 125400 becomes 125; 0 when another book is loaded or there is no controller.
     */
    internal val currentPositionInSec get() = (if (isCurrentAudioBookPlaying()) mediaControllerProvider.mediaController?.currentPosition ?: 0 else 0) / 1000

    internal val currentMediaMetadata
        get() = mediaControllerProvider.mediaController?.currentMediaItem?.mediaMetadata

    /**
     * Counts FINISHED tracks; 0 when there is no book or it has no sorted track list.
     */
    private fun countDownloadedTracks(): Int =
        audioBook?.let { audiobook ->
            audiobook.sortedTracks?.filter { it.downloadStatus == DownloadStatus.FINISHED }?.size
                ?: 0
        } ?: 0

    internal fun isCurrentAudioBookPlaying(): Boolean {
        // True only when a book is set, the controller has current metadata, and both give the
        // same loan id.
        return (audioBook != null) && (currentMediaMetadata != null) && (audioBook?.loanId == currentMediaMetadata?.let { com.google.android.gms.common.wrappers.a_2.getLoanId(it) })
    }

    internal suspend fun getPlaybackSpeed(): Float {
        // Speed is stored per productId; without a book or productId the default 1.0 is returned.
        audioBook?.productId?.let { productId ->
            return (repository as SyncRepository).getFloatPref(productId)
        }
        return 1.0f
    }

    /**
     * Taken from the activity held by the AppContext reference; null when the reference is empty
     * or does not hold an AudioPlayerActivity, and every launch through it is then skipped.
     */
    val lifecycleScope: LifecycleCoroutineScope?
        get() = AppContext.contextRef?.let { reference ->
            (reference.get() as? AudioPlayerActivity)?.lifecycleScope
        }

    /**
     * One entry per sorted track, in order, with its duration and whether it is downloaded, plus
     * the book's total seconds; null without a book.
     */
    internal fun buildProgressInfo(): TrackAvailabilities? {
        return audioBook?.let {
            TrackAvailabilities(it.durationInSec, it.sortedTracks.fold(ArrayList<TrackAvailability>()) { acc, track ->
                acc.add(TrackAvailability(track.duration, track.downloadStatus == DownloadStatus.FINISHED))
                acc
            })
        }
    }

    /**
     * Logs the analytics event and asks the owning activity's presenter to release the loan only
     * while playerView is set; the UI states are refreshed in either case.
     */
    fun pauseAndClose() {
        playerView?.let {
            BaseApplication.getAnalytics()
                .logEvent(AnalyticsEvent.IPLAYER_PAUSE_ALL.eventName(), TranslatorList(emptyList<Any>()))
            ((it as AudioPlayerFragment).activity as? AudioPlayerPresenterOwner)?.presenter?.releaseLoan()
        }
        updateUi()
    }

    /**
     * Shows the position within the track at [trackIndex] if that track is downloaded.
     */
    internal fun updateTrackProgress(trackIndex: Int, playbackPosition: Long) {
        // trackIndex is zero-based into sortedTracks, and elementAt throws when it is out of
        // range. Nothing is shown for a track that is not downloaded. The book-wide position adds
        // the seconds before this track, so 30 into a track preceded by 600 seconds gives 630.
        audioBook?.let { audiobook ->
            audiobook.sortedTracks.elementAt(trackIndex).let { track ->
                if (track.downloadStatus == DownloadStatus.FINISHED) {
                    (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setTrackCountText(
                        track.trackNumber,
                        audiobook.trackCount,
                    )
                    (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.updateTimeDisplay(
                        playbackPosition,
                        track.duration,
                        playbackPosition + audiobook.getProgressInSecUntilTrack(track.fileId),
                        audiobook.durationInSec,
                    )
                }
            }
        }
    }

    /**
     * Suspending because it may fall through to prepareOtherAudioBook when this book is not the
     * one loaded.
     */
    internal suspend fun seekToTrack(trackIndex: Int, playbackPosition: Long) {
        audioBook?.let { audioBook ->
            if (isCurrentAudioBookPlaying()) {
                mediaControllerProvider.mediaController?.let { mediaController ->
                    // check if index is there

                    val lookForMediaId = "${audioBook.loanId}-${trackIndex + 1}"
                    // Scans from the last item down, so when ids repeat the highest index wins; if
                    // no item matches, nothing happens.
                    for (i in (mediaController.mediaItemCount - 1) downTo 0) {
                        val mediaItem = mediaController.getMediaItemAt(i)
                        if (mediaItem.mediaId == lookForMediaId) {
                            AppLog.logDebugWithTag(
                                "AudioPlayerControllerPresenter",
                                "Seek to target found ${mediaItem.mediaId}. Track index $trackIndex Position $playbackPosition",
                            )
                            // The position is in seconds, and the controller expects milliseconds.
                            mediaControllerProvider.mediaController?.seekTo(
                                i,
                                playbackPosition * 1000,
                            )
                            // Storing the new position waits until the activity is resumed; the
                            // early return stops the scan after the first match.
                            lifecycleScope?.launchWhenResumed {
                                SetPlaybackPositionSuspendLambda(this@AudioPlayerControllerPresenter, trackIndex, playbackPosition)()
                            }
                            return
                        }
                    }
                }
            } else {
                // Another book is loaded, so this one is prepared with a SEEK action that carries
                // the requested track and position.
                prepareOtherAudioBook(action = PlaybackAction.SEEK, seekData = SeekPrepareData(trackIndex, playbackPosition))
            }
        }
    }

    /**
     * Chooses a start track and position for the current book and hands them to prepareAndPlay.
     * Each missing piece (book, track, loan id, controller) is reported instead of thrown.
     */
    internal suspend fun prepareOtherAudioBook(
        playWhenReady: Boolean = false,
        action: PlaybackAction = PlaybackAction.NONE,
        seekData: SeekPrepareData? = null,
        onReady: (() -> Unit)? = null,
    ) {
        audioBook?.let { audioBook ->
            val progress = audioBook.productId?.let { productId ->
                progressRepository.getProgressByProductId(productId)
            }
            val targetCheckResult = when (action) {
                // For SEEK, the target is the available track whose 1-based number equals
                // trackIndex + 1, at seekData's position; with no such track or no seekData, the
                // result is marked unreachable.
                PlaybackAction.SEEK -> {
                    val track = seekData?.let {
                        val trk = seekData.trackIndex
                        AppLog.logDebugWithTag("AudioPlayerControllerPresenter", "SEEK to index $trk pos ${seekData.progressInTrack}")
                        audioBook.getAvailableTracks().firstOrNull { it.trackNumber == trk + 1 }
                    }
                    ProgressTargetCheck(track != null, track, seekData?.progressInTrack ?: 0)
                }
                else -> {
                    // Every other action uses the saved progress target.
                    checkTarget(progress)
                }
            }
            AppLog.logInfoWithTag("AudioPlayerControllerPresenter", "targetCheckResult is ${targetCheckResult.track}")
            // Without a target track, the first available track is used, at the position the check
            // returned (0 from checkTarget).
            val targetTrack = targetCheckResult.track ?: audioBook.getAvailableTracks().firstOrNull()

            targetTrack?.let { track ->
                audioBook.loanId?.let {
                    val fileId = track.fileId
                    // The position is converted from seconds to milliseconds for the controller.
                    mediaControllerProvider.mediaController?.let { mediaController ->
                        MediaControllerKt.prepareAndPlay(
                            mediaController, mediaItemTree,
                            track.loanId,
                            fileId,
                            targetCheckResult.targetPosition * 1000,
                            action,
                            playWhenReady,
                            onReady,
                        )
                    } ?: AppLog.reportMessageWithTag("AudioPlayerControllerPresenter", "prepareOtherAudioBook; mediaController is NULL")
                } ?: AppLog.reportMessageWithTag("AudioPlayerControllerPresenter", "prepareOtherAudioBook; loanId is NULL")
            } ?: AppLog.reportMessageWithTag("AudioPlayerControllerPresenter", "prepareOtherAudioBook; no playable track found for audiobook ${audioBook.loanId}")
        } ?: AppLog.reportMessageWithTag("AudioPlayerControllerPresenter", "prepareOtherAudioBook; audiobook is NULL")
    }

    /**
     * Shows the given audiobook and restores the displayed track and position.
     */
    internal suspend fun setAudioBook(audioBook: AudioBook) {
        // Stored first, because every helper called below reads this.audioBook.
        this.audioBook = audioBook
        viewOrNull<PlayerView>()?.let {
            val duration = audioBook.durationInSec
            val playbackSpeed = getPlaybackSpeed()
            (it as AudioPlayerControllerView).updateSpeed(playbackSpeed, duration)
        }

        updateUi()

        buildProgressInfo()?.let { progressInfo ->
            (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setSeekBarModel(progressInfo)
        }

        // Default is the first available track, used when neither the player nor saved progress
        // gives a better one.
        var currentTrack = withContext(Dispatchers.Default) {
            FirstAvailableTrackTask(audioBook).invoke(this)
        }

        val productId = audioBook.productId
        val progress = productId?.let { productId ->
            progressRepository.getProgressByProductId(productId)
        }

        // The order is fixed: a live player of this book wins, then the saved progress target,
        // then the first sorted track, then track 1. Each branch returns once it has updated the
        // view.
        if (isCurrentAudioBookPlaying() && mediaControllerProvider.mediaController?.isPlaying == true) {
            // Despite the name, this is the Track matching the controller's current track number;
            // when not found, the default track stays.
            val trackDuration = mediaControllerProvider.mediaController?.currentMediaItem?.mediaMetadata
                ?.trackNumber
                ?.let { audioBook.getTrack(it) }
            if (trackDuration != null) {
                currentTrack = trackDuration
            }

            currentTrack?.let {
                val currentTrackDurationInSec = withContext(Dispatchers.Default) {
                    TrackProgressSecTask(audioBook, it).invoke(this)
                }
                val trackCount = audioBook.trackCount
                // The position shown inside the track comes from the controller, and the task's
                // result is added to it for the book-wide time.
                updateProgressUi(it.trackNumber, it.duration, trackCount, currentPositionInSec, currentPositionInSec + currentTrackDurationInSec)
            } ?: AppLog.reportMessageWithTag("AudioPlayerControllerPresenter", "setAudioBook; No available track found while playing. This is strange!!!")
            updateControlsAlpha()
            updatePlayingState()
            return
        }

        // Not playing here, so the saved progress decides; a reachable target replaces the default
        // track.
        val targetCheckResult = checkTarget(progress)
        currentTrack = targetCheckResult.track ?: currentTrack

        currentTrack?.let { track ->
            val durationInSec = withContext(Dispatchers.Default) {
                TrackProgressSecAltTask(audioBook, track).invoke(this)
            }
            // The in-track position from the progress check is the base, and the task's result is
            // added for the book-wide time.
            val baseProgress = targetCheckResult.targetPosition
            updateProgressUi(track.trackNumber, track.duration, audioBook.trackCount, baseProgress, baseProgress + durationInSec)
            updateControlsAlpha()
            updatePlayingState()
            return
        }

        // no progress target but available track
        audioBook.sortedTracks.firstOrNull()?.let {
            val durationInSec = withContext(Dispatchers.Default) {
                TrackDurationByNumberTask(audioBook, it).invoke(this)
            }
            updateProgressUi(it.trackNumber, durationInSec, audioBook.trackCount, 0, 0)
            updateControlsAlpha()
            updatePlayingState()
            return
        }
        // No tracks at all: track 1 is shown with the duration the task computes.
        val durationInSec = withContext(Dispatchers.Default) {
            FirstTrackDurationTask(audioBook).invoke(this)
        }
        updateProgressUi(1, durationInSec, audioBook.trackCount, 0, 0)
        updateControlsAlpha()
        updatePlayingState()
    }

    /**
     * LOADING until a book is set. Without available tracks, controls still show while the book is
     * enqueued or downloading; otherwise the download-all hint is shown.
     */
    private fun updateControllerState() {
        viewOrNull<PlayerView>()?.setControllerState(
            when {
                (audioBook == null) -> ControllerState.LOADING
                (!audioBook!!.areTracksAvailable()) -> {
                    if (audioBook != null && audioBook!!.isAudioBookEnqueuedOrDownloading()) {
                        ControllerState.CONTROLLS
                    } else {
                        ControllerState.DOWNLOADALLHINT
                    }
                }
                else -> ControllerState.CONTROLLS
            },
        )
    }

    internal fun updateInformationState() {
        // Conditions are tried in order, so a book for which both checks hold shows PAUSE, not
        // ENQUEUED.
        viewOrNull<PlayerView>()?.setInformationState(
            when {
                (audioBook != null && audioBook!!.isDownloading()) -> DownloadState.PAUSE
                (audioBook != null && audioBook!!.isAudioBookEnqueuedOrDownloading()) -> DownloadState.ENQUEUED
                else -> DownloadState.DOWNLOADALL
            },
        )
    }

    internal fun updatePlayingState() {
        viewOrNull<PlayerView>()?.apply {
            // Shows playing only when this book is the loaded one and the controller reports
            // playing; a missing controller counts as not playing.
            setPlaying(isCurrentAudioBookPlaying() && mediaControllerProvider.mediaController?.isPlaying ?: false)
        }
    }

    internal fun updateProgressUi(trackNumber: Int, duration: Long, trackCount: Int, basePosition: Long, absolutePosition: Long) {
        (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setTrackCountText(trackNumber, trackCount)
        if (viewOrNull<PlayerView>()?.userIsProgressDragging == false) {
            (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.updateTimeDisplay(
                basePosition,
                duration,
                absolutePosition,
                audioBook?.durationInSec ?: 0,
            )
        }
    }

    internal fun updateUi() {
        updateControllerState()
        updateInformationState()
    }

    /**
     * Runs the update task only once the activity is resumed; without a book or a lifecycle scope,
     * nothing runs.
     */
    internal fun refreshAudioBook() {
        audioBook?.let {
            lifecycleScope?.launchWhenResumed {
                PlaybackUpdateTask(this@AudioPlayerControllerPresenter, it).invoke(this)
            }
        }
    }

    /**
     * Listens to the playback bus and the media controller, and shows the book's current state.
     * Each registration is made once, so a second call changes nothing.
     */
    fun setUp() {
        AppLog.logInfo("setUp")
        // Registration is checked first because registering the same subscriber twice on the event
        // bus throws.
        if (!PlaybackService.eventBus.isRegistered(this)) PlaybackService.eventBus.register(this)
        if (!mediaControllerProvider.listeners.contains(listener)) mediaControllerProvider.addListener(listener)
        // Shown state is refreshed right after registering, so changes made before setUp are
        // picked up.
        refreshAudioBook()
        updateUi()
    }

    /** Runs block on the main thread; with immediate set, without a dispatch when already there. */
    suspend fun runOnMainThread(immediate: Boolean, block: suspend () -> Unit) =
        withContext(if (immediate) Dispatchers.Main.immediate else Dispatchers.Main) { block() }

    fun getView(): PlayerView? = viewOrNull<PlayerView>()

    /** The view's play state changed: the shown book's state is read again from the player. */
    fun updatePlaybackState() = refreshAudioBook()

    /** The sleep timer's menu: playback stops. */
    fun stopAudio() {
        mediaControllerProvider.mediaController?.pause()
    }

    /**
     * Reverses setUp; the listener is removed from the holder's list directly instead of through a
     * remove call on the holder.
     */
    fun tearDown() {
        AppLog.logInfo("tearDown")
        PlaybackService.eventBus.unregister(this)
        // Cleared so that a later pauseAndClose no longer releases the loan.
        playerView = null
        mediaControllerProvider.listeners.remove(listener)
    }

    /**
     * Delivered on the main thread, so the view and controller can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgressSyncDone(message: ProgressSyncedMessage) {
        // Acts only when the synced progress is for this book's productId and the controller holds
        // an item with this book's loan id.
        message.progress?.let { progress ->
            audioBook?.let { audioBook ->
                if (audioBook.productId == progress.productId) {
                    mediaControllerProvider.mediaController?.let { mediaController ->
                        if (MediaControllerKt.hasMediaId(mediaController, audioBook.loanId)) {
                            // Uses plain launch, not launchWhenResumed, so the seek starts even
                            // while the activity is not resumed.
                            lifecycleScope?.launch {
                                SeekToProgressSuspendLambda(this@AudioPlayerControllerPresenter, progress, audioBook)()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No thread mode is given, so the event bus calls this on the thread that posts the message.
     */
    @Subscribe
    fun trackDataChanged(message: SingleTrackMessage) {
        audioBook?.let { audioBook ->
            message.track.apply {
                // The track is matched by equality, and its fields are copied into the book's own
                // instance so the book's download counts stay current.
                val track = audioBook.sortedTracks.firstOrNull { it == this }
                track?.let {
                    it.copyDataFrom(this)
                    // When every track is downloaded, the download info is hidden; otherwise the
                    // downloaded and total counts are shown.
                    if (countDownloadedTracks() == audioBook.trackCount) {
                        (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setDownloadInfoVisible(false)
                    } else {
                        (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setFileCountText(
                            countDownloadedTracks(),
                            audioBook.sortedTracks.size,
                        )
                        // Reads the sticky active-download event; loading progress is shown only
                        // when that download is this track's file.
                        val activeDownload = (DownloadService.eventBus.getStickyEvent(ActiveDownloadMessage::class.java) as ActiveDownloadMessage?)?.downloadable
                        if (activeDownload?.fileId == this.fileId) {
                            (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setLoadingProgress(this.progress)
                        }
                    }
                }
            }
        }
        // The seek-bar model is rebuilt even when the track was not found, because it reads every
        // track's current status.
        buildProgressInfo()?.let { progressInfo ->
            (viewOrNull<PlayerView>() as AudioPlayerControllerView?)?.setSeekBarModel(progressInfo)
        }
    }
}
