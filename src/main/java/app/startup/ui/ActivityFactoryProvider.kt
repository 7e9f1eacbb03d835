/*
 * Gives fragments the host activity's default ViewModel factory; throws if the fragment is not
 * attached.
 */
package app.startup.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

val Fragment.activityFactory: ViewModelProvider.Factory
    get() = requireActivity().defaultViewModelProviderFactory
