/*
 * Records terms acceptance on the IO dispatcher, then refreshes the shared view model after that
 * call returns.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment
import app.startup2.LegalTextsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TermsFragment.refreshTerms() {
    withContext(Dispatchers.IO) { (getViewModel().termsRepository as LegalTextsRepository).acceptTerms() }
    sharedViewModel.refresh()
}
