/*
 * Runs Kraken tasks through two priority queues, one for local work and one for web work, and
 * moves them into matching running collections up to per-kind concurrency limits sized from the
 * AsyncTask thread pool. Each started task is launched on a coroutine scope and reports back
 * through the AbstractKrakenTask.Listener callbacks; every end state removes it from its running
 * collection and runs scheduleTasks again, so a finished task pulls in the next one. Web tasks
 * start only while ConnectionMonitor reports a connection. A connection receiver pauses running
 * web tasks when the connection drops and resumes and re-executes them when it returns. That
 * receiver stays registered while any collection holds work and is unregistered once all four are
 * empty.
 */
package com.calvano.digital.library.mobile.android.the_kraken

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import delegates.TacleDelegate
import tasks.AbstractKrakenTask
import tasks.GetAllSiteMessagesKrakenTask
import tasks.GetLibraryByIdKrakenTask
import tasks.GetSSOAuthEndpointDataKrakenTask
import tasks.GetSSOIssuerConfigurationKrakenTask
import tasks.KrakenTask
import tasks.LoginTaskListener
import tasks.SearchLibrariesKrakenTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.AppHolder
import idle.IdleCheck
import logging.AppLogger
import scheduler.TaskScheduler
import results.TaskResult
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor

class KrakenDataTaskHandler(tacleDelegate: TacleDelegate): TaskScheduler, AbstractKrakenTask.Listener {
    private val delegate: TacleDelegate = tacleDelegate
    /**
     * SupervisorJob lets one task's coroutine fail without cancelling the coroutines of the other
     * tasks launched in this scope.
     */
    private var job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Starting values only; init overwrites all three counts, and 3 is kept as the base when the
     * shared pool is too small.
     */
    private var threadCount: Int = 3
    private var localThreadCount: Int = 2
    private var webThreadCount: Int = 1
    /**
     * Multiplier applied to the pool-derived base, so this handler runs more concurrent tasks than
     * the AsyncTask pool has threads.
     */
    private val threadPoolFactor = 5
    /**
     * The local share is threadCount / spreadFactor rounded to nearest, so about 57% of slots go
     * to local tasks and the rest to web tasks.
     */
    private val spreadFactor: Float = 1.75f

    /**
     * Waiting local tasks, polled in the order set by PriorityComparator; 10 is only the initial
     * capacity and the queue grows without bound.
     */
    private val localQueue = PriorityBlockingQueue<KrakenTask<*>>(10, AbstractKrakenTask.PriorityComparator())
    private val webQueue = PriorityBlockingQueue<KrakenTask<*>>(10, AbstractKrakenTask.PriorityComparator())
    /**
     * Local tasks already started; its size is what scheduleTasks compares against
     * localThreadCount.
     */
    private val runningTasks = ConcurrentLinkedQueue<KrakenTask<*>>()
    /**
     * Web tasks already started, plus tasks added directly by the addGet…/addSearch… methods; the
     * connection receiver pauses and resumes exactly this set.
     */
    private val runningWebTasks = ConcurrentLinkedQueue<KrakenTask<*>>()

    /**
     * Both idle checks are re-evaluated at the end of every scheduleTasks pass; each lambda reads
     * the queues live at evaluation time.
     */
    private val webTasksIdleCheck: IdleCheck = IdleCheck( "WebTasks") { localQueue.isEmpty() && runningTasks.isEmpty() }
    private val localTasksIdleCheck: IdleCheck = IdleCheck("LocalTasks") {webQueue.isEmpty() && runningWebTasks.isEmpty() }

