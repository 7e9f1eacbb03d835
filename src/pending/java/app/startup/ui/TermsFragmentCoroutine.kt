package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment
import app.startup2.ResetAppCoroutine2

suspend fun TermsFragment.refreshTerms() {
    // Started before the shared view model is refreshed.
    org.chromium.support_lib_boundary.util.b_2.d0(ResetAppCoroutine2(viewModel.termsRepository, null), kotlinx.coroutines.q0_2.d)
    sharedViewModel.value.refresh()
}
