/*
 * Chooses the factory from the lazy owner when it provides defaults, otherwise falls back to this
 * fragment's default ViewModel factory.
 */
package app.startup.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

@PublishedApi
internal fun Fragment.resolveViewModelFactory(
    viewModelLazy: Lazy<ViewModelStoreOwner>
): ViewModelProvider.Factory {
    // Resolving the lazy here fixes the owner before the check.
    val owner = viewModelLazy.value

    return (owner as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: defaultViewModelProviderFactory
}
