/*
 * Reacts to a change of login search term. For three or more non-blank characters it starts
 * loadingJob in the view model scope without waiting for it; otherwise it clears suggestions.
 * Either way it then runs loginAutoCompleteJob inside measureSuspend with a 500 ms wait.
 */
package app.startup.ui

import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import kotlinx.coroutines.launch

suspend fun loginTermChangeJob(
    term: String,
    loginFragment: LoginFragment,
    fromInput: Boolean
) {
    // Only spaces are removed, so "a b" counts as 2, while tabs or newlines still count.
    val lengthNoBlanks = term.replace(" ", "").length

    when {
        lengthNoBlanks >= 3 -> loginFragment.loginViewModel.run {
            viewModelScope.launch {
                loadingJob()
            }
        }
        else -> {
            loginFragment.resetSuggestions()
        }
    }
    loginFragment.loginState.measureSuspend(waitTimeInMs = 500L) {
        loginAutoCompleteJob(
            loginFragment,
            lengthNoBlanks,
            fromInput,
            term
        )
    }
}
