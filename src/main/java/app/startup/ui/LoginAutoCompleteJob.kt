/*
 * Updates the login screen's library autocomplete for a search term. It flags whether the adapter
 * has data, may run a library search and wait for it, then records the term, shows the site login
 * once the fragment is created, and starts a session check; it returns the same term.
 */
package app.startup.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import kotlinx.coroutines.launch
import app.home.searchLibraries

suspend fun loginAutoCompleteJob(
    loginFragment: LoginFragment,
    lengthNoBlanks: Int,
    fromInput: Boolean,
    term: String
): String {
    loginFragment.autoCompleteAdapter.apply {
        hasData = lengthNoBlanks >= 3
        notifyDataSetChanged()
    }

    // Example: a lengthNoBlanks of 2 clears hasData and skips the search; 3 with fromInput false
    // runs it.
    if (lengthNoBlanks >= 3 && !fromInput){
        loginFragment.loginViewModel.apply {
            // Cancelling first leaves only the latest term's search running, and join makes
            // lastSearch wait until that search ends.
            job?.cancel()
            job = viewModelScope.launch {
                searchLibraries(loginFragment.loginViewModel, term)
            }
            job?.join()
        }
    }

    loginFragment.loginViewModel.lastSearch = term
    loginFragment.lifecycleScope.launchWhenCreated {
        loginFragment.showSiteLogin(term)
    }
    loginFragment.startSessionCheck()
    return term
}
