/*
 * Supplies the owner's default creation extras when it has a default factory, and otherwise
 * supplies empty extras.
 */
package app.settings2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// The owner is resolved lazily on each call.
		val owner = ownerLazy.value
		return if (owner is HasDefaultViewModelProviderFactory)
			owner.defaultViewModelCreationExtras
		else
			CreationExtras.Empty
	}
}
