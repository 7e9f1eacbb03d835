/*
 * Swaps the startup activity's main container to the fragment for a given startup step and reports
 * that screen to the screen tracker.
 */
package app.startup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import com.calvano.digital.library.mobile.android.startup.fragments.MigrationFragment
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import com.calvano.digital.library.mobile.android.startup.fragments.ResetFragment
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment
import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment
import com.pspdfkit.R

/**
 * Shows the fragment that belongs to the given startup step.
 *
 * @param variant the startup step whose fragment replaces the main container.
 */
suspend fun StartUpActivity.startUpFragment(variant: StartupStep) {
    // For LOGIN_SWITCH, if checkStartUp returns true the function returns and no fragment is
    // shown.
    if (variant == StartupStep.LOGIN_SWITCH) if (StartUpActivity.checkStartUp(this)) return

    // Assigned exactly once in the exhaustive when below, so it is never unset when its arguments
    // are set.
    val fragment: Fragment
    val arguments = bundleOf()

    // Stops before a transaction is begun when there is no step to show or the activity is already
    // finishing.
    if (variant == StartupStep.NONE || this.isFinishing) return

    val transaction = this.supportFragmentManager.beginTransaction()
    // An intent without extras gets an empty bundle, so the fragment always receives a non-null
    // arguments bundle.
    val intentExtras = this.intent.extras ?: bundleOf()
    intentExtras.putAll(arguments)
    when (variant) {
        StartupStep.LOGIN -> {
            fragment = LoginFragment()
        }
        StartupStep.LOGIN_SWITCH -> {
            fragment = LoginFragment()
        }
        StartupStep.RESET -> {
            fragment = ResetFragment()
        }
        StartupStep.TERMS -> {
            fragment = TermsFragment()
        }
        StartupStep.REGISTRATION -> {
            fragment = RegistrationFragment()
        }
        StartupStep.COMPLETE -> {
            fragment = SplashFragment()
        }
        StartupStep.SENDLOG -> {
            fragment = SendLogFragment()
        }
        StartupStep.MIGRATION -> {
            fragment = MigrationFragment()
        }
        StartupStep.LOCKED_OUT -> {
            fragment = LockedOutFragment()
        }
        StartupStep.NONE -> {
            fragment = SplashFragment()
        }
        StartupStep.SPLASH -> {
            fragment = SplashFragment()
        }
    }
    // The new fragment receives the launching intent's extras as its arguments.
    fragment.arguments = intentExtras
    // The fixed tag "FRAGMENT_MAIN" lets the fragment manager find whichever startup fragment is
    // current.
    transaction.replace(R.id.container, fragment, "FRAGMENT_MAIN")
    // Startup screens are not added to the back stack, so pressing back does not return to an
    // earlier step.
    transaction.disallowAddToBackStack()
    transaction.commit()

    // The tracked screen name is the fragment's class name, so both login variants report as
    // LoginFragment.
    BaseApplication.screenTracker().trackScreen(fragment.javaClass.simpleName)
}
