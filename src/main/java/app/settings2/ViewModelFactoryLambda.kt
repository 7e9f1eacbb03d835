/*
 * Chooses the ViewModel factory: the lazily resolved owner's default factory if the owner has a
 * non-null one, and otherwise the fragment's own default factory.
 */
package app.settings2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(
	private val fragment: Fragment,
	private val ownerLazy: Lazy<ViewModelStoreOwner>,
	) : () -> ViewModelProvider.Factory {

	override fun invoke(): ViewModelProvider.Factory {
		val owner = ownerLazy.value
		// Both conditions must hold. An owner without a default factory, or one whose factory is
		// null, falls back to the fragment's factory.
		return if (owner is HasDefaultViewModelProviderFactory
			&&
			owner.defaultViewModelProviderFactory != null
		)
			owner.defaultViewModelProviderFactory!!
		else
			fragment.defaultViewModelProviderFactory
	}

}
