package app.startup3

import app.context.AppComponent
import app.context.AppContext
import app.core.PeriodicTaskExecutionTime
import app.log.AppLog
import app.startup2.StartupCheck
import app.task.KrakenTaskCallback
import app.task3.BaseTask
import app.task3.UpdatesTask
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.LoginInformation
import dagger.hilt.android.EntryPointAccessors

/**
 * The start-up scheduler once the first sync is done (fetchFlag() is true): it asks the server
 * which data changed, then runs the tasks of the changed and never-run cache types. The start-up
 * check hears when the mandatory tasks are done; the coordinator is finished when all are.
 */
class StartUpManager(
    private val listener: StartUpListener,
    private val finishListener: StartUpCoordinator
) : PeriodicTaskScheduler(listener) {

    private val forcedUpdates = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        .provider5.get() as ForcedUpdateManager

    private val updatesTask = UpdatesTask(taskCallback)

    /** Set once the due tasks have been worked out; until then the pass is not finished. */
    private var restored = false

    init {
        // The forced-update manager hands the stored execution times back through this reference.
        forcedUpdates.schedulerRef = SchedulerRef(this)
    }

    override fun getHost() = listener

    override fun start(
        taskListener: KrakenTaskCallback,
        mandatoryTasks: HashMap<BaseTask, CacheEntryType?>,
        notMandatoryTasks: HashMap<BaseTask, CacheEntryType?>
    ) {
        // The server's list of changed data comes first; the due tasks follow from it.
        mandatoryTasks[updatesTask] = null
        cancelTasks(mandatoryTasks)
    }

    override suspend fun loadTasks(wasNetError: Boolean) {
        if (!restored && mandatoryExecutionTimes.containsKey(updatesTask)) {
            @Suppress("UNCHECKED_CAST")
            val updates = updatesTask.result.data as? List<LoginInformation.Updatable> ?: emptyList()
            SyncUpdatesJob(forcedUpdates, updates).run()
        } else {
            checkFinished(this, false)
        }
    }

    /**
     * A failed task: a failed update check locks out on UNAUTHORIZED and otherwise restores the
     * tasks without the server's list; any other failed task no longer blocks the pass.
     */
    override suspend fun processTask(task: BaseTask) {
        if (task === updatesTask) {
            if (!restored) UnauthorizedLockoutAction(task.result, this).run()
        } else {
            mandatoryTasks.remove(task)
            notMandatoryTasks.remove(task)
        }
    }

    override fun stop() {
        AppLog.logInfo("Lost connection during RegularStartUp. Going on with the stored data.")
        (listener as StartupCheck).startDelayedTask()
    }

    /**
     * Offline at start: nothing can be fetched, so the app goes on with what it has stored.
     */
    override suspend fun execute() {
        AppLog.logInfo("No internet at regular start of app. Skipping the start-up tasks")
        restored = true
        checkFinished(this, true)
    }

    companion object {
        /**
         * Queues the task of every cache type that is due: never run, or changed on the server
         * since its last run ([times] as stored; null when they could not be read, then every
         * type is due). Forced updatable types are mandatory, the others are not.
         */
        suspend fun restoreTasks(scheduler: StartUpManager, times: List<PeriodicTaskExecutionTime>?) {
            if (scheduler.restored) return
            scheduler.restored = true
            val added = HashMap<BaseTask, CacheEntryType?>()
            for (type in CacheEntryType.all()) {
                val time = times?.firstOrNull { it.taskName == type.cachableName }
                val last = time?.lastExecutionTime ?: 0L
                val forced = time?.forcedUpdateTime ?: 0L
                if (times != null && last != 0L && forced <= last) continue
                val task = type.createTask(scheduler.taskCallback)
                added[task] = type
                if (type.isForcedUpdatable) scheduler.mandatoryTasks[task] = type else scheduler.notMandatoryTasks[task] = type
            }
            AppLog.logInfo("Restored start-up tasks:" + added.values.joinToString { " " + it?.cachableName })
            cancelTasks(added)
            checkFinished(scheduler, false)
        }

        /**
         * Finishes the pass when every mandatory task (and, unless [mandatoryOnly], every other
         * task) has run: the execution times are stored and the start-up check is told.
         */
        suspend fun checkFinished(scheduler: StartUpManager, mandatoryOnly: Boolean) {
            val mandatoryDone = scheduler.mandatoryExecutionTimes.keys.containsAll(scheduler.mandatoryTasks.keys)
            val othersDone = mandatoryOnly ||
                scheduler.notMandatoryExecutionTimes.keys.containsAll(scheduler.notMandatoryTasks.keys)
            if ((scheduler.restored || mandatoryOnly) && mandatoryDone && othersDone) {
                RegularSchedulerStartAction(scheduler).run()
                scheduler.forcedUpdates.schedulerRef = null
                ConnectionChangedReceiver.stopListening(scheduler.connectionReceiver)
                (scheduler.listener as StartupCheck).stopStartUpService()
                scheduler.finishListener.finish()
            }
        }
    }
}
