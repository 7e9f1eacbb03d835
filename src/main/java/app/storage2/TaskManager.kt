package app.storage2

import app.context.AppContext
import app.data.MultiDatabaseManager
import app.startup3.StartUpCoordinator
import app.json.TaskContext
import app.login5.AuthComponent
import app.task3.BaseTask
import app.task3.DataTask

/**
 * Runs the app's tasks: each task gets this manager as its delegate, for the local steps
 * ([taskContext]), the web steps ([authComponent]) and the database of the current user
 * ([owner]), and is queued on the [TaskHandler].
 */
class TaskManager(
    val owner: MultiDatabaseManager,
    val authComponent: AuthComponent,
) {
    val taskContext = TaskContext()

    /** The one start-up sync coordinator. */
    val appContext: StartUpCoordinator by lazy { StartUpCoordinator(AppContext.requireContext()) }

    internal val taskHandler = TaskHandler(this)

    fun getTaskManager(): TaskHandler = taskHandler

    /**
     * Data tasks start on the local side; one that reaches its web step is moved to the web side
     * by the handler. Other tasks are launched at once. Returns the task.
     */
    fun <T : BaseTask> enqueue(task: T): T {
        task.tacleDelegate = this
        if (task is DataTask) {
            task.retryQueue = taskHandler
            taskHandler.process(task)
            taskHandler.processQueues()
        } else {
            taskHandler.launchTask(task)
        }
        return task
    }
}
