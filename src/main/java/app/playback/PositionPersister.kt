/*
 * Computes listening progress for one track of an audiobook and saves it to the local progress
 * repository, and can also start a remote send. Book-level progress adds the durations of earlier
 * tracks to the position within the current track. Track-level progress is the position over the
 * track's length. owner.audioBook must be set before invoke, or the non-null assertion throws.
 */
package app.playback

import app.context.AppComponent
import app.context.AppContext
import app.flow.ProgressRepositoryImpl
import app.log.AppLog
import app.sync.RemoteProgressSendTask
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import dagger.hilt.android.EntryPointAccessors
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PositionPersister(
    private val tracks: Array<Track>,
    private val track: Track,
    private val position: Long,
    private val owner: ExtendedEventListener,
    private val sendRemote: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        var elapsedSum = 0L
        val checkedTrack = track

        // Sum the durations of the tracks that come before the current track
        for (i in tracks.indices) {
            // fileId is read as a one-based track number, and a non-numeric id counts as 1, so
            // nothing is added. For example, fileId "3" sums tracks[0] and tracks[1], then breaks
            // at i = 2.
            if (i + 1 >= (checkedTrack.fileId.toIntOrNull() ?: 1)) break
            elapsedSum += tracks[i].duration
        }

        // position is in milliseconds, while track durations are summed as seconds, so the
        // position is converted before adding.
        val elapsedInSeconds = (position / 1000L) + elapsedSum
        val book = owner.audioBook!!
        // A zero book duration gives 0.0 instead of dividing by zero, and the ratio is capped at
        // 1.0. For example, 1800 s elapsed of 3600 s gives 0.5.
        val ratioMinor = if (book.durationInSec == 0L) 0.0 else min(1.0, elapsedInSeconds.toDouble() / book.durationInSec)

        // This is not clamped, so it goes negative when elapsed time exceeds the book's duration.
        val remainingSeconds = book.durationInSec - elapsedInSeconds
        val remainingTime = remainingSeconds * 1000L
        val selleVex = ProductShort_OLD.SelleVex.Audiobook
        val timestampSec = System.currentTimeMillis() / 1000L

        val trackDuration = checkedTrack.duration
        val ratioMajor = if (trackDuration == 0L) 0.0 else {
            // For example, position 30000 ms in a 60 s track gives 30000 / 60000 = 0.5. Anything
            // past the end is capped at 1.0.
            val r = position.toDouble() / (trackDuration * 1000L)
            if (r > 1.0) 1.0 else r
        }

        val newProgress = Progress(
            checkedTrack.productId,
            selleVex,
            timestampSec,
            checkedTrack.fileId,
            ratioMajor,
            ratioMinor,
            remainingTime,
            System.currentTimeMillis(),
            false,
            null
        )

        AppLog.logDebug(
            "persistPlaybackPosition; New progress " + newProgress.productId + " " + newProgress.minorPosition + " track " + newProgress.majorPosition
        )

        val appContext = AppContext.requireContext()
        val appComponent = EntryPointAccessors.fromApplication(appContext, Any::class.java) as AppComponent
        val progressRepository = appComponent.progressRepositoryProvider.get() as ProgressRepositoryImpl

        // The remote send below is only launched after this call returns, so it follows the local
        // save.
        progressRepository.upsertProgress(newProgress)

        if (sendRemote) {
            AppLog.logDebug("persistPlaybackPosition; Send to remote")
            val sync = owner.progressSync
            val productId = newProgress.productId
            // The send runs on the sync's own scope and is not awaited here.
            sync.scope.launch(block = RemoteProgressSendTask(sync, productId))
        }
    }
}
