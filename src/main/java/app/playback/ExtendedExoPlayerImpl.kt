/*
 * A media3 player subclass that takes its audiobook provider, progress store and download
 * repository from the Hilt application component, listens on the playback service's event bus for
 * stop and volume messages, and attaches its own event listener. Loading media items goes through
 * MediaItemsLoader on the main dispatcher. When the three-argument overload loads items of a
 * different product while something is playing, the current whole-book position is turned into a
 * Progress record and handed to PositionLogger on the IO dispatcher. Seeking back and forward can
 * cross into the previous or next media item, using the duration stored in each item's extras.
 */
package app.playback

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import app.audio.AudioVolumeMessage
import app.audiobooks.AudioBooksProvider
import app.account.DownloadRepository
import app.audioplayer.ProgressTargetCheck
import app.context.AppComponent
import app.context.AppContext
import app.coroutines.SleepMonitor
import androidx.media3.common.MediaMetadata
import app.extras.ExtraKeys
import dagger.hilt.android.EntryPointAccessors
import app.flow.ProgressStore
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max
import kotlin.math.min

class ExtendedExoPlayerImpl(
    context: Context,
) : ExtendedPlayer(context) {

    /**
     * Not assigned anywhere in this class, so it stays null unless set from outside.
     */
    var sleepMonitor: SleepMonitor? = null

    val audioBooksProvider: AudioBooksProvider
    val progressStore: ProgressStore
    val downloadRepository: DownloadRepository

    val listener: ExtendedEventListener

    /**
     * Speed is reset to 1.0 first. Dependencies come from the application-level entry point, so
     * AppContext must already hold a context when this player is constructed.
     */
    init {
        setPlaybackSpeed(1.0f)

        val component = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        audioBooksProvider = component.syncManager
        progressStore = component.sessionManager
        downloadRepository = component.cacheStore

        val bus = PlaybackService.eventBus
        // The isRegistered check stops EventBus from throwing if this same instance is already
        // subscribed.
        if (!bus.isRegistered(this)) bus.register(this)

        listener = ExtendedEventListener(this)
        addListener(listener)
    }

    /**
     * Checks whether the track referenced by [progress] is downloaded and, if so,
     * returns it together with the position to start from.
     */
    internal suspend fun checkTarget(book: AudioBook, progress: Progress?): ProgressTargetCheck {
        // Without progress, or when the book has no track for majorPosition, the result is
        // reachable with no track and position 0. Only a track that exists but hasn't finished
        // downloading makes it unreachable.
        var targetReachable = true
        var targetTrack: Track? = null
        var position: Long? = null
        if (progress != null) {
            val track = withContext(Dispatchers.IO) { book.getTrack(progress.majorPosition) }
            if (track != null) {
                if (track.downloadStatus == DownloadStatus.FINISHED) {
                    AppLog.logInfoWithTag("AudioPlayerControllerPresenter", "checkTarget; New Sync Target reachable")
                    targetTrack = track
                    // minorPosition is a fraction of the track, so 0.25 of a track with duration
                    // 400 gives 100, in the same unit as track.duration.
                    position = (progress.minorPosition * track.duration).toLong()
                } else {
                    AppLog.logInfoWithTag("AudioPlayerControllerPresenter", "checkTarget; New Sync Target NOT reachable")
                    targetReachable = false
                }
            }
        }
        val result = ProgressTargetCheck(targetReachable, targetTrack, position ?: 0L)
        AppLog.logVerboseWithTag("AudioPlayerControllerPresenter", "checkTarget; Result $result")
        return result
    }

    /**
     * Returns without logging if nothing is playing, if both product IDs are equal (including both
     * null), or if the book, file ID or track can't be resolved.
     */
    internal fun syncProgress(specifiedMediaItems: List<MediaItem>) {
        // Only sync while something is playing.
        if (!player.isPlaying) return

        // Only sync when the new items belong to a different product than the current one.
        val newProductID = specifiedMediaItems
            .firstOrNull()?.mediaMetadata?.productID
        val oldProductID = player.currentMediaItem?.mediaMetadata?.productID

        if (newProductID == oldProductID) return
        // The old product is used, so the record describes what was playing before the switch.
        val productID = player.currentMediaItem?.mediaMetadata?.productID ?: return

        AppLog.logInfoWithTag(TAG, "syncProgress; current productId $oldProductID new productId $newProductID")

        val book = audioBooksProvider.findAudioBook(productID)?.audioBook ?: return
        val fileID = player.currentMediaItem?.mediaMetadata?.fileID ?: return
        val track = book.getTrack(fileID) ?: return

        // The currentPosition only returns the current position of the playing track,
        // not the total position in the complete audiobook. Hence we have to iterate
        // over the tracks of the book manually.
        val trackDurations = book.sortedTracks.toTypedArray()
        val currentPosition = player.currentPosition
        var totalCurrentPositionInSec = 0L // Global position from start of book in seconds
        for (i in trackDurations.indices) {
            // Earlier tracks are summed by index. With fileId "3", indices 0 and 1 are added and
            // the loop stops at 2. A non-numeric fileId counts as 1, so nothing is added.
            if (i + 1 >= (track.fileId.toIntOrNull() ?: 1)) break
            totalCurrentPositionInSec += trackDurations[i].duration
        }
        // Track durations are summed as seconds while currentPosition is in milliseconds, so the
        // position is divided by 1000.
        totalCurrentPositionInSec += currentPosition / 1000L

        // Fraction of the current track: 30,000 ms into a 120 s track gives 0.25. A zero duration
        // yields 0 instead of dividing by zero.
        val chapterProgressRatio = if (track.duration == 0L) 0.0 else
            currentPosition.toDouble() / (track.duration * 1000L)
        val bookProgressRatio = if (book.durationInSec == 0L) 0.0
            else (totalCurrentPositionInSec.toDouble() / book.durationInSec).coerceAtMost(1.0)
        // Remaining book time, converted from seconds to milliseconds: a 3,600 s book at 900 s
        // gives 2,700,000.
        val bookDurationLeft = (book.durationInSec - totalCurrentPositionInSec) * 1000

        val progress = Progress(
            productId = track.productId,
            selleVex = ProductShort_OLD.SelleVex.Audiobook,
            // In seconds
            createdTimeSeconds = System.currentTimeMillis() / 1000L,
            majorPosition = track.fileId,
            minorPosition = chapterProgressRatio.coerceAtMost(1.0),
            progressNormalized = bookProgressRatio,
            progressLeft = bookDurationLeft,
            lastUpdateTimeMillis = System.currentTimeMillis(),
            syncedToServer = false,
            lastUsedReader = null
        )

        // Logging runs in a new IO-scoped coroutine, so this call doesn't wait for it. That scope
        // isn't tied to the player's lifetime.
        CoroutineScope(Dispatchers.IO).launch { PositionLogger(progress, this@ExtendedExoPlayerImpl)() }
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order, queued even when posted from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onStopAllMediaPlayback(message: StopAllMediaPlaybackMessage) {
        AppLog.logInfoWithTag(TAG, "onStopAllMediaPlayback")
        // Stopping and then clearing leaves the player idle with an empty playlist.
        stop()
        clearMediaItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onVolumeChanged(message: AudioVolumeMessage) {
        // The message carries a percentage: 75 becomes 0.75, and anything outside 0–100 is clamped
        // to 0–1.
        val volume = message.volume / 100.0f
        this.volume = volume.coerceIn(0f, 1f)
    }

    /**
     * Both arguments are ignored, so attributes passed here never reach the underlying player.
     */
    override fun setAudioAttributes(audioAttributes: AudioAttributes, handleAudioFocus: Boolean) {
        // Audio focus is handled elsewhere; make sure we don't use Exoplayer's functionality.
        return
    }

    /**
     * Delegates with resetPosition false.
     */
    override fun setMediaItems(mediaItems: List<MediaItem>) {
        setMediaItems(mediaItems, false)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
        AppLog.logDebugWithTag(TAG, "setMediaItems; mediaid ${mediaItems.firstOrNull()?.mediaId} resetposition $resetPosition")
        // MediaItemsLoader does the loading later on the main dispatcher, so the items are not set
        // yet when this returns.
        CoroutineScope(Dispatchers.Main).launch { MediaItemsLoader(mediaItems, this@ExtendedExoPlayerImpl, resetPosition)() }
    }


    override fun setMediaItems(
        mediaItems: List<MediaItem>,
        startIndex: Int,
        startPositionMs: Long,
    ) {
        // Progress is synced against the item still playing before super replaces it. Swapping
        // these two lines would read the new item.
        syncProgress(mediaItems)
        super.setMediaItems(mediaItems, startIndex, startPositionMs)
    }

    /** The wrapped player's own loading of the items, without the progress lookup. */
    internal fun superSetMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) =
        super.setMediaItems(mediaItems, resetPosition)

    override fun play() {
        AppLog.logDebugWithTag(TAG, "play;")
        // The SpeedApplier launch is queued on the main dispatcher, so it runs after super.play()
        // has returned.
        playWhenReady = true

        CoroutineScope(Dispatchers.Main).launch { SpeedApplier(this@ExtendedExoPlayerImpl)() }

        super.play()
    }

    override fun pause() {
        AppLog.logDebugWithTag(TAG, "pause;")
        super.pause()
    }

    override fun release() {
        // The listener cleanup is launched only after super.release(), so it runs against an
        // already released player.
        super.release()
        AppLog.logDebugWithTag(TAG, "Releasing Sleep Timer")
        CoroutineScope(Dispatchers.Main).launch { ListenerRemover(this@ExtendedExoPlayerImpl)() }
    }

    override fun seekBack() {
        val player = player
        try {
            val currentPosition = player.currentPosition
            val seekAmount = player.seekBackIncrement
            // Crossing needs a previous item. At 3 s into a track, with a 10 s increment and a 60
            // s previous track, the carryover is 7 s and playback lands at 53 s.
            if (currentPosition < seekAmount && player.currentMediaItemIndex > 0) {
                // We wrapped around the current track, figure out how much we moved
                // into the previous track and jump there.
                val carryover = max(0L, seekAmount - currentPosition)
                val previousIndex = player.currentMediaItemIndex - 1
                val previousDuration = getMediaItemAt(previousIndex).mediaMetadata.trackDuration
                // If the carryover exceeds the previous track's duration, or its extras have no
                // duration (0), the jump lands at that track's start.
                val amount = max(0L, previousDuration - carryover)
                AppLog.logDebugWithTag(TAG, "CUSTOM_COMMAND_REWIND switching to track $previousIndex position $amount")
                // In order to skip back to a previous track, I am currently abusing seek-to
                seekTo(previousIndex, amount)
            } else {
                // Just jump back within the current track
                super.seekBack()
            }
        } catch (e: Exception) {
            // Any failure, such as an index out of range, falls back to an ordinary seek within
            // the current track.
            AppLog.reportException(e)
            super.seekBack()
        }
    }

    override fun seekForward() {
        val player = player
        try {
            val currentPosition = player.currentPosition
            // Floored at zero, so an overshooting position or a negative duration counts as
            // nothing left.
            val remaining = max(0L, player.contentDuration - currentPosition)
            val seekAmount = player.seekForwardIncrement
            // With 4 s left and a 10 s increment, the carryover is 6 s and the next item starts at
            // 6 s. The last item never crosses.
            if (remaining < seekAmount && player.currentMediaItemIndex < player.mediaItemCount - 1) {
                val carryover = max(0L, seekAmount - remaining)
                val nextIndex = player.currentMediaItemIndex + 1
                // Capped at the next track's duration from its extras, so a missing duration (0)
                // lands at its start.
                val amount = min(getMediaItemAt(nextIndex).mediaMetadata.trackDuration, carryover)
                AppLog.logDebugWithTag(TAG, "CUSTOM_COMMAND_FORWARD switching to track $nextIndex position $amount")
                // In order to skip ahead to the next track, I am currently abusing seek-to
                seekTo(nextIndex, amount)
            } else {
                // Just jump ahead within the current track
                super.seekForward()
            }
        } catch (e: Exception) {
            // Same fallback as seekBack: report the error, then seek within the current track.
            AppLog.reportException(e)
            super.seekForward()
        }
    }

    companion object {
        private const val TAG = "ExtendedExoPlayerImpl"
    }
}

/** The product, file and duration a track's media item carries in its extras. */
private val MediaMetadata.productID: String? get() = extras?.getString(ExtraKeys.PRODUCT_ID_EXTRA)
private val MediaMetadata.fileID: String? get() = extras?.getString(ExtraKeys.FILE_ID_EXTRA)
/**
 * A missing extras bundle or duration key reads as 0.
 */
private val MediaMetadata.trackDuration: Long get() = extras?.getLong(ExtraKeys.DURATION_EXTRA) ?: 0L
