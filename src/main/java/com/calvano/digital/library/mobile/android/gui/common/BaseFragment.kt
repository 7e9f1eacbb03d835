/*
 * Gives fragments a lazily built dependency value and an unevaluated Lazy for service lookup.
 */
package com.calvano.digital.library.mobile.android.gui.common

import androidx.fragment.app.Fragment
import app.dispatch2.ExecuteContinuation2

abstract class BaseFragment : Fragment() {
    val fragmentDependencies by lazy(ExecuteContinuation2(this, 4))

    val serviceLazy = lazy(ServiceLookup)
}
