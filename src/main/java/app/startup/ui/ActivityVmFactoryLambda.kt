/*
 * Supplies, on each invoke, the default ViewModel factory of the activity hosting the fragment.
 */
package app.startup.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityVmFactoryLambda(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached when
        // invoked.
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
