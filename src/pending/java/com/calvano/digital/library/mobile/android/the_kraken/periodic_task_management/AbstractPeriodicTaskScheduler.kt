/*
 * Coordinates periodic tasks kept in two maps, mandatory and not mandatory, each pairing a Task
 * with its TaskConfig. Subclasses fill the maps and supply startTasks, scheduleWork, executeTask,
 * runMandatoryTasks and the connection reaction, while this base schedules the map keys through
 * the app task manager. Its listener moves each succeeded task into a finished map, reports
 * progress and relaunches startTasks on the main dispatcher. Construction registers a connection
 * receiver that stop() unregisters.
 */
package com.calvano.digital.library.mobile.android.the_kraken.periodic_task_management

import androidx.annotation.CallSuper
import app.AppHolder
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import history.TaskRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import progress.ProgressTracker.ProgressListener
import taskqueue.PeriodicTask
import taskqueue.Task
import taskqueue.TaskEventListener
import taskqueue.TaskRequest

abstract class AbstractPeriodicTaskScheduler(open val progressListener: ProgressListener?) {
    private var initialized = false

    /**
     * Listener lookups pass the finished task back in as the key, so a task is only found when it
     * equals the key object stored here.
     */
    val mandatoryTasks = HashMap<Task<*>, TaskConfig>()
    val notMandatoryTasks = HashMap<Task<*>, TaskConfig>()

    /**
     * Values are nullable because they are copied from map lookups; entries are added only in
     * succeeded and removed only by the clear methods.
     */
    val finishedMandatoryTasks = HashMap<PeriodicTask<*>, TaskConfig?>()
    val finishedNotMandatoryTasks = HashMap<PeriodicTask<*>, TaskConfig?>()

    private val taskType = TaskRequest.Type.PERIODIC

    // Every finished task (whatever its outcome) triggers another round of startTasks()
    val taskListener = object : TaskEventListener {

        // Main dispatcher: every coroutine these callbacks launch runs on the main thread,
        // interleaving only at suspension points.
        private val scope = CoroutineScope(Dispatchers.Main)

        override fun canceled(task: PeriodicTask<*>) {
            AppLogger.log("Task ${task.name()} canceled. Handling failure")
            // executeTask finishes before startTasks begins in the same coroutine, so the next
            // round sees the outcome of that call.
            scope.launch {
                executeTask(task)
                startTasks()
            }
        }

        override fun failed(task: PeriodicTask<*>) {
            AppLogger.log("Task ${task.name()} failed. Handling failure")
            scope.launch {
                executeTask(task)
                startTasks()
            }
        }

        override fun succeeded(task: PeriodicTask<*>) {
            AppLogger.log("Task ${task.name()} succeeded. Handling completion")
            AppLogger.log("Start-Tasks not finished yet: $unfinishedTaskNames")

            // A task present in both maps counts only as mandatory; a task in neither map is not
            // recorded but still updates progress and starts another round.
            if (mandatoryTasks.containsKey(task)) {
                finishedMandatoryTasks[task] = mandatoryTasks[task]
            } else if (notMandatoryTasks.containsKey(task)) {
                finishedNotMandatoryTasks[task] = notMandatoryTasks[task]
                // The key was found just above and the map values are non-null, so this stores the
                // completion time of each succeeded not-mandatory task right away.
                notMandatoryTasks[task]!!.also { persistNotMandatoryTask(it, System.currentTimeMillis()) }
            }

            progressListener?.onProgress(getProgress())

            scope.launch { startTasks() }
        }
    }