    init{
        // size the worker budget from the shared AsyncTask pool and split it between local and web tasks
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        // Uses one less than the pool's maximum size unless that is 1 or less, in which case the
        // default 3 stays. Example: maximum 5 gives 4, then ×5 = 20; local = (20 / 1.75 +
        // 0.5).toInt() = 11, web = 9. With maximum 2, 3 × 5 = 15 gives local 9 and web 6.
        threadCount = if(pool.maximumPoolSize-1 <= 1) threadCount else pool.maximumPoolSize-1
        threadCount *= threadPoolFactor
        AppLogger.log("Threadpool size*$threadPoolFactor = $threadCount")
        localThreadCount = ((threadCount / spreadFactor) + 0.5f).toInt()
        webThreadCount = threadCount - localThreadCount
        AppLogger.log("LOCAL thread count = $localThreadCount")
        AppLogger.log("WEB thread count = $webThreadCount")
        val loginListener = object : LoginTaskListener {
            override fun onSuccess(result: TaskResult<*>) {
                AppLogger.log("LoginTask successful")
                resumeAfterLogin()
            }

            override fun onFailure(result: TaskResult<*>) {
                AppLogger.log("LoginTask failed")
            }
        }
    }

    //*************************************************************
    //* accessory functions
    //*************************************************************
    private fun removeFinishedTask(task: AbstractKrakenTask<*>) {
        // Web membership is checked first; a task found in neither collection is ignored, but the
        // scheduling pass below still runs.
        if (runningWebTasks.contains(task)) {
            AppLogger.log("Task \"${task.name}\" finished; removing it form running-web-tasks")
            runningWebTasks.remove(task)
        } else if (runningTasks.contains(task)) {
            AppLogger.log("Task \"${task.name}\" finished; removing it form running tasks")
            runningTasks.remove(task)
        }
        // Rescheduling here is what keeps work flowing: each finished task frees a slot that this
        // pass refills from the queues.
        scheduleTasks()
    }

    /**
     * Only tasks already running are paused and resumed here; queued web tasks wait because
     * scheduleTasks checks ConnectionMonitor.isConnected() before starting any.
     */
    private val connectionReceiver = object : ConnectionChangedReceiver() {
        override fun onConnectionGained(newState: ConnectionMonitor.ConnectionState) {
            AppLogger.log("Connection gained; starting to work again;")
            // The running web tasks, which onConnectionLost paused, are resumed and executed again.
            // After that, free slots are filled from the queues.
            runningWebTasks.forEach {
                it.resume()
                executeTask(it)
            }
            scheduleTasks()
        }

        override fun onConnectionLost(newState: ConnectionMonitor.ConnectionState) {
            // Paused tasks stay in runningWebTasks, so they keep their slots and count against
            // webThreadCount until the connection returns.
            AppLogger.log("Connection lost; pausing all web tasks")
            runningWebTasks.forEach {
                it.pause()
            }
        }
    }

