package app.storage2

import app.task3.DataTask

/**
 * Moves data tasks between the web side ([matches]) and the local side ([process]) of a queue.
 */
interface TaskProcessor {
    fun matches(task: DataTask): Boolean

    fun process(task: DataTask)
}
