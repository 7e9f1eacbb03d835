/*
 * Runs the startup screen. It binds a container and a retry button by hand and starts a
 * library-access check in a coroutine. The view model's live data then decides which fragment
 * fills the container. The retry button and onResume both call viewModel.refresh. onResume does so
 * only while no fragment is tagged "FRAGMENT_MAIN", or during an Espresso test. The companion's
 * isResumed flag follows onResume and onPause.
 */
package com.calvano.digital.library.mobile.android.startup

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.startup.ActionCallback
import app.startup.StateObserver
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding
import app.home.StartupViewModel
import kotlinx.coroutines.launch

class StartUpActivity : Hilt_StartUpActivity() {

    val viewModel: StartupViewModel by viewModels()

    lateinit var binding : RetryPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views created during it already use
        // the theme from the service locator.
        setTheme(getServiceLocator().themeResId)
        super.onCreate(savedInstanceState)
        // Views of activity_startup2 are bound by hand; a missing one is reported by its resource name.
        val view = layoutInflater.inflate(R.layout.activity_startup2, null, false)
        // missingId tracks the lookup in progress: first the container, then retryButton. The
        // exception at the end therefore names the first view that was not found.
        var missingId = com.pspdfkit.R.id.container
        val container = ViewBindings.findChildViewById<FrameLayout>(view, com.pspdfkit.R.id.container)
        if (container != null) {
            missingId = R.id.retryButton
            val retryButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.retryButton)
            if (retryButton != null) {
                // binding is assigned only when both views exist. Every other path ends in the
                // throw below, so binding is never read unassigned after onCreate.
                binding = RetryPageBinding(view as ConstraintLayout, container, retryButton, 2)
                lifecycleScope.launch {
                    // The check runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed. Its Boolean result is not used here.
                    checkStartUp(this@StartUpActivity)
                }
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

                // Phones are locked to portrait. Other devices keep whatever orientation the
                // activity was given.
                if (resources.getBoolean(R.bool.isPhone)) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                setContentView(binding.root)

                // Each emitted step's fragment replaces the container's content under the tag
                // "FRAGMENT_MAIN". onResume and scheduleWhenCreated look it up by that tag.
                viewModel.liveData.observe(this, StateObserver(this, 0))

                (binding.secondChild as AppCompatButton).setOnClickListener {
                    viewModel.refresh()
                }
                // This return is the only way to skip the throw. Reaching the throw means the
                // container or the retry button is missing from the layout.
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onPause() {
        super.onPause()
        StartUpActivity.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        StartUpActivity.isResumed = true

        // A refresh is needed only when no step has placed its fragment yet. The Espresso check
        // forces a refresh on every resume.
        if (supportFragmentManager.findFragmentByTag("FRAGMENT_MAIN") == null || com.google.firebase.b_2.isRunningEspressoTest()) {
            viewModel.refresh()
        }
    }

    override suspend fun scheduleWhenCreated() {
        // A SendLogFragment only stops the refreshing state. A fragment implementing
        // ActionCallback handles the event itself. Any other fragment, or none, falls back to the
        // superclass behaviour.
        when (val fragment: Fragment? = supportFragmentManager.findFragmentByTag("FRAGMENT_MAIN")) {
            is SendLogFragment -> {
                viewModel.setRefreshing(false)
            }
            is ActionCallback -> {
                fragment.onAction()
            }
            else -> {
                super.scheduleWhenCreated()
            }
        }
    }

    companion object {

        @JvmField
        var isResumed = false

        /**
         * True while the splash error dialog shows; the lock-out waits until it is dismissed.
         */
        var isShowingSplashError = false

        /**
         * Returns true only when refreshLibraryAccess succeeds. In that case it waits for
         * awaitStartup before refreshing, so the refresh sees finished startup. On false nothing
         * is refreshed.
         */
        suspend fun checkStartUp(activity: StartUpActivity): Boolean {
            if (activity.viewModel.startupRepository.refreshLibraryAccess()) {
                activity.viewModel.awaitStartup()
                activity.viewModel.refresh()
                return true
            }
            return false
        }
    }
}
