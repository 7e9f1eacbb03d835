/*
 * Picks the ViewModel factory on demand: the lazily resolved owner's default factory if it
 * provides one, otherwise the given fragment's own default factory.
 */
package app.catalog.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentViewModelFactory(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // This fallback keeps a factory available when the owner, such as a bare
            // ViewModelStoreOwner, supplies none.
            fragment.defaultViewModelProviderFactory
        }
    }
}
