package app.startup.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase

/**
 * Submit-button flow for [LoginFragment]: collects the login data, logs the user in
 * and hides the soft keyboard afterwards.
 */
suspend fun loginSubmit(fragment: LoginFragment) {
    // A null result returns early, so no login is attempted and the keyboard stays shown.
    val luc = kotlin.coroutines.suspendCoroutine<LoginUseCase?> { loginUseCaseCoroutine(fragment, it) } ?: return

    // The keyboard is hidden only after loginUser returns; an exception here leaves it shown.
    fragment.loginViewModel.userRepository
        .loginUser(luc)

    (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
        (fragment.binding as FragmentLoginBinding?)?.contentView?.windowToken, 0
    )
}
