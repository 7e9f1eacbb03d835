/*
 * Produces ViewModel creation extras from a lazily resolved store owner, using its default extras
 * or empty extras when it has none.
 */
package app.startup.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentVmExtrasLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Reading value here resolves the lazy owner at invoke time, not at construction.
        val owner = viewModelLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // An owner that is not HasDefaultViewModelProviderFactory contributes no extras.
            CreationExtras.Empty
        }
    }
}
