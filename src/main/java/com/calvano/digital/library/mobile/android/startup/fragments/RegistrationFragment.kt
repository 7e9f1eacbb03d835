/*
 * Shows the registration form for a signed-up user, backed by a fragment-scoped view model and a
 * view model shared with the host activity. onCreate subscribes to the login repository's error
 * LiveData with the fragment itself as owner, and onDestroy drops those observers, so the two
 * calls stay paired. The action callback and the toolbar home item both start the same
 * registration routine, deferred until the fragment is resumed. The form's four values go into the
 * saved-state bundle and are written back into the views once a recreated fragment resumes. A
 * "DRYRUN" argument switches the animator from child 1 to child 0.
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
import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding
import app.startup.ActionCallback
import app.startup.StateObserver
import dagger.hilt.android.AndroidEntryPoint
import app.startup.ui.CheckBoxClickListener
import app.startup.ui.RegistrationFragmentClickListener
import app.home.LibraryInfoViewModel
import app.startup2.LoginRepository
import app.startup.ui.registrationStartCoroutine
import app.home.StartupViewModel
import app.changepassword.FieldTextWatcher

@AndroidEntryPoint
class RegistrationFragment :
    Hilt_RegistrationFragment<FragmentCompleteRegistrationBinding>(),
    ActionCallback {

    val registrationViewModel: LibraryInfoViewModel by viewModels()
    val sharedViewModel: StartupViewModel by activityViewModels()

    /**
     * launchWhenResumed suspends the block until the lifecycle is at least RESUMED, so a callback
     * arriving while paused runs the routine only after the fragment comes back.
     */
    override fun onAction() {
        lifecycleScope.launchWhenResumed {
            registrationStartCoroutine(this@RegistrationFragment)
        }
    }

    /**
     * The error observer is registered against the fragment's own lifecycle, not the view's, so it
     * outlives view recreation and is removed explicitly in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (registrationViewModel.userRepository as LoginRepository).errorLiveData.observe(this, StateObserver(this, 3))

        // Without this flag the fragment is not offered menu events, and onOptionsItemSelected
        // would never see the home item.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()

        (registrationViewModel.userRepository as LoginRepository).errorLiveData.removeObservers(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item starts the same routine as onAction, but the method still returns the
        // superclass result, so this handler does not report the item as consumed.
        if (item.itemId == android.R.id.home) {
            lifecycleScope.launchWhenResumed {
                registrationStartCoroutine(this@RegistrationFragment)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Keep the entered values
    override fun onSaveInstanceState(outState: Bundle) {
        // binding can be null when the view is gone, for example while the fragment sits on the
        // back stack; then null strings are saved, and the "== true" checks turn a missing
        // checkbox into false.
        outState.putString(SAVE_KEY_EMAIL, binding?.email?.text?.toString())
        outState.putString(SAVE_KEY_DISPLAY, binding?.displayName?.text?.toString())
        outState.putBoolean(
            SAVE_KEY_NEWSLETTER_LIBRARY,
            binding?.newsletterLibrary?.isChecked == true
        )
        outState.putBoolean(
            SAVE_KEY_NEWSLETTER_BORROWBOX,
            binding?.newsletterBorrowBox?.isChecked == true
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With "as?" a host that is not an AppCompatActivity gets no action bar setup instead of a
        // crash.
        val activity = activity as? AppCompatActivity
        activity?.setSupportActionBar(binding?.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val toolbar = binding?.toolbar
        toolbar?.let { ViewCompat.setAccessibilityHeading(it, true) }

        // Child 1 is the normal state; the DRYRUN check at the end of this method can override it
        // with child 0.
        binding?.animator?.displayedChild = 1

        binding?.multiVariant?.actionView?.setOnClickListener(RegistrationFragmentClickListener(this, 0))
        binding?.backButton?.setOnClickListener(RegistrationFragmentClickListener(this, 1))

        // Both click targets are wired only when the checkbox exists, and each listener receives
        // that checkbox with its own index.
        binding?.newsletterLibrary?.let { checkBox ->
            binding?.newsletterLibraryLabel?.setOnClickListener(CheckBoxClickListener(checkBox, 0))
            binding?.newsletterLibraryRow?.setOnClickListener(CheckBoxClickListener(checkBox, 1))
        }

        binding?.email?.addTextChangedListener(FieldTextWatcher(this, 2))

        // Views restore their own state after onViewCreated, so deferring these writes to resume
        // keeps them from being overwritten; on a first launch savedInstanceState is null and
        // nothing is set.
        lifecycleScope.launchWhenResumed {
            savedInstanceState?.let { state ->
                binding?.email?.setText(state.getString(SAVE_KEY_EMAIL))
                binding?.displayName?.setText(state.getString(SAVE_KEY_DISPLAY))
                binding?.newsletterLibrary?.isChecked = state.getBoolean(SAVE_KEY_NEWSLETTER_LIBRARY)
                binding?.newsletterBorrowBox?.isChecked = state.getBoolean(SAVE_KEY_NEWSLETTER_BORROWBOX)
            }
        }

        // A missing "DRYRUN" key reads as false, so only an explicit true shows child 0.
        arguments?.let {
            if (it.getBoolean("DRYRUN")) {
                binding?.animator?.displayedChild = 0
            }
        }
    }

    companion object {
        /** The value the screen's listeners read as they start (the class's initial state). */
        const val defaultValue = 0
        private const val SAVE_KEY_EMAIL = "SAVE_KEY_EMAIL"
        private const val SAVE_KEY_DISPLAY = "SAVE_KEY_DISPLAY"
        private const val SAVE_KEY_NEWSLETTER_LIBRARY = "SAVE_KEY_NEWSLETTER_LIBRARY"
        private const val SAVE_KEY_NEWSLETTER_BORROWBOX = "SAVE_KEY_NEWSLETTER_BORROWBOX"
    }
}
