package app.settings2

import app.context.AppComponent
import app.di.AccountComponent
import app.di.ServiceLocator
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import kotlin.jvm.internal.i_2
import org.chromium.support_lib_boundary.util.b_2

/**
 * Indexes 0, 1 and any other value return a dependency. Indexes 2 and 3 edit a field and return
 * Unit.
 */
class AccountProviderLambda(private val fragment: AccountFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> (i_2.n(fragment.requireContext()) as AppComponent).accountDependency()
            1 -> (b_2.G(fragment.requireContext(), AccountComponent::class.java) as AppComponent).authRepositoryHolder()
            2 -> {
                // Each field is edited starting from its own current value.
                fragment.pendingSecondText?.let { fragment.submitPrimaryInput(it) }
                Unit
            }
            3 -> {
                fragment.pendingFirstText?.let { fragment.submitSecondaryInput(it) }
                Unit
            }
            else -> (b_2.G(fragment.requireContext(), ServiceLocator::class.java) as AppComponent).serviceDependency()
        }
    }
}