    //*************************************************************
    //* execution handling
    //*************************************************************
    fun scheduleTasks() {
        // Null entries are purged before counting so they cannot hold slots; any exception is
        // logged and swallowed so the rest of the pass still runs.
        try {
            if (localQueue.removeAll(Collections.singleton(null))) {
                AppLogger.log("localQueue removed null tasks")
            }
            if (webQueue.removeAll(Collections.singleton(null))) {
                AppLogger.log("webQueue removed null tasks")
            }
            if (runningTasks.removeAll(Collections.singleton(null))) {
                AppLogger.log("runningTasks removed null tasks")
            }
            if (runningWebTasks.removeAll(Collections.singleton(null))) {
                AppLogger.log("runningWebTasks removed null tasks")
            }
        } catch (e: Exception) {
            AppLogger.logError("A crash occurred in Task Handling — Do not allow this to crash", e)
        }
        AppLogger.log("queues info; localQueue ${localQueue.size} webQueue ${webQueue.size} " +
                "runningTasks ${runningTasks.size} runningWebTasks ${runningWebTasks.size}")

        // With no work anywhere, the receiver is unregistered; the next pass that finds work, or
        // any direct add method, registers it again.
        if (localQueue.isEmpty() && webQueue.isEmpty() && runningTasks.isEmpty() && runningWebTasks.isEmpty()) {
            AppLogger.log("All queues are empty; unregistering connectionChangedReceiver")
            connectionReceiver.unregister()
        } else {
            ensureReceiverRegistered()
            // Fills free local slots. poll() can still return null if another thread emptied the
            // queue after the isEmpty check; continue then re-tests the loop condition, which ends
            // the loop.
            while (runningTasks.size < localThreadCount && !localQueue.isEmpty()) {
                val task = localQueue.poll() ?: continue
                AppLogger.log("Polled localQueue; starting task \"${task.name}\"")
                // The task is added to runningTasks before it is launched so that a fast
                // completion callback finds it there in removeFinishedTask.
                runningTasks.add(task)
                executeTask(task)
            }
            AppLogger.log(
                "Preparing runningWebTasks; Connectivity " +
                        "${ConnectionMonitor.isConnected()} " +
                        "runningWebTasks ${runningWebTasks.size} webQueue ${webQueue.size}"
            )
            // Connectivity is re-checked on every iteration, so a drop in the middle of the loop
            // stops further web starts.
            while (ConnectionMonitor.isConnected() && runningWebTasks.size < webThreadCount && !webQueue.isEmpty()) {
                AppLogger.log("Starting webQueue poll; runningWebTasks ${runningWebTasks.size} webQueue ${webQueue.size}")
                val task = webQueue.poll() ?: continue
                AppLogger.log("webQueue polled; adding task \"${task.name}\"")
                runningWebTasks.add(task)
                AppLogger.log("runningWebTasks; added task \"${task.name}\"")
                executeTask(task)
                AppLogger.log("runningWebTasks; started task \"${task.name}\"")
            }
        }
        localTasksIdleCheck.evaluate()
        webTasksIdleCheck.evaluate()
    }

    //*************************************************************
    //* AbstractKrakenTask.Listener overrides
    //*************************************************************
    override fun onTaskReady(task: AbstractKrakenTask<*>) {
        // Re-executes the task without touching any collection, so it keeps whatever slot it
        // already holds.
        executeTask(task)
    }

    override fun onTaskRegistered(task: AbstractKrakenTask<*>) {
    }

    override fun onTaskCompleted(task: AbstractKrakenTask<*>) {
        // Completed, failed, cancelled and stopped tasks all take the same path: they free their
        // slot and a new scheduling pass runs.
        removeFinishedTask(task)
    }

    override fun onTaskFailed(task: AbstractKrakenTask<*>) {
        removeFinishedTask(task)
    }

    override fun onTaskCancelled(task: AbstractKrakenTask<*>) {
        removeFinishedTask(task)
    }

    override fun onTaskStopped(task: AbstractKrakenTask<*>) {
        removeFinishedTask(task)
    }

    override fun onScheduleRequested(task: AbstractKrakenTask<*>) {
        scheduleTasks()
    }

    //*************************************************************
    //* TaskScheduler overrides
    //*************************************************************
    override fun enqueueLocal(task: KrakenTask<*>) {
        // Duplicates are detected by key against the local queue only; running local tasks are not
        // checked, so an equal-keyed task that is already running can be queued again.
        if (localQueue.filter {
                it.key == task.key
        }.isEmpty()) {
            AppLogger.log("Task ${task.name} not in local-queue; adding it!")
            localQueue.add(task)
        } else {
            AppLogger.log("Task ${task.name} already in local-queue; not adding it!")
        }
        // Whether or not the task was added, it is then removed from both web collections, which
        // moves a task from web to local. Removal matches by equals, not by key. No scheduling
        // pass runs here.
        runningWebTasks.remove(task)
        webQueue.remove(task)
    }

    override fun enqueueWeb(task: KrakenTask<*>): Boolean {
        // Returns true only when the task was added. It is refused if a queued web task has the
        // same key or if runningWebTasks already contains the task itself.
        val result = if (webQueue.filter {
                it.key == task.key
        }.isEmpty() && !runningWebTasks.contains(task)) {
            webQueue.add(task)
            AppLogger.log("Task ${task.name} not in web-queue; adding it!")
            true
        } else {
            AppLogger.log("Task ${task.name} already in web-queue; not adding it!")
            false
        }
        // The local-side removal happens even when the add was refused, so a rejected task can end
        // up in no collection.
        localQueue.remove(task)
        runningTasks.remove(task)
        return result
    }

