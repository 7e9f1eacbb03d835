/*
 * Shows the reset screen and, each time it resumes, starts the system sync on the main dispatcher
 * unless the "DRYRUN" argument is true. The view sets up the toolbar and observes the reset
 * manager's message LiveData through the view lifecycle owner, so that observer goes away with the
 * view.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bravato.BorrowBoxLibrary.databinding.FragmentResetBinding
import app.startup.StateObserver
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.home.SystemInfoViewModel
import app.startup2.ResetManager
import app.home.StartupViewModel

@AndroidEntryPoint
class ResetFragment :
    Hilt_ResetFragment<FragmentResetBinding>() {
    private val resetViewModel: SystemInfoViewModel by viewModels()
    val sharedViewModel: StartupViewModel by activityViewModels()

    /**
     * onResume runs on every return to the screen, so a new sync coroutine is launched each time;
     * being in GlobalScope, it is not cancelled with the fragment.
     */
    override fun onResume() {
        super.onResume()

        // Nothing to reset on a dry run
        arguments?.let {
            if (it.getBoolean("DRYRUN")) {
                return
            }
        }

        // The lazy viewModels delegate is resolved here, on the main thread during onResume, and
        // the coroutine captures only the resolved view model.
        val viewModel = resetViewModel
        GlobalScope.launch(Dispatchers.Main) {
            app.home.syncSystem(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as? AppCompatActivity
        activity?.setSupportActionBar(binding?.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val toolbar = binding?.toolbar
        toolbar?.let { ViewCompat.setAccessibilityHeading(it, true) }

        (resetViewModel.systemRepository as ResetManager).messageLiveData.observe(viewLifecycleOwner, StateObserver(this, 4))
    }

    companion object {
        /** The value the screen's listeners read as they start (the class's initial state). */
        const val defaultValue = 0
    }
}
