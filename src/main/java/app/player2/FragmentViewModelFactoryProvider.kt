/*
 * Returns the hosting activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is not attached.
 */
package app.player2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

public class FragmentViewModelFactoryProvider(
    private val fragment:Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
