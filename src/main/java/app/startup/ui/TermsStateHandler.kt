/*
 * Reacts to one-shot values delivered to the terms fragment, and picks its behavior by the case
 * index fixed at construction. Case 0 treats the value as a customization-load flag: true
 * schedules a terms refresh for when the fragment is resumed, and false shows a toast and the
 * error page. Other cases map a TextState to a page of the view flipper: 0 for empty, 1 for the
 * loaded text and 3 for errors.
 */
package app.startup.ui

import android.text.method.LinkMovementMethod
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.config.AppConstants
import app.log.AppLog
import app.once.OneShotValue
import app.context.AppContext
import app.home.refreshTerms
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
) : (Any?) -> Any? {
    /**
     * The cast is a hard one, so a null or non-OneShotValue argument throws; the result is Unit.
     */
    override fun invoke(p1: Any?) =
        handleState(p1 as OneShotValue)

    fun handleState(handled: OneShotValue) {
        when (caseIndex) {
            0 -> {
                // The safe cast turns a non-Boolean into null, which falls through to the
                // raw-value check below.
                val value = handled.takeOnce(null) as? Boolean
                if (value == true) {
                    fragment.lifecycleScope.launchWhenResumed { refreshTerms(fragment.getViewModel()) }
                } else if (!(handled.value as Boolean)) {
                    // checks the raw value, so a failure is reported even when already handled
                    AppLog.reportWarning("Error loading customization")
                    ToastHelper.showToast(fragment.requireContext(), Toast.LENGTH_LONG, AppContext.getString2(R.string.error_loading_customization_message))
                    // Child 3 is the same error page that the ErrorMessage branch shows.
                    fragment.binding?.approveTermsAndConditionsViewFlipper?.displayedChild = 3
                }
            }
            else -> {
                // A hard cast, so any value here that is not a TextState throws
                // ClassCastException.
                val state = handled.takeOnce(Empty.INSTANCE) as TextState
                AppLog.logDebug("Terms state: " + state.javaClass.simpleName)
                // This when is used as a statement, so a TextState subtype not listed here changes
                // nothing.
                when (state) {
                    is ErrorMessage -> {
                        ToastHelper.showToast(fragment.requireContext(), Toast.LENGTH_LONG, state.message)
                        fragment.binding?.approveTermsAndConditionsViewFlipper?.displayedChild = 3
                    }
                    is TextResult -> {
                        fragment.binding?.approveTermsAndConditionsViewFlipper?.displayedChild = 1
                        fragment.binding?.termsApproveTerms?.text = state.text
                        fragment.binding?.termsApproveTerms?.setLinksClickable(true)
                        // The movement method is what makes links in the text respond to taps.
                        fragment.binding?.termsApproveTerms?.movementMethod = LinkMovementMethod.getInstance()
                        // Connectivity is sampled only once, when the text arrives; nothing in
                        // this handler updates the button later.
                        fragment.binding?.continueButton?.isEnabled = ConnectivityChecker.isOnline()
                        if (AppConstants.DEMO_MODE) {
                            // In demo mode, the terms repository setup and the shared view model
                            // refresh run once the fragment is resumed.
                            fragment.lifecycleScope.launchWhenResumed { fragment.initTerms() }
                        }
                    }
                    is Empty -> {
                        fragment.binding?.approveTermsAndConditionsViewFlipper?.displayedChild = 0
                    }
                }
            }
        }
    }
}
