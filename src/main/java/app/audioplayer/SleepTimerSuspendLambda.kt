/*
 * Starts the sleep timer on the main thread: sends the duration to the media controller as a
 * position command when a controller exists, then activates the SleepTimerView held in the player
 * view's subtitle slot.
 */
package app.audioplayer

import app.media.MediaControllerKt
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.calvano.digital.library.mobile.android.player.view.SleepTimerView

class SleepTimerSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter,
    private val durationMs: Long
) {

    suspend operator fun invoke() {
        presenter.runOnMainThread(false) {

            presenter.mediaControllerProvider.mediaController.let {
                it?.let { controller -> MediaControllerKt.sendPositionCommand(controller, durationMs) }
            }
            presenter.getView()?.let {
                val sleepTimerView = (it as AudioPlayerControllerView).extrasBinding.subtitleView
                (sleepTimerView as SleepTimerView).activate()
            }
        }
    }


}
