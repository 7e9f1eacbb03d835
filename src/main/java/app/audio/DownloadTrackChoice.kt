package app.audio

import app.download3.AutoDownloadsController
import app.download3.CancelReason
import com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.google.firebase.heartbeatinfo.e_2

/**
 * The answer of the download prompt (BooleanCallbackListener kinds 0 and 1): true downloads the
 * track of the stored progress instead of the requested one, false the requested track. Any
 * running download of the loan is cancelled first, as resolveProgress does without asking.
 */
class DownloadTrackChoice(
    private val controller: AudioPlayerController,
    private val track: Track,
    private val activity: AudioPlayerActivity,
    private val progressTrack: Track,
    private val kind: Int
) : (Boolean) -> Unit {

    override fun invoke(downloadProgressTrackInstead: Boolean) {
        val chosen = if (downloadProgressTrackInstead) progressTrack else track
        (AudioPlayerController.downloadController as AutoDownloadsController).cancelDownload(
            chosen.loanId,
            CancelReason.USER_INTERACTION
        )
        e_2.startDownloadService(
            activity,
            TrackDownloadData(chosen, controller.productShort, controller.productDetail)
        )
    }
}
