package app.startup.ui

import android.text.method.LinkMovementMethod
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.config.AppConstants
import app.log.AppLog
import app.once.OneShotValue
import app.resources.ResourceStrings
import app.startup2.ConnectivityChecker
import app.startup2.Empty
import app.startup2.ErrorMessage
import app.startup2.TextState
import app.startup2.TextResult
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment
import com.bravato.BorrowBoxLibrary.R

/**
 * Observer for [TermsFragment]: case 0 handles the customization load result,
 * every other case handles [TextState] updates.
 */
class TermsStateHandler(
    private val fragment: TermsFragment,
    private val caseIndex: Int,
) : (OneShotValue) -> Unit {
    override fun invoke(p1: OneShotValue) =
        handleState(p1)

    fun handleState(handled: OneShotValue) {
        when (caseIndex) {
            0 -> {
                // Only a true result refreshes. Anything else falls through to the raw-value check
                // below.
                val value = handled.takeFirst() as? Boolean
                if (value == true) {
                    fragment.viewModel.refresh()
                } else if (!(handled.content as Boolean)) {
                    // checks the raw value, so a failure is reported even when already handled
                    AppLog.reportWarning("Error loading customization")
                    ToastHelper.showToast(fragment.requireContext(), Toast.LENGTH_LONG, ResourceStrings.getString(R.string.error_loading_customization_message))
                    // This is the same child index as the ErrorMessage case, so both failures show
                    // the same view.
                    fragment.binding?.termsAnimator?.displayedChild = 3
                }
            }
            else -> {
                // A hard cast, so any value here that is not a TextState throws
                // ClassCastException.
                val state = handled.takeOnce(Empty.INSTANCE) as TextState
                AppLog.debug("Terms state: " + state.javaClass.simpleName)
                when (state) {
                    is ErrorMessage -> {
                        ToastHelper.showToast(fragment.requireContext(), Toast.LENGTH_LONG, state.message)
                        fragment.binding?.termsAnimator?.displayedChild = 3
                    }
                    is TextResult -> {
                        fragment.binding?.termsAnimator?.displayedChild = 1
                        fragment.binding?.termsText?.text = state.text
                        fragment.binding?.termsText?.setLinksClickable(true)
                        // Without LinkMovementMethod, links in the text do not respond to taps.
                        fragment.binding?.termsText?.movementMethod = LinkMovementMethod.getInstance()
                        // Connectivity is sampled once, when the text arrives, and is not
                        // re-checked here.
                        fragment.binding?.acceptButton?.isEnabled = ConnectivityChecker.isOnline()
                        if (AppConstants.DEMO_MODE) {
                            // launchWhenResumed defers initTerms until the fragment is resumed and
                            // suspends it while paused.
                            fragment.lifecycleScope.launchWhenResumed { fragment.initTerms() }
                        }
                    }
                    is Empty -> {
                        fragment.binding?.termsAnimator?.displayedChild = 0
                    }
                }
            }
        }
    }
}
