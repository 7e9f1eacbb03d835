/*
 * Picks the ViewModelProvider.Factory for a fragment's view models, resolving the lazy store owner
 * only when invoked.
 */
package app.productlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentDefaultFactory(
    private val fragment: Fragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelStoreOwner = viewModelLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory yields null here, so
        // the fragment's own default factory is returned instead.
        val ownerFactory = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        if (ownerFactory != null)
            return ownerFactory
        else
            return fragment.defaultViewModelProviderFactory
    }
}