    //*************************************************************
    //* Manual handling functions
    //*************************************************************
    fun <T : KrakenTask<*>>addTask(newTask: T): T {
        // check existing queues by fetch-type
        val list = when (newTask.fetchType) {
            // Each branch concatenates snapshots into a new list; PERSIST_ONLY searches nothing,
            // so such a task is always treated as new.
            KrakenTask.Location.ANY -> localQueue + webQueue + runningTasks + runningWebTasks
            KrakenTask.Location.LOCAL -> localQueue + runningTasks
            KrakenTask.Location.WEB -> webQueue + runningWebTasks
            KrakenTask.Location.PERSIST_ONLY -> emptyList()
        }
        // Matching needs both the same runtime class and the same key, so the cast to T below
        // returns an object of newTask's own class.
        val r = list.filterIsInstance(newTask.javaClass).firstOrNull { it.key == newTask.key }
        // check existing queues by class instance to prevent cast that will crash
        if (r != null) {
            AppLogger.log("Task ${newTask.name} already in list; assign callback to enlisted task")
            // On a match the new task is only linked to the existing one through attachCallback,
            // and the existing instance is returned; the new task is never scheduled.
            newTask.attachCallback(r)
            @Suppress("UNCHECKED_CAST")
            return r as T
        }
        AppLogger.log("Task ${newTask.name} not in any list; adding it")
        // The delegate and scheduler must be attached before the scheduling pass, since a task
        // reaches enqueueLocal/enqueueWeb only through the TaskScheduler it holds.
        newTask.attachDelegate(delegate)
        newTask.attachScheduler(this)
        scheduleTasks()
        return newTask
    }

    /**
     * Each of the five direct add methods skips the web queue, the webThreadCount limit and the
     * connectivity check. The task goes straight into runningWebTasks and is executed. It leaves
     * again through the normal completion callbacks.
     */
    fun addGetAllSiteMessagesTask(getAllSiteMessagesKrakenTask: GetAllSiteMessagesKrakenTask) {
        ensureReceiverRegistered()
        AppLogger.log("Adding GetAllSiteMessagesKrakenTask")
        getAllSiteMessagesKrakenTask.attachDelegate(delegate)
        runningWebTasks.add(getAllSiteMessagesKrakenTask)
        executeTask(getAllSiteMessagesKrakenTask)
    }

    fun addGetLibrariesTask(getLibraryByIdKrakenTask: GetLibraryByIdKrakenTask) {
        ensureReceiverRegistered()
        AppLogger.log("Adding GetLibrariesKrakenTask")
        getLibraryByIdKrakenTask.attachDelegate(delegate)
        runningWebTasks.add(getLibraryByIdKrakenTask)
        executeTask(getLibraryByIdKrakenTask)
    }

    fun addGetSSOAuthEndpointDataTask(getSSOAuthEndpointDataKrakenTask: GetSSOAuthEndpointDataKrakenTask) {
        ensureReceiverRegistered()
        AppLogger.log("Adding GetSSOAuthEndpointDataKrakenTask")
        getSSOAuthEndpointDataKrakenTask.attachDelegate(delegate)
        runningWebTasks.add(getSSOAuthEndpointDataKrakenTask)
        executeTask(getSSOAuthEndpointDataKrakenTask)
    }

    fun addGetSSOIssuerConfigurationTask(getSSOIssuerConfigurationKrakenTask: GetSSOIssuerConfigurationKrakenTask) {
        ensureReceiverRegistered()
        AppLogger.log("Adding GetSSOIssuerConfigurationKrakenTask")
        getSSOIssuerConfigurationKrakenTask.attachDelegate(delegate)
        runningWebTasks.add(getSSOIssuerConfigurationKrakenTask)
        executeTask(getSSOIssuerConfigurationKrakenTask)
    }

