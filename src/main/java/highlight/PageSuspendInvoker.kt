package highlight

import kotlinx.coroutines.CoroutineScope

internal class PageSuspendInvoker(
    private val pageJob: PageOverlayProvider,
    private val pageIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeRemoved()

    /**
     * Suspends until the provider's updateSpread has run for this page.
     */
    suspend fun invokeRemoved() {
        (pageJob.updateSpread as suspend (Int) -> Unit)(pageIndex)
    }
}
