package app.task3

/**
 * The handler a task reports to: when the task is done, and when it was interrupted without a
 * running job so the handler has to take care of it.
 */
interface SessionHolder {
    fun onTaskFinished(task: BaseTask)

    fun service()
}
