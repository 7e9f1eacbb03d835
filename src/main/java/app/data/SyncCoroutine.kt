/*
 * Lets coroutine code reinitialize the manager, passing null as the argument.
 */
package app.data

suspend fun MultiDatabaseManager.syncCoroutine() {
    reinitialize(null)
}
