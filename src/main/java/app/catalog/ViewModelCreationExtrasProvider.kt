/*
 * Supplies ViewModel creation extras by resolving the lazy owner and taking its default extras, or
 * CreationExtras.Empty if it lacks a default factory.
 */
package app.catalog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(val lazy:Lazy<ViewModelStoreOwner>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner that is not a HasDefaultViewModelProviderFactory adds nothing.
            CreationExtras.Empty
        }
    }
}
