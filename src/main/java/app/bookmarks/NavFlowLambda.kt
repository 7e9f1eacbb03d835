/*
 * Feeds a collector the counter flow that the TOC view model's provider observes for a reader
 * configuration.
 */
package app.bookmarks

import app.reader.ReaderConfiguration
import app.reader2.ReaderCounterRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class NavFlowLambda(
    private val owner: TocViewModel,
) {
    suspend fun invokeFlow(collector: FlowCollector<Any?>, key: Any?): Any? {
        val config = key as ReaderConfiguration?
        val provider = owner.tocProvider
        val epub = if (!owner.readerViewModel.loaded) owner.productId else "PREVIEW"
        // A null configuration keys the counter with -1 instead of a hash code; emitAll suspends
        // until that counter flow completes.
        val result = (provider as ReaderCounterRepository).observeCounter((config?.let { it as Any }?.hashCode()
            ?: -1), epub)
        return collector.emitAll(result)
    }
}
