/*
 * Lets a fragment reuse its host activity's default ViewModel factory.
 */
package app.startup.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun Fragment.fragmentViewModelFactory(): ViewModelProvider.Factory =
    requireActivity().defaultViewModelProviderFactory
