/*
 * Base fragment that inflates a view binding in onCreateView through the supplied inflater
 * function and clears it in onDestroyView. As a result, binding is null before the view exists and
 * after it is destroyed.
 */
package com.calvano.digital.library.mobile.android.gui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.calvano.digital.library.mobile.android.gui.common.BaseFragment

abstract class BaseViewBindingFragment<VB : ViewBinding>(
    private val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> VB
) : BaseFragment() {

    private var _binding: VB? = null
    val binding get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Passes false because the fragment manager attaches the returned root view itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
