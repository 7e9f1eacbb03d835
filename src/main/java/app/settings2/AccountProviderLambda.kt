/*
 * Maps an index to a callback that either fetches a dependency from the application's Hilt entry
 * point or resubmits pending fragment text.
 */
package app.settings2

import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment

class AccountProviderLambda(private val fragment: AccountFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // Each call looks up the entry point again and needs an attached fragment, because
            // requireContext throws otherwise.
            0 -> EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java).getCacheStore()
            1 -> EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java).authRepositoryHolder()
            2 -> {
                // The texts are crossed: pending second text goes to the primary input, and a null
                // text submits nothing.
                fragment.pendingSecondText?.let { fragment.submitPrimaryInput(it) }
                Unit
            }
            3 -> {
                fragment.pendingFirstText?.let { fragment.submitSecondaryInput(it) }
                Unit
            }
            else -> EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java).getRequestQueue()
        }
    }
}
