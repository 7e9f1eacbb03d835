package app.startup2

import app.context.AppContext
import app.db2.MigrationRunner
import app.log.AppLog
import app.once.OneShotValue
import app.startup3.StartUpListener

/**
 * The splash screen's side of a start-up pass: the schedulers report progress, failure and the
 * end of their tasks here, and it posts the matching [SplashState] on the splash live data.
 *
 * @param retryAllowed true once the first sync has been done (a regular start), so progress is
 * shown as an update rather than the first download.
 * @param startTime when the pass began, for the log.
 */
class StartupCheck(
    @JvmField val owner: SplashRepository2,
    @JvmField val retryAllowed: Boolean,
    private val startTime: Long
) : StartUpListener {

    /**
     * Every start-up task has ended.
     */
    fun stopStartUpService() {
        AppLog.logInfoWithTag(SplashRepository2.TAG, "Start-up tasks ended after ${System.currentTimeMillis() - startTime} ms")
        startDelayedTask()
    }

    /**
     * True while a data migration runs; the schedulers then leave failed tasks alone.
     */
    suspend fun checkMigration(): Boolean = MigrationRunner(AppContext.requireContext()).isRunning()

    /**
     * A mandatory task of the first sync failed or the connection was lost: the splash offers to
     * retry.
     */
    fun showInitialRetryDialog(message: String? = null) {
        owner.liveData.postValue(OneShotValue(InitialErrorState(ErrorCode.INITIAL_RETRY, message)))
    }

    /**
     * The mandatory tasks are done: the splash goes on, once.
     */
    fun startDelayedTask() {
        val current = owner.liveData.value?.value
        if (current !== Succeeded.INSTANCE) {
            owner.liveData.postValue(OneShotValue(Succeeded.INSTANCE))
        }
    }
}
