/*
 * Schedules data tasks onto two bounded sets of coroutines, one for local work and one for network
 * work. Callers queue a task with process (local) or matches (web), and each also takes the task
 * out of the other side; processQueues then moves tasks from each priority queue into its running
 * list up to the thread limit and launches them through TaskRunJob. When a task ends,
 * onTaskFinished drops it from its running list, re-queues it locally if it was reset to READY,
 * and runs processQueues again to fill the slot. The connection receiver stays registered while
 * any queue or running list holds work.
 */
package app.storage2

import app.analytics.NetworkUtils
import app.log.AppLog
import app.startup2.ConnectivityChecker
import app.task3.BaseTask
import app.task3.DataTask
import app.task3.SessionHolder
import app.task3.TaskState
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.the_kraken.KrakenConnectionChangedReceiver
import android.os.AsyncTask
import idling.CallbackIdlingResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

class TaskHandler(
    val service: TaskManager,
) : TaskProcessor, SessionHolder {

    /**
     * SupervisorJob keeps one failing task coroutine from cancelling the scope and the other
     * running tasks.
     */
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob(),
    )

    /**
     * Both counts are replaced in init before any other member can run.
     */
    var localThreadCount = 2
    var webThreadCount = 1

    /**
     * Tasks are polled in ascending priority (the number each task is created with), so the lowest
     * value runs first. 10 is only the initial capacity.
     */
    val localQueue = PriorityBlockingQueue(10, compareBy<DataTask> { it.typeCode })
    val webQueue = PriorityBlockingQueue(10, compareBy<DataTask> { it.typeCode })

    /**
     * Launched tasks that have not yet finished; processQueues starts new ones only while these
     * sizes are below localThreadCount and webThreadCount.
     */
    val runningTasks = ConcurrentLinkedQueue<DataTask>()
    val runningWebTasks = ConcurrentLinkedQueue<DataTask>()

    /**
     * notifyIfIdle is called on both resources at the end of every processQueues pass.
     */
    val webTasks = CallbackIdlingResource(
        "WebTasks",
        QueueEmptyCheck(1, this),
    )

    val localTasks = CallbackIdlingResource(
        "LocalTasks",
        QueueEmptyCheck(0, this),
    )

    val connectionReceiver: KrakenConnectionChangedReceiver =
        KrakenConnectionChangedReceiver(this)

    init {
        val executor =
            AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor

        // One below the AsyncTask pool's maximum size, raised to 3 when that leaves 1 or less; for
        // example, a maximum of 5 gives 4.
        val rawSize = executor.maximumPoolSize - 1
        val boostedSize = when {
            rawSize <= 1 -> 3
            else -> rawSize
        }

        val threadMultiplier = 5
        val totalThreads = boostedSize * threadMultiplier

        AppLog.logInfo("Threadpool size*5 = $totalThreads")

        // Rounds total/1.75 to the nearest integer, giving local work about 57 percent. For
        // example, 20 gives 11.43 + 0.5, truncated to 11 local and 9 web; the floor of 3 gives 15,
        // so 9 local and 6 web.
        localThreadCount = (totalThreads / 1.75f + 0.5f).toInt()
        webThreadCount = totalThreads - localThreadCount

        AppLog.logInfo("LOCAL thread count = $localThreadCount")
        AppLog.logInfo("WEB thread count = $webThreadCount")

        val isLowMemory = AtomicBoolean(false)
    }

    fun launchTask(task: BaseTask) {
        // Each task gets its own coroutine. TaskRunJob holds the task's mutex, so a second launch
        // of the same task waits instead of running alongside the first.
        scope.launch {
            TaskRunJob(
                task = task,
                handler = this@TaskHandler,
            ).run()
        }
    }

    fun registerReceiver() {
        // The registered flag keeps repeated processQueues passes from registering the receiver
        // again.
        if (!connectionReceiver.registered) {
            AppLog.logInfo("Registering connectionChangedReceiver")

            ConnectionChangedReceiver.startListening(
                connectionReceiver,
            )
        }
    }

    /**
     * Aborts every running task and then empties all four collections. A
     * ConcurrentModificationException from either loop restarts the whole reset once with
     * retry=true; a second one is swallowed, and the collections may then stay uncleared.
     */
    fun resetQueues(retry: Boolean = false) {
        AppLog.logInfo("Resetting all Queues")

        try {
            runningTasks.forEach {
                AppLog.logDebugWithTag(
                    "MEASURE",
                    "Aborting running task ${it.name}",
                )

                it.abort()
            }

            try {
                runningWebTasks.forEach {
                    AppLog.logDebugWithTag(
                        "MEASURE",
                        "Aborting web task ${it.name}",
                    )

                    it.abort()
                }

                // Queued tasks are dropped without abort; only running ones receive abort.
                localQueue.clear()
                webQueue.clear()
                runningTasks.clear()
                runningWebTasks.clear()
            } catch (_: ConcurrentModificationException) {
                if (!retry) {
                    resetQueues(true)
                }
            }
        } catch (_: ConcurrentModificationException) {
            if (!retry) {
                resetQueues(true)
            }
        }
    }

    override fun onTaskFinished(task: BaseTask) {
        when {
            // The web list is checked first, so a task present in both lists is removed from the
            // web list only.
            runningWebTasks.contains(task) -> {
                AppLog.logInfo(
                    "Task \"${task.name}\" finished; removing it form running-web-tasks",
                )

                runningWebTasks.remove(task)
            }

            runningTasks.contains(task) -> {
                AppLog.logInfo(
                    "Task \"${task.name}\" finished; removing it form running tasks",
                )

                runningTasks.remove(task)
            }
        }

        // A failed run that the task put back to READY for a retry (BaseTask.postExecute) runs again.
        if (task is DataTask && task.status == TaskState.READY) process(task)
        // This runs after any re-queue, so the freed slot or the retried task is picked up in the
        // same pass.
        processQueues()
    }

    /**
     * A task interrupted without a running job leaves its slot here; the queues are processed
     * again to fill it.
     */
    override fun service() = processQueues()

    fun processQueues() {
        try {
            // Null entries are purged from all four collections first; any exception here is
            // reported and not rethrown, so scheduling still goes ahead.
            if (localQueue.removeAll(Collections.singleton(null))) {
                AppLog.logInfo("localQueue removed null tasks")
            }

            if (webQueue.removeAll(Collections.singleton(null))) {
                AppLog.logInfo("webQueue removed null tasks")
            }

            if (runningTasks.removeAll(Collections.singleton(null))) {
                AppLog.logInfo("runningTasks removed null tasks")
            }

            if (runningWebTasks.removeAll(Collections.singleton(null))) {
                AppLog.logInfo("runningWebTasks removed null tasks")
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage(
                "A crash occurred in Task Handling — Do not allow this to crash",
                e,
            )
        }

        val localQueueSize = localQueue.size
        val webQueueSize = webQueue.size
        val runningTasksSize = runningTasks.size
        val runningWebTasksSize = runningWebTasks.size

        AppLog.logInfo(
            "queues info; " +
                "localQueue $localQueueSize " +
                "webQueue $webQueueSize " +
                "runningTasks $runningTasksSize " +
                "runningWebTasks $runningWebTasksSize",
        )

        when {
            // Running tasks alone keep the receiver registered. It is stopped only on a pass that
            // finds all four collections empty.
            localQueue.isNotEmpty() || webQueue.isNotEmpty() || runningTasks.isNotEmpty() || runningWebTasks.isNotEmpty() -> {
                registerReceiver()

                // Local tasks start regardless of connectivity. For example, with localThreadCount
                // 11, 9 running and 5 queued, the two lowest-typeCode tasks start and 3 stay
                // queued.
                while (runningTasks.size < localThreadCount && localQueue.isNotEmpty()) {
                    localQueue.poll()?.let { task ->
                        AppLog.logInfo(
                            "Polled localQueue; starting task \"${task.name}\"",
                        )

                        // The task is added to the running list before launch, so onTaskFinished,
                        // which may run as soon as the task completes, finds it there to remove.
                        runningTasks.add(task)
                        launchTask(task)
                    }
                }

                val initialVerification = NetworkUtils.connectionVerified

                AppLog.logInfo(
                    "Preparing runningWebTasks; " +
                        "Connectivity ${ConnectivityChecker.isOnline()} " +
                        "runningWebTasks ${runningWebTasks.size} " +
                        "webQueue ${webQueue.size}",
                )

                // Online status is rechecked on each iteration, so going offline mid-loop stops
                // further starts and the rest wait in webQueue for a later pass.
                while (ConnectivityChecker.isOnline() &&
                    runningWebTasks.size < webThreadCount &&
                    webQueue.isNotEmpty()
                ) {
                    AppLog.logInfo(
                        "Starting webQueue poll; " +
                            "runningWebTasks ${runningWebTasks.size} " +
                            "webQueue ${webQueue.size}",
                    )

                    // poll can return null if another thread drained the queue after the
                    // isNotEmpty test; continue re-tests the condition, which then ends the loop.
                    val task = webQueue.poll() ?: continue
                    val taskName = task.name

                    AppLog.logInfo(
                        "webQueue polled; adding task \"$taskName\"",
                    )

                    // As with local tasks, the task is registered as running before launch so its
                    // completion can remove it.
                    runningWebTasks.add(task)

                    AppLog.logInfo(
                        "runningWebTasks; added task \"$taskName\"",
                    )

                    launchTask(task)

                    AppLog.logInfo(
                        "runningWebTasks; started task \"$taskName\"",
                    )
                }
            }

            else -> {
                AppLog.logInfo(
                    "All queues are empty; unregistering connectionChangedReceiver",
                )

                ConnectionChangedReceiver.stopListening(
                    connectionReceiver,
                )
            }
        }

        localTasks.notifyIfIdle()
        webTasks.notifyIfIdle()
    }

    /**
     * Moves a task to the web side. It is added to webQueue only if no queued entry has the same
     * id and it is not already in runningWebTasks; either way it leaves localQueue and
     * runningTasks. Returns true only when newly queued, and starts nothing, so processQueues must
     * run afterwards.
     */
    override fun matches(task: DataTask): Boolean {
        val taskName = task.name

        // filter only collects same-id entries and leaves webQueue unchanged; the running check
        // below uses contains, which compares by equals rather than by id.
        val removed = webQueue.filter { it.getId() == task.getId() }

        return when {
            removed.isEmpty() && !runningWebTasks.contains(task) -> {
                webQueue.add(task)

                AppLog.logInfo(
                    "Task $taskName not in web-queue; adding it!",
                )

                localQueue.remove(task)
                runningTasks.remove(task)

                true
            }

            else -> {
                AppLog.logInfo(
                    "Task $taskName already in web-queue; not adding it!",
                )

                localQueue.remove(task)
                runningTasks.remove(task)

                false
            }
        }
    }

    /**
     * Local counterpart of matches: queues the task unless an entry with the same id is already in
     * localQueue, then removes it from the web queue and the running web list in every case. It
     * starts nothing itself; onTaskFinished follows it with processQueues.
     */
    override fun process(task: DataTask) {
        val removed = localQueue.filter { it.getId() == task.getId() }
        val taskName = task.name

        if (removed.isEmpty()) {
            AppLog.logInfo(
                "Task $taskName not in local-queue; adding it!",
            )

            localQueue.add(task)
        } else {
            AppLog.logInfo(
                "Task $taskName already in local-queue; not adding it!",
            )
        }

        // These removals compare by equals, unlike the id-based duplicate check above.
        runningWebTasks.remove(task)
        webQueue.remove(task)
    }
}
