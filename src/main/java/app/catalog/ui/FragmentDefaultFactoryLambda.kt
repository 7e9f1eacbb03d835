/*
 * Supplies the ViewModelProvider.Factory for a fragment's view models. It uses the owner's own
 * default factory when the owner offers one, and otherwise the fragment's default factory.
 */
package app.catalog.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

public class FragmentDefaultFactoryLambda public constructor(
    public final val fragment: Fragment,
    public final val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    public override fun invoke(): ViewModelProvider.Factory {
        // Reading value forces the lazy owner, so the owner is resolved only when a factory is
        // first requested.
        val provider = ownerLazy.value
        val factory = provider as? HasDefaultViewModelProviderFactory
        if (factory != null) {
            val defaultFactory = factory.defaultViewModelProviderFactory
            if (defaultFactory != null) {
                return defaultFactory
            }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
