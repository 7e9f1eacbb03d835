/*
 * Schedules the presenter's executor connection on the main thread when invoked.
 */
package app.audioplayer

class ControllerSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter
) {
    suspend operator fun invoke() {
        presenter.runOnMainThread(false) {
            presenter.scheduleExecutorConnection()
        }
    }

}
