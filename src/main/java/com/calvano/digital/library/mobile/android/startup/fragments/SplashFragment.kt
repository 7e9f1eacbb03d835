/*
 * Runs the splash screen: it colors the status bar and background from the configured splash
 * element, picks a title text color from that background's brightness, and wires two LiveData
 * sources to SplashStateObserver instances. The splash repository's LiveData is reset to Stopped
 * before it is observed. While resumed, a watchdog runnable is posted to a main-thread handler
 * after one second and cancelled on pause. Progress and state are kept in public fields for the
 * observers and watchdog to use.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.startup.ui.SplashWatchdog
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentSplashScreenBinding
import app.startup2.Stopped
import com.calvano.digital.library.mobile.android.util.tasks.AspectActivity
import app.startup2.SplashState
import dagger.hilt.android.AndroidEntryPoint
import app.once.OneShotValue
import app.titledetails.ItemLongClickListener
import app.startup.ui.SplashStateObserver
import app.log.AppLog
import app.home.SplashViewModel
import app.startup.ui.splashSiteMessages
import app.startup2.SplashRepository2
import app.home.StartupViewModel

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment<FragmentSplashScreenBinding>() {

    lateinit var splashObserver: SplashStateObserver
    val splashViewModel: SplashViewModel by viewModels()
    val sharedViewModel: StartupViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val style = StyleDefinition.SPLASH_SCREEN
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for statusBarColor to take effect; the cast to AspectActivity throws if the host is
        // another activity type.
        activity?.let { activity ->
            activity.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                (activity as AspectActivity).appConfig.getCustomizedElement(style)?.let { statusBarColor = it.background }
            }
        }
        (requireActivity() as AspectActivity).appConfig.getCustomizedElement(style)?.let { ce ->
            val bkgr = ce.background
            // The weights sum to 1, so the brightness lies in 0..255; white (255,255,255) gives
            // 255 and takes the dark text, while pure blue (0,0,255) gives about 29 and takes the
            // light text.
            binding?.root?.setBackgroundColor(bkgr)

            // Bright backgrounds get the dark text color
            val darkMode = 0.299 * Color.red(bkgr) + 0.587 * Color.green(bkgr) + 0.114 * Color.blue(bkgr) >= 128

            binding?.titleView?.setTextColor(
                theme.ThemeUtils.getColorFromAttr(
                    requireContext(),
                    if (darkMode) {
                        R.attr.app_startup_splashDark_text
                    } else {
                        R.attr.app_startup_splashLight_text
                    }
                )
            )
        }

        (splashViewModel.splashRepository as SplashRepository2).liveData.value = OneShotValue(Stopped.INSTANCE)

        // Registered after Stopped is stored, so this observer's first delivery is that fresh
        // value rather than one left over from an earlier run; the instance is kept in a field.
        splashObserver = SplashStateObserver(this, 1)
        (splashViewModel.splashRepository as SplashRepository2).liveData.observe(viewLifecycleOwner, splashObserver)
        splashViewModel.stateLiveData.observe(
            viewLifecycleOwner,
            SplashStateObserver(this, 0)
        )

        // Long-press handler, not in debug builds
        if (requireContext().applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE == 0) {
            binding?.logoView?.setOnLongClickListener(ItemLongClickListener(this, 5))
        }

        // Site messages are handled only once the fragment reaches RESUMED.
        lifecycleScope.launchWhenResumed {
            splashSiteMessages(this@SplashFragment)
        }
    }

    /**
     * -1 is the indeterminate marker: updateProgress(-1) only switches the bar to indeterminate
     * and leaves its last value, while updateProgress(40) turns that mode off and sets 40.
     */
    fun updateProgress(progress: Int) {
        if (progress == Splash2ProgressIndeterminate) {
            binding?.progressBar?.isIndeterminate = true
        } else {
            binding?.progressBar?.isIndeterminate = false
            binding?.progressBar?.progress = progress
        }
    }

    /**
     * Exposed as plain JVM fields with no accessors; nothing in this class writes them after
     * initialization.
     */
    @JvmField
    var displayedProgress = 0

    @JvmField
    var progressMax = 0

    @JvmField
    var state: SplashState = Stopped.INSTANCE
    @JvmField
    var isIndeterminate = false

    /**
     * Bound to the main looper, so the watchdog runs on the UI thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @Suppress("PrivatePropertyName")
    private val Splash2ProgressIndeterminate = -1

    private val watchdogRunnable: Runnable = SplashWatchdog(this)

    override fun onResume() {
        AppLog.logDebugWithTag("MEASURE", "Watchdog start")
        // Posted once per resume, 1000 ms later; onPause removes it if it has not run yet.
        handler.postDelayed(watchdogRunnable, 1000)
        super.onResume()
    }

    override fun onPause() {
        AppLog.logDebugWithTag("MEASURE", "Watchdog stop")
        // Passing null removes every pending callback and message on this handler, not only the
        // watchdog.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    companion object {
        /** The value the screen's listeners read as they start (the class's initial state). */
        const val defaultValue = 0
    }
}
