/*
 * Acts as a suspending block run in a coroutine scope, whose argument it ignores. It sets one
 * page's dog-ear alpha from what the provider returns for that page.
 */
package highlight

import kotlinx.coroutines.CoroutineScope

internal class PageAlphaUpdater(
    private val pageJob: PageOverlayProvider,
    private val pageIndex: Int,
    private val finalView: DogEarDrawable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateAlpha()

    /**
     * Opaque dog-ear when the provider's getCurrentPage returns non-null, otherwise fully transparent.
     */
    suspend fun updateAlpha(
    ) {
        // The provider's getCurrentPage value is cast to a suspend function and called with this
        // page, so updateAlpha suspends until it returns.
        val bookmarkAdded = (pageJob.getCurrentPage as suspend (Int) -> Any?)(pageIndex)
        if (bookmarkAdded != null) {
            finalView.setAlpha(255)
        } else {
            finalView.setAlpha(0)
        }
    }
}
