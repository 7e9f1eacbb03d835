package app.download3

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import app.audio.AudioPlayerController
import com.google.firebase.heartbeatinfo.e_2

/**
 * The answer of the audiobook's corrupted-progress dialog (kind 1; BooleanCallbackListener kinds 2
 * and 3 pass it true or false): the loan's running downloads are cancelled and all its tracks
 * downloaded again, with the tracks before the stored position when the answer is true.
 */
class MultiCaseLambda(
    private val kind: Int,
    private val activity: AudioPlayerActivity,
    private val controller: AudioPlayerController,
    private val loanId: String
) : (Boolean) -> Unit {

    override fun invoke(includePreviousTracks: Boolean) {
        (AudioPlayerController.downloadController as AutoDownloadsController).cancelDownload(
            loanId,
            CancelReason.USER_INTERACTION
        )
        e_2.startAudiobookDownloads(
            activity,
            loanId,
            controller.productShort,
            controller.productDetail,
            includePreviousTracks
        )
    }
}
