/*
 * Supplies a ViewModelProvider.Factory for a lazily resolved store owner: the owner's default
 * factory when it has one, otherwise the fragment's.
 */
package app.catalog.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the owner's default factory, falling back to the fragment's own factory.
class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on the first invoke.
        val owner = viewModelLazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            // A null factory from the owner also falls through to the fragment.
            owner.defaultViewModelProviderFactory?.let { return it }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
