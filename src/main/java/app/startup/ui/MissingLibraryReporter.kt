package app.startup.ui

import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import io.sentry.Sentry
import io.sentry.SentryLevel

/**
 * Reports a "library not found" error to Sentry: gathers the current login + library state from
 * [LoginFragment] and sends a warning message capturing it. Holds the fragment.
 */
internal class MissingLibraryReporter(private val fragment: LoginFragment) {

    suspend fun report() {
        val binding: FragmentLoginBinding? = fragment.binding
        // With no binding this yields the text "null", so the report is still sent.
        val libraryAutocompleteText = binding?.autocompleteText?.text.toString()
        val libraries = (fragment.loginViewModel.userRepository as app.startup2.LoginRepository).librariesLiveData.value?.libraries ?: emptyList()
        val loginUseCase = kotlin.coroutines.suspendCoroutine<com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase?> { loginUseCaseCoroutine(fragment, it) }
        // Each library prints as siteId_siteName_[names]; a null site list prints as "null".
        val message = "MissingLibrary Error\nfragment=" + fragment.contentFragment + "\nuseCase=" + loginUseCase + "\nsiteId=" + (if (loginUseCase == null) null else loginUseCase.resolveSiteId()) + "\nlibraryAutocompleteText=" + libraryAutocompleteText + "\nlibraries=" + libraries.map { it.siteId + "_" + it.siteName + "_" + it.siteLibraries?.map { it.libraryName } }
        Sentry.captureMessage(message, SentryLevel.WARNING)
    }

}