    private val connectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionStateChanged(newState: ConnectionMonitor.ConnectionState) {
            onConnectionChanged()
        }
    }

    protected open fun initialize() {
        // The flag makes repeat calls do nothing, so only the map contents present at the first
        // call are scheduled.
        if (!initialized) {
            initialized = true
            scheduleTasks(mandatoryTasks)
            scheduleTasks(notMandatoryTasks)
        }
    }

    @CallSuper
    open fun stop() {
        connectionChangedReceiver.unregister()
    }

    abstract suspend fun startTasks(mandatoryOnly: Boolean = false)

    protected abstract fun scheduleWork(
        taskListener: TaskEventListener,
        mandatoryTasks: HashMap<Task<*>, TaskConfig>,
        notMandatoryTasks: HashMap<Task<*>, TaskConfig>
    )

    abstract suspend fun executeTask(task: PeriodicTask<*>)

    abstract protected fun onConnectionChanged()

    abstract protected suspend fun runMandatoryTasks()

    /**
     * Runs after the property initializers above, so the receiver object already exists when it is
     * registered.
     */
    init {
        connectionChangedReceiver.register()
    }

    // With a connection all tasks are scheduled, otherwise only the mandatory ones run
    open suspend fun startWhenConnected() {
        if (ConnectionMonitor.isConnected()) {
            scheduleWork(taskListener, mandatoryTasks, notMandatoryTasks)
        } else {
            runMandatoryTasks()
        }
    }

    open fun scheduleTasks(tasks: HashMap<Task<*>, TaskConfig>) {
        for (task in tasks.keys) {
            AppHolder.getTaskManager().schedule(task)
        }
    }

    /**
     * Counts mandatory tasks whose state is not ERROR, FINISHED or CANCELED.
     */
    fun getUnfinishedMandatoryCount() = mandatoryTasks.asSequence().filter(CountableTaskFilter).count()

    fun getProgress(): Int {
        var progress = 0
        // Both maps must be non-empty; otherwise progress stays 0. Example: 4 mandatory, 3
        // finished gives 100/4*3 = 75; 3 mandatory, 1 finished gives 33.33, truncated to 33.
        if (mandatoryTasks.keys.isNotEmpty() && finishedMandatoryTasks.keys.isNotEmpty()) {
            progress = (100f / mandatoryTasks.keys.size * finishedMandatoryTasks.keys.size).toInt()
        }
        return progress
    }

    val unfinishedTaskNames: String
        get() {
            var tasks = ""
            try {
                // Builds space-separated names of active mandatory tasks, then " # Not mandatory
                // #" and the active not-mandatory names; on an exception it logs and returns
                // whatever was built before it.
                tasks = mandatoryTasks.asSequence().filter(com.calvano.digital.library.mobile.android.the_kraken.periodic_task_management.ActiveMandatoryTaskFilter).fold(tasks) { ongoingString: String, (task) -> "$ongoingString ${task.name()}" }
                tasks = notMandatoryTasks.asSequence().filter(ActiveNotMandatoryTaskFilter).fold("$tasks # Not mandatory #") { ongoingString: String, (task) -> "$ongoingString ${task.name()}" }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }

            return tasks
        }

    /**
     * Cancels every mandatory task, then empties both mandatory maps; not-mandatory tasks are left
     * alone.
     */
    open fun clearMandatoryTasks() {
        for (task in mandatoryTasks.keys) {
            task.cancel()
        }
        finishedMandatoryTasks.clear()
        mandatoryTasks.clear()
    }

    protected open fun persistExecutionTimes() {
        AppLogger.log("Persisting task execution times")

        // With both finished maps empty nothing is submitted.
        if (finishedMandatoryTasks.isNotEmpty() || finishedNotMandatoryTasks.isNotEmpty()) {
            val timestamp = System.currentTimeMillis()

            val records: MutableList<TaskRecord> = mutableListOf()
            // Map plus keeps the not-mandatory value for a task in both maps; entries with a null
            // config add no record, and all records share one timestamp in a single PERIODIC
            // request.
            for ((_, task: TaskConfig?) in finishedMandatoryTasks + finishedNotMandatoryTasks) {
                task
                    ?.let { task.identifier() }
                    ?.let { records.add(TaskRecord(it, timestamp)) }
            }

            AppHolder.getTaskManager().submit(TaskRequest(TaskRequest.Type.PERIODIC, null, records))
        }
    }

    /**
     * Submits one record immediately instead of waiting for the batch written by
     * persistExecutionTimes.
     */
    fun persistNotMandatoryTask(task: TaskConfig, timestamp: Long) {
        AppLogger.log("Persisting notMandatoryTask ${task.identifier()}")

        AppHolder.getTaskManager().submit(
            TaskRequest(
                taskType,
                null,
                listOf(TaskRecord(task.identifier(), timestamp))
            )
        )
    }

    open fun clearAllTasks() {
        // Mandatory tasks are cleared first, then the not-mandatory ones are cancelled and both of
        // their maps emptied.
        clearMandatoryTasks()
        for (task in notMandatoryTasks.keys) {
            task.cancel()
        }
        finishedNotMandatoryTasks.clear()
        notMandatoryTasks.clear()
    }
}
