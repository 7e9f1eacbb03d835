/*
 * Chooses the view-model factory: the lazily resolved owner's default factory when it has one,
 * otherwise the fragment's own default factory. Reading the lazy value resolves the owner.
 */
package app.morefrom.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(private val fragment: Fragment, private val lazyOwner: Lazy<ViewModelStoreOwner>) {
    operator fun invoke(): ViewModelProvider.Factory {
        return (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
