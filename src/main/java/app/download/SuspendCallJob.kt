package app.download

import app.reader2.DownloadCatalog
import app.reader2.ReaderCounterRepository

/****
 * Calls the suspend function to update the counter
 */
class SuspendCallJob(catalog: DownloadCatalog, key:String) {

    private val catalog = catalog
    private val key = key

    /**
     * catalog must also implement ReaderCounterRepository, or the cast throws ClassCastException.
     */
    internal suspend fun run() {
        (catalog as ReaderCounterRepository).updateCounter(key,null)
    }
}
