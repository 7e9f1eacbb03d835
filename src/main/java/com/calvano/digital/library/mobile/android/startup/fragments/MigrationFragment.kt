/*
 * Shows a toolbar screen that observes the reset manager's state LiveData and starts library
 * migration in the activity-scoped system view model. The launch happens only on a first creation
 * without saved state, only once per instance, and never when the DRYRUN argument is true.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.startup.StateObserver
import app.home.StartupViewModel
import app.home.SystemViewModel
import app.home.migrateLibraries
import app.startup2.ResetManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.bravato.BorrowBoxLibrary.databinding.ToolbarBinding

class MigrationFragment: Hilt_MigrationFragment<ToolbarBinding>() {
    /**
     * With the activity as owner, this behaves like activityViewModels, so the view model and its
     * viewModelScope outlive this fragment's view.
     */
    val migrationViewModel: SystemViewModel by viewModels(ownerProducer = { activity as ViewModelStoreOwner })
    val startupViewModel: StartupViewModel by activityViewModels()
    private var migrationLaunched = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.apply {
            binding?.toolbar?.let {
                setSupportActionBar(it)
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
        binding?.toolbar?.let { ViewCompat.setAccessibilityHeading(it, true) }

        (migrationViewModel.systemRepository as ResetManager).stateLiveData.observe(viewLifecycleOwner, StateObserver(this, 2))

        // If arguments are missing, the DRYRUN check sees null, which is not true, so it counts as
        // a real run.
        if (savedInstanceState == null && !migrationLaunched && arguments?.getBoolean("DRYRUN") != true) {
            migrationLaunched = true
            // Launching in viewModelScope means the migration is cancelled only when the
            // activity-scoped view model is cleared, not when this view is destroyed.
            migrationViewModel.viewModelScope.launch { migrateLibraries(migrationViewModel) }
        }

    }

    companion object {
        @JvmField
        val migrationStep = 0
    }
}
