/*
 * Supplies the ViewModel factory for a fragment by resolving the lazy store owner. It uses that
 * owner's default factory when the owner provides one, and the fragment's own default factory
 * otherwise.
 */
package app.catalog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentDefaultFactoryProvider(private val fragment: Fragment, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory?> {

  override fun invoke(): ViewModelProvider.Factory {
    val owner = ownerLazy.value
    return if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelProviderFactory
    } else
      fragment.defaultViewModelProviderFactory
  }
}
