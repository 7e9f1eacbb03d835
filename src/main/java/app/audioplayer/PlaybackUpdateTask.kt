/*
 * Refreshes the player screen from the host presenter in one pass. It first sets the speed label,
 * the seek-bar maximum, the general UI and the seek-bar model, then the per-track progress line.
 * For that line it takes the first source available: the track the player is playing now, else the
 * saved progress for the book's product id, else track 1 at position zero.
 */
package app.audioplayer

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerSeekBar
import com.calvano.digital.library.mobile.android.player.view.PlaybackSpeedView
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import app.flow.ProgressRepositoryImpl
import com.google.android.gms.common.wrappers.CollectionUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Orchestrates player UI state updates: reads current player state,
 * updates the seek-bar, speed label, and progress UI.
 */
class PlaybackUpdateTask(
    private val host: AudioPlayerControllerPresenter,
    private val audioBook: AudioBook
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val speed = host.getPlaybackSpeed()
        // The casts throw if the view is not an AudioPlayerControllerView; with no view the block
        // is skipped, but updateUi still runs.
        host.getView()?.let { view ->
            val max = audioBook.trackCount
            val progressMax = audioBook.durationInSec
            view as AudioPlayerControllerView
            (view.extrasBinding.titleView as PlaybackSpeedView).updateSpeedLabel(speed)
            (view.detailsBinding.progressSeekBar as AudioPlayerSeekBar).max = progressMax.toInt()
        }
        host.updateUi()

        val progressInfo = host.buildProgressInfo()
        if (progressInfo != null) {
            (host.getView() as AudioPlayerControllerView?)?.setSeekBarModel(progressInfo)
        }

        // The live track is found only when this book is playing and the player metadata gives a
        // media id that host.audioBook maps to a track.
        var trackOfCurrentExo: Track? = null
        val isCurrentExo = host.isCurrentAudioBookPlaying()
        val currentItemMetadata = if (isCurrentExo) host.currentMediaMetadata else null
        val mediaId = currentItemMetadata?.let { CollectionUtils.getMediaId(it) }
        val audioBookAlt = host.audioBook
        if (isCurrentExo && currentItemMetadata != null && mediaId != null && audioBookAlt != null) {
            trackOfCurrentExo = audioBookAlt.getTrack(mediaId)
        }

        if (trackOfCurrentExo != null) {
            val currentAudioNumber = trackOfCurrentExo.trackNumber
            val audiosCount = audioBook.trackCount
            val currentAudioDurInSec = trackOfCurrentExo.duration
            val currentAudioPosInSec = host.currentPositionInSec
            // The last argument is the overall position: the in-track seconds plus the seconds
            // before this track, e.g. 30 + 120 = 150.
            val progressSecBeforeCurrentAudio = audioBook.getProgressInSecUntilTrack(trackOfCurrentExo.fileId)
            host.updateProgressUi(
                currentAudioNumber,
                currentAudioDurInSec,
                audiosCount,
                currentAudioPosInSec,
                host.currentPositionInSec + progressSecBeforeCurrentAudio
            )
            return
        }

        val pId = audioBook.productId
        var progress: Progress? = null
        // With no product id the lookup is skipped and the track-1 default applies.
        if (pId != null) progress = (host.progressRepository as ProgressRepositoryImpl).getProgressByProductId(pId)
        val audioBookCount = audioBook.trackCount

        if (progress != null) {
            val position: String? = progress.majorPosition
            // A null majorPosition is looked up as an empty id; if no track matches, this throws.
            val audio = audioBook.getTrack(position ?: "")
                ?: throw RuntimeException("There has to be a track with the fileId $position in this AudioBook")
            // If the track is not fully downloaded, the progress UI is left unchanged.
            if (audio.downloadStatus == DownloadStatus.FINISHED) {
                // minorPosition acts as a fraction of the track duration: 0.25 of 400 seconds
                // gives 100, truncated to whole seconds.
                val positionInSec = (progress.minorPosition * audio.duration.toDouble()).toLong()
                val progressSecBeforeCurrentAudio = audioBook.getProgressInSecUntilTrack(audio.fileId)
                host.updateProgressUi(
                    audio.trackNumber,
                    audio.duration,
                    audioBookCount,
                    positionInSec,
                    progressSecBeforeCurrentAudio + positionInSec
                )
            }
        } else {
            // Without saved progress, track 1 is shown at zero, with a 0L duration if track 1 is
            // missing.
            val currentAudioDurInSec = audioBook.getTrack(1)?.duration ?: 0L
            host.updateProgressUi(1, currentAudioDurInSec, audioBookCount, 0L, 0L)
        }
    }
}
