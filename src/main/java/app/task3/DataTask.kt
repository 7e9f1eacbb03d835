package app.task3

import app.analytics.ErrorCode
import app.context.AppContext
import app.json.TaskContext
import app.log.AppLog
import app.login5.AuthComponent
import app.result.ApiResult
import app.result.ResultStatus
import app.startup2.ConnectivityChecker
import app.storage2.ItemHandler
import app.storage2.TaskProcessor

abstract class DataTask(
    name: String,
    priority: Int,
    from: NetworkType2,
    callback: TaskObserver?,
) : BaseTask(name, priority, callback) {

    /**
     * Uses priority 1 and no callback.
     */
    constructor(name: String, from: NetworkType2) : this(name, 1, from, null)

    /**Tells the task from where it is started.
     * */
    val source = from

    /**Value that [retryOnFailure] is reset to after a manual state change or a retriable web error.
     * */
    internal val initialFlag = true

    /**Describes to which state the task will change.
     * */
    var state = when (source) {
        // The source sets the first step. WEB starts at the web access and PERSIST_ONLY skips both
        // reads and the web.
        NetworkType2.ANY, NetworkType2.LOCAL -> FetchStep.READ_CACHE
        NetworkType2.WEB -> FetchStep.ACCESS_WEB
        NetworkType2.PERSIST_ONLY -> FetchStep.WRITE_DB
    }

    /**
     * Queue the task is handed to when its flow stops at the web access.
     */
    var retryQueue: TaskProcessor? = null

    /** Tells if the state-operation of the task was overwritten.
     * */
    var stateOverridden: Boolean = false

    /** The subtask this task is currently running.
     * */
    var parentTask: DataTask? = null

    /**
     * The state before the last change to CANCELED, ERROR or FINISHED.
     */
    var previousState: FetchStep? = null

    /**
     * Performs the web calls of this task and can cancel them.
     */
    private val cancelHandler = InnerWebCallPerformer(this)

    /**
     * Change the state of the Task.
     * @param state the new state.
     */
    fun changeState(state: FetchStep) {
        // Remember the previous state when ending in cancel, error or finish
        if (state == FetchStep.CANCELED || state == FetchStep.ERROR ||
            state == FetchStep.FINISHED) {

            // Only changes into CANCELED, ERROR or FINISHED record the previous state.
            // runTaskFlow2 uses it to leave ERROR.
            previousState = this.state
        }

        this.state = state
    }
    private fun changeState(action: TaskStatus?){
        if (isStopRequested(action)) {
            return
        }
        // An ERROR action jumps straight to ERROR and FINISH_EXECUTION (e.g. a cache hit) to
        // FINISHED. SHOULD_CONTINUE advances along nextState.
        val next = if (action == TaskStatus.ERROR) FetchStep.ERROR else if (action == TaskStatus.FINISH_EXECUTION) FetchStep.FINISHED else nextState(state)
        changeState(next)
    }

    /**
     * Sets the state from outside the flow and marks it as set manually if it changed.
     * @param state the new state.
     */
    fun overrideState(state: FetchStep) {
        // A manual change to the state already set does not count, so the flow is only stopped
        // when the state really changed. isStopRequested clears the flag once it is seen.
        stateOverridden = this.state != state
        changeState(state)
    }

    /**
     * Function that allows for additional methods to be executed at the READ_CACHE state of the task
     * */
    open suspend fun readCache(context: TaskContext): TaskStatus {
        return TaskStatus.SHOULD_CONTINUE
    }

    /**
     * Function that allows for additional methods to be executed at the READ_DB state of the task
     * */
    open suspend fun readDb(context: TaskContext): TaskStatus {
        return TaskStatus.SHOULD_CONTINUE
    }

    /**
     * Function that allows for additional methods to be executed at the WRITE_DB state of the task
     * */
    open suspend fun writeDb(context: TaskContext): TaskStatus {
        return TaskStatus.SHOULD_CONTINUE
    }

    /**
     * Function that allows for additional methods to be executed at the WRITE_CACHE state of the task
     * */
    open suspend fun writeCache(context: TaskContext): TaskStatus {
        return TaskStatus.SHOULD_CONTINUE
    }

    /**
     * Function that allows for additional methods to be executed at the ACCESS_WEB state of the task
     * */
    open suspend fun accessWeb(context: AuthComponent, webCallPerformer: InnerWebCallPerformer): TaskStatus {
        return TaskStatus.SHOULD_CONTINUE
    }

    /**
     * Chooses the action depending on whether the current result is successful.
     * @return [good] if the result is successful, [bad] otherwise
     * */
    fun chooseResult(good: TaskStatus = TaskStatus.SHOULD_CONTINUE,
                     bad: TaskStatus = TaskStatus.ERROR): TaskStatus {
        return if (!result.ok) bad else good
    }

    /**
     * Returns the state that follows the given one in the normal flow.
     * @param state the current state.
     * */
    fun nextState(state: FetchStep): FetchStep {
        // For ANY while online the order is READ_CACHE, READ_DB, ACCESS_WEB, WRITE_DB,
        // WRITE_CACHE, FINISHED. Done states map to themselves.
        return when (state) {
            FetchStep.READ_CACHE -> FetchStep.READ_DB
            FetchStep.READ_DB -> {
                if (source == NetworkType2.LOCAL) {
                    retryOnFailure = false
                    FetchStep.FINISHED
                } else {
                    // Offline ANY tasks finish after reading local data instead of failing at the
                    // web access.
                    if (source == NetworkType2.ANY && !ConnectivityChecker.isOnline()) {
                        retryOnFailure = false
                        return FetchStep.FINISHED
                    }
                    FetchStep.ACCESS_WEB
                }
            }
            FetchStep.WRITE_DB -> FetchStep.WRITE_CACHE
            FetchStep.WRITE_CACHE -> FetchStep.FINISHED
            FetchStep.ACCESS_WEB -> FetchStep.WRITE_DB
            else -> state
        }
    }

    /**
     * Returns the state to continue with after a failed step.
     * @param state the state in which the step failed.
     * @param result the result of the failed step.
     * @param function called when the step should be retried.
     * */
    fun stateOnError(state: FetchStep, result: ApiResult, function: () -> Unit): FetchStep {
        // Only failures in ACCESS_WEB are inspected. No connection and wrong credentials return
        // the same state after calling function, so that step runs again. UNAUTHORIZED and TIMEOUT
        // leave retryOnFailure as it was.
        if (state == FetchStep.ACCESS_WEB) {
            when (result.errorType) {
                ErrorCode.BAD_REQUEST -> {
                    AppLog.logInfoWithTag(name, "Web Error - BAD_REQUEST, not retrying")
                    retryOnFailure = false
                    return FetchStep.ERROR
                }
                ErrorCode.NO_INTERNET_CONNECTION -> {
                    AppLog.logInfoWithTag(name, "Web Error - NO_INTERNET_CONNECTION")
                    retryOnFailure = initialFlag
                    function()
                    return state
                }
                ErrorCode.LOGIN_CREDENTIALS_ARE_WRONG -> {
                    AppLog.logInfoWithTag(name, "Web Error - LOGIN_CREDENTIALS_ARE_WRONG ")
                    retryOnFailure = initialFlag
                    function()
                    return state
                }
                ErrorCode.UNAUTHORIZED -> {
                    AppLog.logInfoWithTag(name, "Web Error - UNAUTHORIZED ")
                    return FetchStep.ERROR
                }
                ErrorCode.TIMEOUT -> {
                    AppLog.logInfoWithTag(name, "Web Error - Timeout -> state = ERROR")
                    return FetchStep.ERROR
                }
                else -> {
                    AppLog.logInfoWithTag(name, "Web Error - Not shure which error -> state = ERROR")
                    return FetchStep.ERROR
                }
            }
        }
        AppLog.logInfoWithTag(name, "No Web-Error -> state = ERROR")
        // A failure outside the web access is never retried.
        retryOnFailure = false
        return FetchStep.ERROR
    }

    /**Checks for an overwritten state of a task
     * @return true if task should be stopped
     * */
    fun isStopRequested(status: TaskStatus?): Boolean {
        if (status == null) {
            return true
        }
        if (stateOverridden) {
            AppLog.logInfoWithTag(name, "State was set manually")
            stateOverridden = false
            retryOnFailure = initialFlag
            return true
        }
        // This also covers outside changes of status, such as pause or cancel, so the flow stops
        // between steps.
        if (isDone()) {
            AppLog.reportMessageWithTag(name, "Task was interrupted!")
            return true
        }
        return false
    }

    /**
     * Function that goes through the different states of the task
     * @param executeCount How many times the flow was executed so far. Abort after 100 times.
     * @param changeState Function that the enum will be be passed to.
     * @param releaseSemaphore If false, the flow stops at the ACCESS_WEB state and hands the
     * task to the [retryQueue].
     * @return true if the state machine finished, false otherwise
     * */
    suspend fun runTaskFlow2(executeCount: Int,
                             changeState: (TaskStatus?) -> Unit,
                             releaseSemaphore: Boolean): Boolean {
        // Every recursive call adds one, so a flow that never reaches a done state stops after 101
        // calls. It is forced into ERROR and reported as finished.
        if (executeCount > 100) {
            // Something is going wrong, so the DataTask fails
            AppLog.reportMessageWithTag(name, "runTaskFlow() was called way to many times!")
            this.changeState(FetchStep.ERROR)
            return true
        }

        AppLog.logDebugWithTag(name, "Performing runTaskFlow with state=$state")
        var status: TaskStatus? = null
        when (state) {
            FetchStep.READ_CACHE -> {
                val delegate = tacleDelegate
                status = readCache(delegate.taskContext)
            }
            FetchStep.READ_DB -> {
                val delegate = tacleDelegate
                status = readDb(delegate.taskContext)
            }
            FetchStep.WRITE_DB -> {
                val delegate = tacleDelegate
                status = writeDb(delegate.taskContext)
            }
            FetchStep.WRITE_CACHE -> {
                val delegate = tacleDelegate
                status = writeCache(delegate.taskContext)
            }
            FetchStep.ACCESS_WEB -> {
                val delegate = tacleDelegate
                status = accessWeb(delegate.authComponent, cancelHandler)
            }
            // Leaving ERROR goes back to the state recorded before it and continues with
            // releaseSemaphore false, so that resumed flow stops at ACCESS_WEB even when the
            // caller passed true. Without a previous state the status stays null and the flow ends
            // in ERROR.
            FetchStep.ERROR -> {
                val previous = previousState
                if(previous != null) {
                    this.changeState(previous)
                    return runTaskFlow2(executeCount + 1, changeState, false)
                }
            }
            else -> {
                // Nothing to do
            }
        }

        // Inside this function the name refers to the changeState parameter, not the member, so
        // the step's outcome goes through the passed lambda. A null status (no step ran) only
        // stops the flow and leaves the state unchanged.
        changeState(status)
        if (isDone()) {
            // Command can be canceled immediately by the code after the last step of the state machine. This is ok and expected
            return true
        }
        // With releaseSemaphore false, retryQueue must already be set when the flow reaches
        // ACCESS_WEB. The false return makes executeInBackground call interrupt().
        if (state == FetchStep.ACCESS_WEB && !releaseSemaphore) {
            // Hand the task over to the retry queue at its web access
            retryQueue!!.matches(this)
            return false
        }

        // continue with next step recursively
        return runTaskFlow2(executeCount + 1, changeState, releaseSemaphore)
    }

    /**
     * Works through the different states of the Task without stopping at the web access.
     */
    suspend fun runTask(): ApiResult {
        // The retry queue is set first because a flow resumed from ERROR continues with
        // releaseSemaphore false.
        retryQueue = tacleDelegate.getTaskManager()
        onPreExecute()
        runTaskFlow2(0, this::changeState, true)

        return result
    }

    /**
     * Can be used to enable task to run other task and wait for them to finish.
     * @param subtask The task to run as a subcall.
     * @return result of the task as soon as it has finished.
     * */
    suspend fun runSubTask(subtask: DataTask?, waitForConnection: Boolean): ApiResult {
        var result = ApiResult(ErrorCode.MISC, null, ResultStatus.MISC)
        // A task that is already done does not start subtasks.
        if (isDone()) {
            return result
        }
        // Holding the running subtask lets pause, cancel and abort abort it too. It is cleared
        // once the subtask returns.
        parentTask = subtask
        val subResult = if (subtask != null) {
            val delegate = tacleDelegate
            if (waitForConnection) {
                var success = true

                // Connectivity is checked once. When offline the subtask is not run and
                // NO_INTERNET_CONNECTION is returned.
                if (!ConnectivityChecker.isOnline()) {
                    success = false
                }

                if (success) {
                    // Now connection is there, copy delegate
                    subtask.tacleDelegate = delegate
                    // run the subtask
                    subtask.runTask()

                } else {
                    ApiResult(ErrorCode.NO_INTERNET_CONNECTION, null, ResultStatus.NO_INTERNET_CONNECTION)
                }

            } else {
                // Just run it.
                // Copy taskDelegate to Subtask
                subtask.tacleDelegate = delegate
                subtask.runTask()
            }
        } else {
            null
        }
        // A null subtask yields a MISC result.
        result = subResult ?: ApiResult(ErrorCode.MISC, null, ResultStatus.MISC)
        parentTask = null
        return result
    }

    /**
     * Tests if the current state means the task is done.
     * @return true if task is done, false otherwise
     * */
    fun isDone(): Boolean {
        // PAUSED counts as done, so a paused task's flow returns true at its next check.
        return ((state == FetchStep.FINISHED
                || state == FetchStep.CANCELED
                || state == FetchStep.ERROR)
                || (status == TaskState.PAUSED
                || status == TaskState.INTERRUPTED
                || status == TaskState.ABORTED
                || status == TaskState.CANCELED
                || status == TaskState.FINISHED
                ))
    }

    /**
     * Pauses the task.
     */
    fun pause() {
        AppLog.logInfoWithTag(name,
            "pausing call; is in state ACCESS_WEB = " + (state == FetchStep.ACCESS_WEB))
        if(parentTask != null) {
            parentTask!!.abort()
        }
        // Only a task in ACCESS_WEB is paused. In other states only the subtask is aborted.
        if (state == FetchStep.ACCESS_WEB) {
            cancelHandler.cancel()
            if (status == TaskState.RUNNING) {
                AppLog.logInfoWithTag(name, "was running; pausing it")
                status = TaskState.PAUSED
                wantsToRun = false
                job?.cancel()
                AppLog.logInfoWithTag(name, "Notifying callbacks about pause")
                forEachCallback { o -> o.onTaskPaused(this@DataTask) }
            }
        }
    }

    override fun onCancel() {
        AppLog.logInfoWithTag(
            name, "Called cancel of task; state was state="
                    + state
        )
        if(parentTask != null) {
            parentTask!!.abort()
        }
        // If a cancel call is received and the task is in the http-selection phase, abort doing HTTP-calls
        changeState(FetchStep.CANCELED)
        cancelHandler.cancel()
        AppLog.reportWarningWithTag(name, "Cancel called")
        if (status == TaskState.FINISHED || status == TaskState.ABORTED) {
            // Don't cancel if task is already in abort state like maybe abort() or etc
            return
        }
        status = TaskState.CANCELED
        wantsToRun = false
        job?.cancel()

        // Not started yet: let the handler know
        if(job == null) {
            currentHandler?.let { cancel(it) }
        }

    }

    override suspend fun executeInBackground(): Boolean {
        try {
            AppContext.idlingResource?.increment()
            AppLog.logDebugWithTag(name, "DataTask starting doInBackground")
            // With releaseSemaphore false the flow hands the task to retryQueue at ACCESS_WEB
            // instead of performing the web call here.
            val success = runTaskFlow2(0, this::changeState, false)
            if (!success){
                interrupt()
            }
        } finally {
            // Runs even when the flow throws or is cancelled, so increments and decrements stay
            // balanced.
            AppContext.idlingResource?.decrement()
        }
        // Reaching the error state counts as a failed execution
        return state != FetchStep.ERROR
    }

    /**
     * Abort the task form the outsise
     */
    fun abort() {
        AppLog.logInfoWithTag(
            name, "Called abort of task; state was state="
                    + state
        )
        if(parentTask != null) {
            parentTask!!.abort()
        }
        // If a cancel call is received and the task is in the http-selection phase, abort doing HTTP-calls
        changeState(FetchStep.CANCELED)
        cancelHandler.cancel()
        AppLog.reportWarningWithTag(name, "Abort called")
        if (status == TaskState.FINISHED || status == TaskState.ABORTED || status == TaskState.CANCELED) {
            // Don't cancel if task is already in abort state like maybe abort() or etc
            return
        }
        status = TaskState.ABORTED
        wantsToRun = false
        job?.cancel()

        // Without a job the handler is told here that the task finished.
        if(job == null) {
            currentHandler?.let { it.onTaskFinished(this) }
        }

    }
}
