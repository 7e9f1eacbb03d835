/*
 * Asks the user, through a two-button styled alert dialog, how to proceed when a download
 * conflicts with saved progress on another track. Both buttons share one DownloadTrackChoice,
 * which receives the controller, both tracks and the activity; the negative button reports 0 and
 * the positive button 1.
 */
package app.audio

import app.audio.DownloadTrackChoice
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import app.dialog.BooleanCallbackListener
import app.dialog.StyledAlertDialogBuilder

internal suspend fun showDownloadPrompt(
    activity: AudioPlayerActivity,
    controller: AudioPlayerController,
    track: Track,
    otherTrack: Track
) {
    val continuation = DownloadTrackChoice(
        controller,
        track,
        activity,
        otherTrack,
        1
    )

    val builder = StyledAlertDialogBuilder(activity)
    builder.setTitle(activity.getString(2132082839))
    builder.setMessage(activity.getString(2132082838))
    builder.setNegativeButton(
        activity.getString(2132082837),
        BooleanCallbackListener(0, continuation)
    )

    builder.setPositiveButton(
        activity.getString(2132082836),
        BooleanCallbackListener(1, continuation)
    )

    // The call returns as soon as the dialog is shown; the choice is handled later through the
    // shared listeners.
    builder.create().show()
}
