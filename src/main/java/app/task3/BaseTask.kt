/*
 * Runs one unit of background work as a coroutine and moves it through a TaskState lifecycle,
 * reporting the outcome to a SessionHolder and to registered TaskObserver callbacks. doAsync is
 * the entry point: from READY, PAUSED or INTERRUPTED it runs executeInBackground on a
 * Default-dispatcher scope, awaits it, and passes the result to postExecute, which finishes the
 * task, sets it up for a retry or fails it. Any other state goes to execute instead. A request
 * that arrives during a run is stored in wantsToRun and newTaskHandler and started after the run
 * ends, and interrupt cancels the running Deferred.
 */
package app.task3

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import app.context.WebtacleComponent
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Duration
import app.log.AppLog
import app.storage2.TaskManager
import app.result.ApiResult

/**
 * Base class that implements methods for asynchronous execution.
 * Keyword suspend marks methods that need to be called in the coroutine scope.
 */
abstract class BaseTask(val name: String, val typeCode: Int, callback: TaskObserver?) {
    /**
     * A new random id is drawn per instance, so two tasks with equal name and typeCode still have
     * different ids unless a subclass overrides getId.
     */
    val uuid: String = UUID.randomUUID().toString()
    open fun getId(): String {
        return uuid
    }

    /**
     * The database is looked up through Hilt EntryPoints on every access. tacleDelegate must
     * therefore be assigned first, or the lateinit access throws.
     */
    val database: BorrowBoxDatabase
        get() {
            return dagger.hilt.EntryPoints.get(tacleDelegate.owner.component, WebtacleComponent::class.java).database
        }

    var job: Deferred<Boolean>? = null // cancel it with CancellationException
    /**
     * Because of the SupervisorJob, a failing async child does not cancel this scope, so later
     * runs can still launch in it. The failure is rethrown from await instead.
     */
    val scope = CoroutineScope(Dispatchers.Default + kotlinx.coroutines.SupervisorJob())

    val callbacks = LinkedList<TaskObserver>()

    init {
        addCallback(callback)
    }

    /**
     * running blocks a second concurrent start in doAsync. wantsToRun together with newTaskHandler
     * records one pending request, and only the latest handler is kept.
     */
    var running = false
    var wantsToRun = false

    lateinit var tacleDelegate: TaskManager

    var newTaskHandler: SessionHolder? = null

    //full time for executing
    var startTime: DateTime? = null
    var endTime: DateTime? = null

    /**
     * For example, with startTime set and endTime null, this gives the time elapsed until now.
     * With startTime null it gives zero, whatever endTime holds.
     */
    fun getDuration(): Duration {
        if (startTime != null) {
            if (endTime != null)
                return Duration(startTime, endTime)
            else
                return Duration(startTime, DateTime.now())
        }
        return Duration(0L)
    }

    /**
     * These fields drive the retry branch of postExecute. With the defaults, the first two
     * failures return the task to READY and the third one finishes it with fail.
     */
    var maxFailures: Int = 3
    var failureCount: Int = 0
    var retryOnFailure: Boolean = true

    var status: TaskState = TaskState.READY

