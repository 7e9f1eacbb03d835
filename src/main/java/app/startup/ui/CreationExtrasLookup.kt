/*
 * Resolves creation extras for a lazily supplied ViewModel store owner, falling back to empty
 * extras when the owner offers no defaults.
 */
package app.startup.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@PublishedApi
internal fun resolveCreationExtras(
    viewModelLazy: Lazy<ViewModelStoreOwner>
): CreationExtras {
    // Reading value forces the lazy owner here.
    val owner = viewModelLazy.value

    return (owner as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
