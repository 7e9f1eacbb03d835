/*
 * Shows the terms screen: it makes the view's toolbar the activity's action bar, feeds the live
 * data of two repositories into TermsStateHandler instances, binds four views to
 * TermsClickListener instances, and asks the view model to load terms. Both onAction and the
 * toolbar home item run refreshTerms inside lifecycleScope, deferred until the fragment is
 * resumed. Each handler and listener receives this fragment and its own index, so an index must
 * stay paired with the view or repository it is bound to.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bravato.BorrowBoxLibrary.databinding.FragmentTermsBinding
import app.startup.ActionCallback
import app.home.TermsViewModel
import app.home.StartupViewModel
import app.account.CustomizationRepository
import app.startup2.LegalTextsRepository
import app.catalog.FunctionObserver
import app.startup.ui.TermsClickListener
import app.startup.ui.TermsStateHandler
import app.startup.ui.TermsTransitionConfig
import app.startup.ui.refreshTerms

@Suppress("UNCHECKED_CAST")
class TermsFragment : Hilt_TermsFragment<FragmentTermsBinding>(),
    ActionCallback {
    /**
     * launchWhenResumed suspends the block until the lifecycle reaches RESUMED and cancels it when
     * the lifecycle is destroyed, so refreshTerms never runs on a paused fragment.
     */
    override fun onAction() {
        lifecycleScope
            .launchWhenResumed { refreshTerms() }
    }

    /**
     * Scoped to this fragment, so it outlives view recreation; the load check at the end of
     * onViewCreated relies on this.
     */
    private val termsViewModel: TermsViewModel by viewModels()

    /**
     * Scoped to the host activity, so other fragments of the same activity receive the same
     * instance.
     */
    val sharedViewModel: StartupViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive onOptionsItemSelected for the toolbar
        // home item.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            lifecycleScope
                .launchWhenResumed { refreshTerms() }
        }
        // The base class still supplies the return value, even when the home item was handled
        // above.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act = activity
        if (act is AppCompatActivity) {
            act.setSupportActionBar(binding?.toolbar)
            act.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        if (binding?.toolbar != null) {
            ViewCompat.setAccessibilityHeading(binding?.toolbar!!, true)
        }
        (getViewModel().libraryInfoRepository as CustomizationRepository).liveData.observe(
            viewLifecycleOwner, FunctionObserver(10, TermsStateHandler(this, 0)));
        (getViewModel().termsRepository as LegalTextsRepository).liveData.observe(
            viewLifecycleOwner, FunctionObserver(10, TermsStateHandler(this, 1)))
        // Indices 0 to 3 separate the continue, decline, heading button and subtitle clicks inside
        // one listener class.
        binding?.continueButton?.setOnClickListener(TermsClickListener(this, 0))
        binding?.declineButton?.setOnClickListener(TermsClickListener(this, 1))
        binding?.heading?.button?.setOnClickListener(TermsClickListener(this, 2))
        binding?.multiVariant?.subtitleView?.setOnClickListener(TermsClickListener(this, 3))
        binding?.scrollView?.onScrollEventListener = TermsTransitionConfig(this)
        // Terms load on first creation, or when restored state has no loaded terms. After a
        // configuration change the fragment-scoped view model is kept, so a recreated view does
        // not request them again.
        if (savedInstanceState == null ||
            (getViewModel().termsRepository as LegalTextsRepository).liveData.value == null
        ) getViewModel().loadTerms()
    }

    /**
     * Both the repository observers and the load check above read from this fragment-scoped
     * instance.
     */
    fun getViewModel(): TermsViewModel {
        return termsViewModel
    }

    companion object {
        const val DEFAULT_ARG = 0
    }
}
