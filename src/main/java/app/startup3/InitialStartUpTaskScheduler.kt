/*
 * Runs the first-launch set of startup tasks and ends the startup flow once every registered task
 * has a recorded execution time. start fills the mandatory map with a user-details task plus one
 * task per entry of initialTasks, and puts one preload task in the optional map. Each loadTasks
 * call re-checks completion, and processTask decides what a finished task means. When everything
 * has run, it clears pending sync, persists times, stops the connection receiver and startup
 * service, and calls the coordinator's finish. With no connection, execute and stop both show the
 * retry dialog.
 */
package app.startup3

import dagger.hilt.android.EntryPointAccessors

import app.account.DownloadRepository
import app.analytics.ErrorCode
import app.context.AppContext
import app.entrypoint.ServiceLocator
import app.log.AppLog
import app.startup2.StartupCheck
import app.task.KrakenTaskCallback
import app.task3.BaseTask
import app.task3.NetworkType2
import app.task3.PreloadBrowseItemsTask
import app.task3.UserDetailsTask
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitialStartUpTaskScheduler(
    private val listener: StartUpListener,
    private val finishListener: StartUpCoordinator
) : PeriodicTaskScheduler(listener) {

    /**
     * Repository taken from the application's Hilt entry point; in this class it is used only to
     * clear pending sync once startup completes.
     */
    private val connectivity: DownloadRepository =
        EntryPointAccessors.fromApplication(AppContext.requireContext(), ServiceLocator::class.java).cacheStore

    /**
     * Each type here becomes one mandatory task in start, keyed by the created task and mapped
     * back to the type that made it.
     */
    private val initialTasks = arrayListOf(
        CacheEntryType.UPDATED_USER_LOANS,
        CacheEntryType.BROWSE_ITEMS,
        CacheEntryType.PRELOAD_OFFLINE_LOANS,
        CacheEntryType.GET_ALL_PRODUCTS,
        CacheEntryType.AVAILABILITIES,
        CacheEntryType.DYNAMIC_CONFIGURATION,
        CacheEntryType.MODIFIED_PRODUCTS
    )

    override fun getHost() = listener

    override suspend fun loadTasks(wasNetError: Boolean) {
        awaitTasksAndStop()
    }

    override suspend fun processTask(task: BaseTask) {
        performTask(task)
    }

    override fun start(
        taskListener: KrakenTaskCallback,
        mandatoryTasks: HashMap<BaseTask, CacheEntryType?>,
        notMandatoryTasks: HashMap<BaseTask, CacheEntryType?>
    ) {
        mandatoryTasks.put(UserDetailsTask(taskListener, NetworkType2.WEB, null), null)
        // For example, the task built by BROWSE_ITEMS.createTask becomes a key whose value is
        // BROWSE_ITEMS.
        val auth = initialTasks.associateBy { it.createTask(taskListener) }
        mandatoryTasks.putAll(auth)
        val preload = PreloadBrowseItemsTask(taskListener)
        notMandatoryTasks.put(preload, CacheEntryType.MISSING_PRODUCTS)
        // Records the optional entry's type with a value of 0 at start.
        persistNotMandatoryTask(CacheEntryType.MISSING_PRODUCTS, 0)

        // The flag limits the cancel pass to the first start call on this instance; later calls
        // only add tasks.
        if (!initialized) {
            initialized = true

            // Cancel any tasks from before that is not done
            cancelTasks(this.mandatoryTasks)
            cancelTasks(this.notMandatoryTasks)
        }
    }

    /**
     * A task map counts as finished when all its keys appear among the execution-time keys, so an
     * empty map is finished at once. If either map is unfinished, nothing happens and the next
     * loadTasks call checks again.
     */
    private suspend fun awaitTasksAndStop() {
        val allMandatoryTasksExecuted =
            mandatoryExecutionTimes.keys.containsAll(mandatoryTasks.keys)
        val allNotMandatoryExecuted =
            notMandatoryExecutionTimes.keys.containsAll(notMandatoryTasks.keys)

        if (allMandatoryTasksExecuted && allNotMandatoryExecuted) {
            // Clearing and persisting both complete on the IO dispatcher before the receiver is
            // stopped and the coordinator is told to finish.
            withContext(Dispatchers.IO) {
                connectivity.clearPendingSync()
                persistExecutionTimes()
            }

            ConnectionChangedReceiver.stopListening(connectionReceiver)
            (listener as StartupCheck).stopStartUpService()
            // Called last, so the coordinator drops this scheduler only after the startup service
            // has been stopped.
            finishListener.finish()
        }
    }

    private suspend fun performTask(task: BaseTask) {
        // Returns early on a pending migration or a successful task. A failed mandatory task shows
        // the retry dialog, and a failed optional task is removed so the completion check stops
        // waiting for it.
        if ((listener as StartupCheck).checkMigration() || task.result.ok) {
            return
        }
        if (mandatoryTasks.containsKey(task)) {
            task.result
            (listener as StartupCheck).showInitialRetryDialog()
        } else if (notMandatoryTasks.containsKey(task)) {
            // The loop breaks right after the removal, so iteration never continues over the
            // modified map.
            for ((key) in notMandatoryTasks) {
                if (key == task) {
                    AppLog.logVerbose("Removing task from notMandatoryTasksIterator " + task.name)
                    notMandatoryTasks.remove(key)
                    break
                }
            }
        }
    }

    /**
     * Called when the connection drops mid-run; shows the retry dialog with the same string
     * resource as execute.
     */
    override fun stop() {
        AppLog.logInfo("Lost connection during InitialStartUp. Showing error dialog.")
        val message = AppContext.getString2(2132083101)
        (listener as StartupCheck).showInitialRetryDialog(message)
    }


    /**
     * Called by the coordinator instead of start when the device is offline.
     */
    override suspend fun execute() {
        AppLog.reportMessage("Had no internet at initial start of app. Showing RetryQuit-dialog")
        val message = AppContext.getString2(2132083101)
        (listener as StartupCheck).showInitialRetryDialog(message)
    }
}
