/*
 * Builds a login use case from the typed user name, a null password and the repository's cached
 * library list. It binds the use case to the fragment's lifecycle, stores it in
 * LoginFragment.loginUseCase and resumes the continuation with it. If there is no content fragment
 * or no use case, it resumes with null instead.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import app.startup2.LoginRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun loginUseCaseCoroutine(fragment: LoginFragment, continuation: Continuation<LoginUseCase?>) {
    // If the binding or the input is null, the chain yields null, and toString() turns that into
    // the text "null".
    val userName = fragment.binding?.searchInput?.text.toString()
    val password: String? = null
    val libraries =
        (fragment.loginViewModel.userRepository as LoginRepository).librariesLiveData.value?.libraries ?: emptyList()
    fragment.contentFragment?.createLoginUseCase(
        password,
        userName,
        libraries
    )?.let { useCase ->
        useCase.observeLifecycle(fragment.lifecycle)
        LoginFragment.loginUseCase = useCase
        continuation.resume(useCase)
    } ?: continuation.resume(null)
}
