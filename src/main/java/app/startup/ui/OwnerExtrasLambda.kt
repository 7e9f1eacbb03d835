package app.startup.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the owner's default creation extras, or empty extras when it has none.
internal class OwnerExtrasLambda(
  private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
    // The lazy owner is resolved only when extras are first requested.
    val owner: ViewModelStoreOwner = viewModelLazy.value
    // Owners without a default factory supply no extras of their own, so empty extras are returned
    // instead of null.
    return if (owner is HasDefaultViewModelProviderFactory)
      owner.defaultViewModelCreationExtras
    else
      CreationExtras.Empty
  }
}
