/*
 * Publishes toolbar titles through the owner's status LiveData, reusing the cached reflowSource
 * unless root-product titles are requested, otherwise looking up the current product and its root.
 */
package app.reflow

import app.dispatch2.MyLoansRepository

internal class RootProductTitleLoader(
    private val owner: ReflowRepository,
    private val showNewTitle: Boolean,
) {

    suspend fun load() {
        if (!owner.canReflowCurrent()) return
        val isRootProduct = showNewTitle
        if (!isRootProduct && owner.reflowSource != null) {
            owner.statusLiveData.value = owner.reflowSource
            return
        }

        // localStore must be a MyLoansRepository or the cast throws; if either product is missing,
        // nothing is cached or published.
        val currentProduct = (owner.localStore as MyLoansRepository).fetchProductForId(owner.productId) ?: return
        val rootProduct = currentProduct.getRootProductId()?.let { (owner.localStore as MyLoansRepository).fetchProductForId(it) } ?: return
        val new = ToolbarInfos(rootProduct.title, currentProduct.title)
        owner.reflowSource = new
        owner.statusLiveData.value = new
    }
}