    fun addSearchLibrariesTask(searchLibrariesKrakenTask: SearchLibrariesKrakenTask) {
        ensureReceiverRegistered()
        AppLogger.log("Adding SearchLibrariesKrakenTask")
        searchLibrariesKrakenTask.attachDelegate(delegate)
        runningWebTasks.add(searchLibrariesKrakenTask)
        executeTask(searchLibrariesKrakenTask)
    }

    fun cancelTask(task: AbstractKrakenTask<*>) {
        AppLogger.log("Cancelling task ${task.name}")
        // The task is removed from all four collections before cancel() so that any callback fired
        // by cancel finds nothing left to remove; the pass afterwards refills the freed slot.
        localQueue.remove(task)
        webQueue.remove(task)
        runningTasks.remove(task)
        runningWebTasks.remove(task)
        task.cancel()
        scheduleTasks()
    }

    fun logNetworkState() {
        // Diagnostic dump only. Nullable chains log "null" when the service or active network is
        // missing, the SDK checks guard APIs that older platforms lack, and any exception is
        // printed and swallowed.
        try {
            AppLogger.log("CONNECTIVITY", ">>>>>>>>> NETWORK >>>>>>>>>")
            AppLogger.log("CONNECTIVITY", "ConnectivityManager:")
            val connectivityManager = AppHolder.context().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            AppLogger.log("CONNECTIVITY", "activeNetworkInfo:")
            val activeNetworkInfo = connectivityManager?.activeNetworkInfo
            AppLogger.log("CONNECTIVITY", "+ isConnected: ${activeNetworkInfo?.isConnected}")
            AppLogger.log("CONNECTIVITY", "+ type: ${activeNetworkInfo?.typeName} (${activeNetworkInfo?.type})")
            AppLogger.log("CONNECTIVITY", "+ subtype: ${activeNetworkInfo?.subtypeName} (${activeNetworkInfo?.subtype})")
            AppLogger.log("CONNECTIVITY", "+ detailedState: ${activeNetworkInfo?.detailedState?.name}")
            AppLogger.log("CONNECTIVITY", "+ isConnectedOrConnecting: ${activeNetworkInfo?.isConnectedOrConnecting}")
            AppLogger.log("CONNECTIVITY", "+ isFailover: ${activeNetworkInfo?.isFailover}")
            AppLogger.log("CONNECTIVITY", "+ isRoaming: ${activeNetworkInfo?.isRoaming}")
            AppLogger.log("CONNECTIVITY", "+ extraInfo: ${activeNetworkInfo?.extraInfo}")
            AppLogger.log("CONNECTIVITY", "+ isAvailable: ${activeNetworkInfo?.isAvailable}")
            AppLogger.log("CONNECTIVITY", "+ reason: ${activeNetworkInfo?.reason}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AppLogger.log("CONNECTIVITY", "connectivityManager.restrictBackgroundStatus: ${connectivityManager?.restrictBackgroundStatus}")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppLogger.log("CONNECTIVITY", "activeNetwork(M):")
                val activeNetwork = connectivityManager?.activeNetwork
                val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    AppLogger.log("CONNECTIVITY", "+ WIFI: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)}")
                    AppLogger.log("CONNECTIVITY", "+ CELLULAR: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)}")
                    AppLogger.log("CONNECTIVITY", "+ ETHERNET: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)}")
                    AppLogger.log("CONNECTIVITY", "+ BLUETOOTH: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)}")
                    AppLogger.log("CONNECTIVITY", "+ linkDownstreamBandwidthKbps: ${networkCapabilities.linkDownstreamBandwidthKbps}")
                    AppLogger.log("CONNECTIVITY", "+ linkUpstreamBandwidthKbps: ${networkCapabilities.linkUpstreamBandwidthKbps}")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppLogger.log("CONNECTIVITY", "+ signalStrength: ${networkCapabilities.signalStrength}")
                        AppLogger.log("CONNECTIVITY", "+ transportInfo: ${networkCapabilities.transportInfo}")
                    }
                }
            }
            AppLogger.log("CONNECTIVITY", "<<<<<<<<< NETWORK <<<<<<<<<")
            AppLogger.log("TASKS", ">>>>>>>>> TASKS >>>>>>>>>")
            AppLogger.log("TASKS", "List (lQ):")
            // Each task line uses short labels: fC fetchCount, f fetchType, s status, rFT
            // requiresFreshToken, M_T maxTries, eS errorState, tA active.
            localQueue.forEach { task -> 
                AppLogger.log("TASKS", "+ ${task.name}")
                AppLogger.log("TASKS", "  fC=${task.fetchCount} f=${task.fetchType.name} s=${task.status.name} rFT=${task.requiresFreshToken} fW=${false} M_T=${task.maxTries} eS=${task.errorState.name} tA=${task.active}")
            }
            AppLogger.log("TASKS", "List (wQ):")
            webQueue.forEach { task ->
                AppLogger.log("TASKS", "+ ${task.name}")
                AppLogger.log("TASKS", "  fC=${task.fetchCount} f=${task.fetchType.name} s=${task.status.name} rFT=${task.requiresFreshToken} fW=${false} M_T=${task.maxTries} eS=${task.errorState.name} tA=${task.active}")
            }
            AppLogger.log("TASKS", "List (rT):")
            runningTasks.forEach { task ->
                AppLogger.log("TASKS", "+ ${task.name}")
                AppLogger.log("TASKS", "  fC=${task.fetchCount} f=${task.fetchType.name} s=${task.status.name} rFT=${task.requiresFreshToken} fW=${false} M_T=${task.maxTries} eS=${task.errorState.name} tA=${task.active}")
            }
            AppLogger.log("TASKS", "List (rWT):")
            runningWebTasks.forEach { task ->
                AppLogger.log("TASKS", "+ ${task.name}")
                AppLogger.log("TASKS", "  fC=${task.fetchCount} f=${task.fetchType.name} s=${task.status.name} rFT=${task.requiresFreshToken} fW=${false} M_T=${task.maxTries} eS=${task.errorState.name} tA=${task.active}")
            }
            AppLogger.log("TASKS", "<<<<<<<<< TASKS <<<<<<<<<")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun <T> executeTask(task: AbstractKrakenTask<T>) {
        // launch returns at once and task.execute runs on Dispatchers.Default, so callers such as
        // scheduleTasks never block. The handler passed here receives the task's listener
        // callbacks.
        scope.launch { task.execute(this@KrakenDataTaskHandler) }
    }

