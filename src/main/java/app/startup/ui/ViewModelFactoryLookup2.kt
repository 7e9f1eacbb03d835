/*
 * Picks the ViewModel factory for a lazily resolved owner: the owner's default factory if it has
 * one, otherwise this fragment's own default factory.
 */
package app.startup.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

@PublishedApi
internal fun Fragment.lookupViewModelFactory(
    viewModelLazy: Lazy<ViewModelStoreOwner>
): ViewModelProvider.Factory {
    // Accessing value initialises the lazy owner on first use.
    val owner = viewModelLazy.value

    return (owner as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: defaultViewModelProviderFactory
}
