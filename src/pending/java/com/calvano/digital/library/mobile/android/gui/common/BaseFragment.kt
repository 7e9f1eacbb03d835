package com.calvano.digital.library.mobile.android.gui.common

import androidx.fragment.app.Fragment
import initializers.FragmentInitializer

abstract class BaseFragment : Fragment() {
    val viewModel by lazy(FragmentInitializer(this, 4))

    /**
     * The service is looked up on first access, not when the fragment is constructed.
     */
    val serviceLazy = lazy(ServiceLookup)
}