    fun ensureReceiverRegistered(){
        // Guards against double registration, so every caller may invoke this on each pass.
        if (!connectionReceiver.isRegistered()) {
            AppLogger.log("Registering connectionChangedReceiver")
            connectionReceiver.register()
        }
    }

    fun resetQueues(isRetry: Boolean) {
        AppLogger.log("Resetting all Queues")
        try {
            // Running tasks are aborted before the collections are cleared, because clearing first
            // would leave them executing with no record here.
            runningTasks.forEach { task -> 
                AppLogger.debug("MEASURE", "Aborting running task ${task.name}")
                task.abort()
            }
            runningWebTasks.forEach { task -> 
                AppLogger.debug("MEASURE", "Aborting web task ${task.name}")
                task.abort() 
            }
            localQueue.clear()
            webQueue.clear()
            runningTasks.clear()
            runningWebTasks.clear()
        } catch (e: ConcurrentModificationException) {
            // A ConcurrentModificationException restarts the whole reset once with isRetry true; a
            // second one is swallowed, which can leave the collections only partly cleared.
            if (!isRetry) resetQueues(true)
        }
    }

    fun resumeAfterLogin() {
        AppLogger.info("Logged in again! Resuming all tasks!")
        // Same recovery as a regained connection: each held web task is resumed and launched
        // again, then free slots are filled from the queues.
        runningWebTasks.forEach {
            it.resume()
            executeTask(it)
        }
        scheduleTasks()
    }

}
