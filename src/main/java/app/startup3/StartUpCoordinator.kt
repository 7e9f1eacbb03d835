/*
 * Picks one startup scheduler per run and drives it. checkAddAndPerformTasks runs under a mutex
 * and ignores calls while a run is in progress. Otherwise it stores the listener, builds a
 * StartUpManager when the repository flag is set or an InitialStartUpTaskScheduler when it is not,
 * and then starts it online or calls execute offline. finish and reset clear the mandatory or the
 * optional tasks respectively, drop the scheduler and listener, and clear the in-progress flag so
 * the next call can begin a new run.
 */
package app.startup3

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.account.DownloadRepository
import app.analytics.NetworkUtils
import app.entrypoint.ServiceLocator
import app.log.AppLog
import app.startup2.ConnectivityChecker
import app.startup2.StartupCheck
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StartUpCoordinator(context: Context, private val factory: CacheEntryType.Companion = CacheEntryType) {

    private val connectivity: DownloadRepository = EntryPointAccessors.fromApplication(context, ServiceLocator::class.java).cacheStore
    private var listener: StartUpListener? = null
    /**
     * Readable from outside, assigned only by createScheduler and cleared by finish and reset.
     */
    var scheduler: PeriodicTaskScheduler? = null
        private set
    /**
     * True from the first accepted call until finish or reset. The mutex guards only the
     * check-and-set here, and finish and reset write it without the lock.
     */
    private var alreadyPerforming = false
    private val mutex = Mutex()

    suspend fun checkAddAndPerformTasks(listener: StartupCheck) {
        AppLog.logInfo("Checking and performing tasks; listener=$listener")
        mutex.withLock {
            AppLog.logInfo("Really checking and performing tasks; alreadyPerforming=$alreadyPerforming")
            // A second call during a run returns at once, and its listener is not stored.
            if (alreadyPerforming) return
            alreadyPerforming = true

            io.sentry.Sentry.addBreadcrumb("checkAddAndPerformTasks — listener=$listener")
            this.listener = listener
            createScheduler()

            scheduler?.also {
                val connectionVerified = NetworkUtils.connectionVerified
                if (ConnectivityChecker.isOnline()) {
                    // Passes the scheduler's own callback and maps, so start fills the same maps
                    // the scheduler later checks for completion.
                    it.start(it.taskCallback, it.mandatoryTasks, it.notMandatoryTasks)
                } else {
                    it.execute()
                }
            }
        }
    }

    private suspend fun createScheduler() {
        val originalListener = listener ?: return
        // A true flag selects StartUpManager, and false selects the first-launch scheduler.
        scheduler = if (connectivity.fetchFlag()) {
            AppLog.logInfo("Creating RegularStartUpTaskScheduler")
            io.sentry.Sentry.addBreadcrumb("RegularStartUpTaskScheduler — originalListener=${originalListener}, listener=${listener}, factory=${factory}, finishListener=${this@StartUpCoordinator}")
            StartUpManager(listener!!, this@StartUpCoordinator)
        } else {
            AppLog.logInfo("Creating InitialStartUpTaskScheduler")
            io.sentry.Sentry.addBreadcrumb("InitialStartUpTaskScheduler — originalListener=${originalListener}, listener=${listener}, factory=${factory}, finishListener=${this@StartUpCoordinator}")
            InitialStartUpTaskScheduler(listener!!, this@StartUpCoordinator)
        }
    }

    /**
     * Invoked by InitialStartUpTaskScheduler once all its tasks have run.
     */
    fun finish() {
        AppLog.logInfo("PeriodicTaskScheduler; specificTaskScheduler=$scheduler finished")
        scheduler?.clearMandatoryTasks()
        scheduler = null
        io.sentry.Sentry.addBreadcrumb("finish — listener to null")
        listener = null
        alreadyPerforming = false
    }

    /**
     * Unlike finish, it clears the optional tasks rather than the mandatory ones and logs a
     * warning.
     */
    fun reset() {
        AppLog.reportWarning("Resetting PeriodicTaskScheduler; specificTaskScheduler=$scheduler")
        scheduler?.clearNotMandatoryTasks()
        scheduler = null
        io.sentry.Sentry.addBreadcrumb("resetEverything — listener to null")
        listener = null
        alreadyPerforming = false
    }
}
