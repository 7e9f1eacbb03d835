/*
 * Calls the collector's state handler with null, which leaves content unblocked.
 */
package app.epub.location

class CollectStateContinuation(val collector: LocationStateCollector) {
    suspend fun run() = collector.handleState(null)
}
