package app.startup3

import app.analytics.NetworkStatus
import app.context.AppContext
import app.core.PeriodicTaskExecutionTime
import app.log.AppLog
import app.task.KrakenTaskCallback
import app.task3.BaseTask
import app.task3.ExecutionTimeTask
import app.task3.SyncTrigger
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver

abstract class PeriodicTaskScheduler(@JvmField val host: StartUpListener?) {
    @JvmField val mandatoryTasks = HashMap<BaseTask, CacheEntryType?>()
    @JvmField val notMandatoryTasks = HashMap<BaseTask, CacheEntryType?>()
    @JvmField val mandatoryExecutionTimes = HashMap<BaseTask, CacheEntryType?>()
    @JvmField val notMandatoryExecutionTimes = HashMap<BaseTask, CacheEntryType?>()
    @JvmField val taskType = SyncTrigger.PERIODIC
    @JvmField val taskCallback = KrakenTaskCallback(this)
    @JvmField var initialized = false

    /**
     * A lost connection stops the scheduler.
     */
    @JvmField val connectionReceiver: ConnectionChangedReceiver = object : ConnectionChangedReceiver() {
        override fun onNetworkLost(status: NetworkStatus?) {
            stop()
        }
    }

    abstract fun start(taskListener: KrakenTaskCallback, mandatoryTasks: HashMap<BaseTask, CacheEntryType?>, notMandatoryTasks: HashMap<BaseTask, CacheEntryType?>)
    abstract fun stop()
    abstract suspend fun loadTasks(wasNetError: Boolean)
    abstract suspend fun execute()
    abstract suspend fun processTask(task: BaseTask)

    /**
     * The receiver is registered as soon as this base constructor runs, before any subclass
     * constructor has set its own fields.
     */
    init {
        ConnectionChangedReceiver.startListening(connectionReceiver)
    }

    open fun getHost(): StartUpListener? = host

    companion object {
        /**
         * Every key of the given map is enqueued on the task manager. The values are ignored and the
         * map itself is left unchanged.
         */
        @JvmStatic
        fun cancelTasks(tasks: HashMap<BaseTask, CacheEntryType?>) {
            for (cancel in tasks.keys) {
                AppContext.getRepository().enqueue(cancel)
            }
        }
    }

    /**
     * Lists the mandatory tasks that pass RUNNING_FILTER, then the marker, then the non-mandatory
     * tasks that pass QUEUED_FILTER, e.g. " a b # Not mandatory # c". If an exception occurs, it
     * is reported and the text built so far is returned.
     */
    fun describeTasks(): String {
        var str = ""
        try {
            for (entry in mandatoryTasks.entries.filter { TaskPredicate.RUNNING_FILTER(it) as Boolean }) {
                str = str + ' ' + entry.key.name
            }
            // The marker is appended even when neither filter yields a task.
            str = str + " # Not mandatory #"
            for (entry in notMandatoryTasks.entries.filter { TaskPredicate.QUEUED_FILTER(it) as Boolean }) {
                str = str + ' ' + entry.key.name
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        return str
    }

    /**
     * Each task is cancelled before the maps are cleared, because clearing drops the references
     * held here.
     */
    fun clearMandatoryTasks() {
        for (task in mandatoryTasks.keys) {
            task.onCancel()
        }
        mandatoryExecutionTimes.clear()
        mandatoryTasks.clear()
    }

    /**
     * Does nothing when both time maps are empty. Every entry with a non-null value gets one
     * shared current time, and all entries are sent as a single PERIODIC task.
     */
    fun persistExecutionTimes() {
        AppLog.logInfo("Persisting task execution times")
        if (!mandatoryExecutionTimes.isEmpty() || !notMandatoryExecutionTimes.isEmpty()) {
            val currentTimeMillis = System.currentTimeMillis()
            val arrayList = ArrayList<PeriodicTaskExecutionTime>()
            for (entry in (mandatoryExecutionTimes + notMandatoryExecutionTimes).entries) {
                val value = entry.value
                if (value != null) {
                    arrayList.add(PeriodicTaskExecutionTime(value.cachableName, currentTimeMillis, null))
                }
            }
            AppContext.getRepository().enqueue(ExecutionTimeTask(SyncTrigger.PERIODIC, null, arrayList))
        }
    }

    /**
     * Records the caller's time j, not the current time, for this single entry.
     */
    fun persistNotMandatoryTask(cacheEntryType: CacheEntryType, j: Long) {
        AppLog.logInfo("Persisting notMandatoryTask " + cacheEntryType.cachableName)
        val entries = listOf(PeriodicTaskExecutionTime(cacheEntryType.cachableName, j, null))
        AppContext.getRepository().enqueue(ExecutionTimeTask(taskType, null, entries))
    }

    fun clearNotMandatoryTasks() {
        // Clears the mandatory tasks first, so this empties both groups, not only the
        // non-mandatory one.
        clearMandatoryTasks()
        for (task in notMandatoryTasks.keys) {
            task.onCancel()
        }
        notMandatoryExecutionTimes.clear()
        notMandatoryTasks.clear()
    }
}
