/*
 * Supplies a ViewModel factory on demand: the lazily resolved owner's default factory when the
 * owner offers one, otherwise the fragment's own default factory.
 */
package app.catalog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactorySupplier(val fragment:Fragment,val lazy:Lazy<ViewModelStoreOwner>): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is resolved only when a factory is first requested, not at construction.
        val owner = lazy.value
        return (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null)
            ?: fragment.defaultViewModelProviderFactory
    }
}
