/*
 * Shows the send-log screen with send, cancel and share buttons, each handled by
 * SendLogClickListener under index 0, 1 or 2. The view installs the toolbar and observes the email
 * share helper's state through the view lifecycle owner, so the observer ends with the view. The
 * toolbar home item runs the send-log routine once the fragment is resumed.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bravato.BorrowBoxLibrary.databinding.FragmentSendLogBinding
import app.startup.StateObserver
import dagger.hilt.android.AndroidEntryPoint
import app.startup.ui.SendLogClickListener
import app.home.LogViewModel
import app.startup2.EmailShareHelper
import app.startup.ui.sendLogActivityCoroutine

@AndroidEntryPoint
class SendLogFragment : Hilt_SendLogFragment<FragmentSendLogBinding>() {
    val sendLogViewModel: LogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The routine waits for RESUMED, and the superclass result is still returned, so the item
        // is not reported as consumed here.
        if (item.itemId == android.R.id.home) {
            lifecycleScope.launchWhenResumed {
                sendLogActivityCoroutine(this@SendLogFragment)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A host that is not an AppCompatActivity skips toolbar setup instead of failing the cast.
        val activity = activity as? AppCompatActivity
        activity?.setSupportActionBar(binding?.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val toolbar = binding?.toolbar
        toolbar?.let { ViewCompat.setAccessibilityHeading(it, true) }

        (sendLogViewModel.logRepository as EmailShareHelper).state.observe(viewLifecycleOwner, StateObserver(this, 5))

        // All three buttons share one listener class; the index tells the listener which button
        // was pressed.
        binding?.sendButton?.setOnClickListener(SendLogClickListener(this, 0))
        binding?.cancelButton?.setOnClickListener(SendLogClickListener(this, 1))
        binding?.shareButton?.setOnClickListener(SendLogClickListener(this, 2))
    }

    companion object {
        /** The value the screen's listeners read as they start (the class's initial state). */
        const val defaultValue = 0
    }
}
