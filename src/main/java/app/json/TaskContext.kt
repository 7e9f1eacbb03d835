package app.json

/**
 * Handed by the task manager to the local read and write steps of every data task it runs.
 */
class TaskContext
