/*
 * Supplies view-model creation extras from the lazily resolved owner when it provides default
 * ones, and CreationExtras.Empty otherwise.
 */
package app.morefrom.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(private val lazyOwner: Lazy<ViewModelStoreOwner>) {
    operator fun invoke(): CreationExtras {
        return (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
