package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment

/**
 * Runs the terms repository's initial setup, then refreshes the shared view model.
 */
suspend fun TermsFragment.initTerms() {
    (getViewModel().termsRepository as app.startup2.LegalTextsRepository).initialSetup()

    // Refresh runs only after initialSetup returns. An exception there skips it.
    sharedViewModel.refresh()
}
