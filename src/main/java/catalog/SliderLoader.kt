/*
 * Base for slider sources: collectItems cancels any earlier load, runs fetchItems in a coroutine
 * on the main dispatcher, stores that coroutine in job so cancelJob can stop it, and waits for it
 * to finish.
 */
package catalog

import app.log.AppLog
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

abstract class SliderLoader {

    lateinit var job: Job

    fun cancelJob() {
        if (this::job.isInitialized && job.isActive && !job.isCompleted && !job.isCancelled) {
            AppLog.logVerbose("Slider job active, cancelling it.")
            job.cancel()
        }
    }

    abstract suspend fun fetchItems(): Serializable

    // Cancels a running load, then fetches on the main dispatcher and waits for the result.
    suspend fun collectItems(): Serializable {
        cancelJob()
        val items = ArrayList<Any?>()
        val job = GlobalScope.launch(Dispatchers.Main) {
            yield()
            items.addAll(fetchItems() as Collection<Nothing>)
        }
        this.job = job
        // If another call cancels this job first, join still returns and the list may be empty.
        job.join()
        return items
    }

}