    fun addCallback(callback: TaskObserver?) {
        // Duplicates are dropped by equality, so forEachCallback never notifies the same observer
        // twice in one pass.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * The handler is told before the observers, and currentHandler is cleared afterwards so that a
     * later interrupt has no handler to call service on.
     */
    fun cancel(handler: SessionHolder?) {
        handler?.onTaskFinished(this)
        AppLog.logInfoWithTag(name, "Notifying callbacks about cancellation")
        forEachCallback(ListenerDispatcher(this, ListenerDispatcher.QUEUED))
        currentHandler = null
    }

    open fun onPreExecute() = Unit
    abstract fun onCancel()
    abstract suspend fun executeInBackground(): Boolean //The implementation
    abstract var result: ApiResult

    /**
     * Only the result is replaced here, and status is left unchanged. Callers set FINISHED
     * themselves before calling this.
     */
    fun fail(apiResult: ApiResult) {
        result = apiResult
        result
        AppLog.reportMessageWithTag(name, "Notifying callbacks about failure")
        forEachCallback(ListenerDispatcher(this, ListenerDispatcher.RUNNING))
    }

    internal suspend fun notifySuccess() {
        AppLog.logInfoWithTag(name, "Notifying callbacks about success")
        forEachCallback(ListenerDispatcher(this, ListenerDispatcher.COMPLETED))
    }


    /**
     * Handles a run request for a task that can not be started now,
     * because it is already running or already in a final state.
     */
    suspend fun execute(handler: SessionHolder?) {
        // This is reached only from doAsync, for states that cannot start a run. Every branch
        // clears both flags, so any request recorded during a run is dropped.
        when (status) {
            TaskState.CANCELED -> {
                AppLog.reportMessage("$name: Task called twice. Task was in state CANCELED!")
                cancel(handler)
                wantsToRun = false
                running = false
            }
            TaskState.ABORTED -> {
                AppLog.reportMessage("$name: Task called twice. Task was in state ABORTED!")
                handler?.onTaskFinished(this)
                wantsToRun = false
                running = false
            }
            TaskState.FINISHED -> {
                AppLog.reportMessage("$name: Task called twice. Task was in state FINISHED!")
                // Only the FINISHED branch moves the handler call to the main dispatcher. The
                // other branches call the handler on the current thread.
                withContext(Dispatchers.Main) {
                    handler?.onTaskFinished(this@BaseTask)
                }
                wantsToRun = false
                running = false
            }
            else -> {
                AppLog.reportMessage("$name: Task called twice. Task is already running.")
                wantsToRun = false
                running = false
            }
        }
    }

    /**
     * Runs the task if its state allows it.
     * A call while the task is running is remembered and run after the current run.
     */
    suspend fun doAsync(callback: SessionHolder?) {
        AppLog.logInfoWithTag(name, "isRunning = $running")
        // A call made during a run does not start a second coroutine. It only stores the request,
        // which is picked up at the check after the run.
        if (running) {
            wantsToRun = true
            newTaskHandler = callback
            return
        }
        currentHandler = callback
        newTaskHandler = null
        when (status) {
            TaskState.READY, TaskState.PAUSED, TaskState.INTERRUPTED -> {
                wantsToRun = false
                running = true
                status = TaskState.RUNNING
                try {
                    onPreExecute()
                    startTime = DateTime.now()
                    AppLog.logDebugWithTag(name, "In doAsync(): executionStatus = $status")
                    // onPreExecute is open and can change status. If it does, executeInBackground
                    // is skipped and postExecute handles the new state with the current result.
                    if (status != TaskState.RUNNING) {
                        postExecute(callback, result.ok, result)
                    } else {
                        try {
                            AppLog.logDebug("Trying to execute doInBackground")
                            // success is true whenever await returns, whatever Boolean
                            // executeInBackground gave back. Whether the run succeeded is decided
                            // by result.ok in postExecute.
                            val success = try {
                                AppLog.logDebug("Trying to try to execute doInBackground")
                                val deferred = scope.async {
                                    executeInBackground()
                                }
                                job = deferred
                                deferred.await()
                                true
                            } catch (e: CancellationException) {
                                false
                            } catch (e: InterruptedException) {
                                false
                            }
                            postExecute(callback, success, result)
                        } catch (e: Exception) {
                            AppLog.reportMessage("Exception in KrakenTask: " + e.localizedMessage)
                            AppLog.reportException(e)
                            status = TaskState.FINISHED
                            withContext(Dispatchers.Main) {
                                fail(ApiResult(e, null, null, null, null, 30))
                                callback?.onTaskFinished(this@BaseTask)
                            }
                        }
                    }
                    running = false
                    // a run requested while running starts now
                    if (wantsToRun && newTaskHandler != null) {
                        AppLog.logInfoWithTag(name, "wants to run; let it!")
                        job = null
                        doAsync(newTaskHandler!!)
                    } else {
                        AppLog.logInfoWithTag(name, "wants to run = $wantsToRun; newTaskHandler = $newTaskHandler")
                        job = null
                    }
                    endTime = DateTime.now()
                    AppLog.logVerbose("$name ~ Completed in ${getDuration().millis}ms")
                } catch (e: Exception) {
                    AppLog.reportMessage("Exception in Task $name: ${e.localizedMessage}")
                    AppLog.reportException(e)
                    status = TaskState.FINISHED
                    fail(ApiResult(e, null, null, null, null, 30))
                    callback!!.onTaskFinished(this)
                    wantsToRun = false
                    running = false
                }
            }
            else -> execute(callback)
        }
    }

    fun interrupt() {
        AppLog.reportWarningWithTag(name, "Interrupt called")
        // Final states are left as they are. Any other state becomes INTERRUPTED, so when the
        // cancelled await returns, postExecute takes its INTERRUPTED branch.
        if (status == TaskState.FINISHED || status == TaskState.ABORTED || status == TaskState.CANCELED) {
            return
        } else {
            status = TaskState.INTERRUPTED
            wantsToRun = false
            job?.cancel()
            // without a job the handler has to take care of the task
            if (job == null) {
                // Without a job, nothing is awaiting the cancel, so the handler from the current
                // doAsync call is asked to service the task directly.
                currentHandler?.service()
            }
        }
    }

    fun isRunning(): Boolean {
        return status == TaskState.RUNNING && running
    }

    var currentHandler: SessionHolder? = null
    val mutex = Mutex()

    suspend fun postExecute(callback: SessionHolder?, staOk: Boolean, result: ApiResult) {
        AppLog.logInfoWithTag(
            name,
            "postExecute: success: $staOk; Result:\n" +
                    ("success=" + result.ok.toString() + "\n"
                            + "data=" + result.data.toString() + "\n"
                            + "responseCode/errorType=" + result.responseCode + "/" + result.errorType + "\n"
                            + "errorText=" + result.errorText)
        )
        // postExecute acts on the status as it stands after the run, not on staOk alone. interrupt
        // or a subclass may have changed the status while the job ran.
        when (status) {
            TaskState.RUNNING -> { //Still the Initial State
                when {
                    staOk && result.ok -> {
                        AppLog.logInfoWithTag(name, "successful; going to main-thread")
                        status = TaskState.FINISHED
                        withContext(Dispatchers.Main) {
                            callback?.onTaskFinished(this@BaseTask)
                            notifySuccess()
                        }
                    }
                    // failureCount is incremented only when the success branch fails, and it is
                    // incremented even if retryOnFailure is false. For example, with maxFailures
                    // 3, counts 1 and 2 lead to a retry and count 3 leads to the else branch.
                    ++failureCount < maxFailures && retryOnFailure -> {
                        status = TaskState.READY
                        AppLog.reportWarningWithTag(name, "failed; increased failureCount, going on main-thread for retry")
                        withContext(Dispatchers.Main) {
                            callback?.onTaskFinished(this@BaseTask)
                        }
                    }
                    else -> {
                        status = TaskState.FINISHED
                        withContext(Dispatchers.Main) {
                            fail(result)
                            callback?.onTaskFinished(this@BaseTask)
                        }
                    }
                }
            }

            TaskState.PAUSED -> Unit

            TaskState.INTERRUPTED -> {
                // This branch needs a non-null callback and hands the interrupted task to the
                // callback's service method.
                callback!!.service()
            }

            TaskState.CANCELED -> cancel(callback)

            TaskState.ABORTED -> {
                callback?.onTaskFinished(this)
            }

            else -> {
                AppLog.reportMessageWithTag(name, "The nextTaskState should never be READY or FINISHED!")
            }
        }
    }


    /**
     * Calls block for every registered callback, also for callbacks
     * that are added while the callbacks are being notified.
     */
    internal fun forEachCallback(block: (TaskObserver) -> Unit) {
        // This works on copies, so callbacks added during notification cause no concurrent
        // modification. Each pass notifies only callbacks that were not notified in an earlier
        // pass, and the loop stops once a pass finds none new.
        var entryList: List<TaskObserver> = callbacks.map { it }
        // notified holds every observer reached so far. Subtracting it from a fresh copy finds the
        // observers added during the last pass.
        var notified: List<TaskObserver> = entryList
        do {
            // For example, if the callbacks are [A, B] and B adds C, the first pass calls A and B,
            // the second pass calls only C, and the third pass finds no new observer and stops.
            entryList.forEach {
                block(it)
            }
            val newList = callbacks.map { it }
            // callbacks added in the meantime
            val diff = newList - notified
            notified = notified + diff

            entryList = diff
        } while (diff.isNotEmpty())
    }
}
