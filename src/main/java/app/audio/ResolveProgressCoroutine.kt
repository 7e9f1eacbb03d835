/*
 * Chooses how to start downloading a track when stored listening progress exists for the same
 * product. Progress is read from the repository by product id, and its majorPosition selects a
 * track in the audio book. Depending on that track's state, the requested download is restarted
 * right away or the user is asked on the main thread. Restarting means canceling the loan's
 * download with a user-interaction reason, then starting the download service with the track and
 * product data.
 */
package app.audio

import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData
import com.google.android.gms.common.wrappers.a_2
import com.google.firebase.heartbeatinfo.e_2
import app.download3.CancelReason
import app.flow.ProgressRepositoryImpl
import app.flow.ProgressStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AudioPlayerController.resolveProgress(
    downloadable: Downloadable,
    track: Track,
    activity: AudioPlayerActivity
) {
    val component = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
    val storedProgress = component.progressRepositoryProvider.get() as ProgressStore

    var handled = false
    // The repository must be a ProgressRepositoryImpl; any other implementation makes this cast
    // throw.
    val progress = (storedProgress as ProgressRepositoryImpl)
        .getProgressByProductId(downloadable.productId)

    if (progress != null) {
        // majorPosition is used as the track key; a position with no matching track falls through
        // to the restart below.
        val foundTrack = audioBook.getTrack(progress.majorPosition)
        if (foundTrack != null) {
            val downloadsList = e_2.getDownloads()
            // A null download list counts as not downloading; each entry is cast to Downloadable,
            // so any other item throws.
            val isDownloading = downloadsList?.any {
                val item = it
                (item as Downloadable).productId == downloadable.productId
            } ?: false

            // Example: progress on track 3, user asks for track 5; if track 3 is unavailable and
            // its product not downloading, the prompt appears, otherwise track 5 restarts
            // directly.
            if (foundTrack.isContentAvailable() ||
                isDownloading ||
                foundTrack.trackNumber == track.trackNumber
            ) {
                val cancelReason = CancelReason.USER_INTERACTION
                (AudioPlayerController.downloadController as app.download3.AutoDownloadsController).cancelDownload(
                    track.loanId,
                    cancelReason
                )

                e_2.startDownloadService(
                    activity,
                    TrackDownloadData(track, productShort, productDetail)
                )
            } else {
                // The dialog is built and shown on the main thread, as Android UI requires.
                withContext(Dispatchers.Main) {
                    showDownloadPrompt(activity, this@resolveProgress, track, foundTrack)
                }
            }
            // Set in both branches, so the fallback below runs only without progress or a matching
            // track.
            handled = true
        }
    }

    if (!handled) {
        val cancelReason = CancelReason.USER_INTERACTION
        (AudioPlayerController.downloadController as app.download3.AutoDownloadsController).cancelDownload(
            track.loanId,
            cancelReason
        )

        e_2.startDownloadService(
            activity,
            TrackDownloadData(track, productShort, productDetail)
        )
    }
}
