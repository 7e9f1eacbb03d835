/*
 * Collects a user id and password for internal login and reports through validationState whether
 * they can be submitted. A text watcher on both fields calls isValid, which copies the fields into
 * the activity-scoped LoginViewModel and posts the result. onResume writes those saved values back
 * into the fields. Arguments can preset the user id and disable its field, and createLoginUseCase
 * builds the login from the current text.
 */
package com.calvano.digital.library.mobile.android.startup.fragments.logininternal

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.autofill.AutofillManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.calvano.digital.library.mobile.android.startup.usecases.LoginPasswordUseCase
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.bravato.BorrowBoxLibrary.databinding.FragmentInternalLoginPasswordBinding
import app.login2.CustomLoginText
import login.LoginContent
import app.login.LoginPasswordBindingInflater
import app.login.UpdateLabelsCoroutine
import app.analytics.NetworkUtils
import app.startup2.ConnectivityChecker
import app.changepassword.FieldTextWatcher
import app.home.LoginViewModel

class LoginInternalPasswordFragment : BaseViewBindingFragment<FragmentInternalLoginPasswordBinding>(
        LoginPasswordBindingInflater,
    ), LoginContent {
    private val validityLiveData = MutableLiveData<Boolean>()
    override val validationState: MutableLiveData<Boolean>
        get() = validityLiveData

    /**
     * The form is valid only when both fields are non-blank and ConnectivityChecker reports
     * online. For example, a user id of "1234" with a blank password gives false. As a side
     * effect, each call saves the current field text in the view model.
     */
    override fun isValid(): Boolean {
        if (binding == null) return false
        val pin = binding!!.userIdInput.text.toString()
        val barcode = binding!!.passwordInput.text.toString()
        val isNetworkConnected = NetworkUtils.connectionVerified
        val connectivityVerified = ConnectivityChecker.isOnline()
        val viewModel: LoginViewModel =
                loginViewModel
        viewModel.lastPin = pin
        viewModel.lastBarcode = barcode
        val ok = !pin.isBlank() and connectivityVerified
        return !barcode.isBlank() and ok
    }

    override fun onResume() {
        super.onResume()
        val viewModel: LoginViewModel =
                loginViewModel
        val lastPin = viewModel.lastPin
        val lastBarcode = viewModel.lastBarcode
        binding?.userIdInput?.setText(lastPin)
        binding?.passwordInput?.setText(lastBarcode)
        // Publishes validity for the restored text, so observers match the fields when the screen
        // returns.
        validityLiveData.postValue(isValid())

        // Trigger autofill if password is blank
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (lastBarcode.isBlank()) {
                binding?.passwordInput?.let { input ->
                    val context = requireContext()
                    // getSystemService can return null for this service, in which case no autofill
                    // is requested.
                    val manager: AutofillManager? = context.getSystemService(AutofillManager::class.java)
                    manager?.requestAutofill(input)
                }
            }
        }
    }

    /**
     * The password is passed as typed. Control characters are removed from the user id, so "ab\tc"
     * becomes "abc". loginCode, loginSecret and excluded are forwarded unchanged.
     */
    override fun createLoginUseCase(loginCode: String?, loginSecret: String?, excluded: List<LibraryList.Site>?): LoginUseCase {
        return LoginPasswordUseCase(
            requireContext(),
            // Control characters are stripped from the user id
            binding?.userIdInput?.text.toString().replace(
                "\\p{Cntrl}".toRegex(),
                ""
            ),
            binding?.passwordInput?.text.toString(),
            loginCode, loginSecret, excluded
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A USER argument replaces the saved user id and clears the saved password. onResume,
        // which runs later, then copies both values into the fields.
        arguments?.getString("USER")?.let {
            val viewModel: LoginViewModel =
                    loginViewModel
            viewModel.lastPin = it
            viewModel.lastBarcode = ""
        }
        // USER_ENABLED defaults to true. When it is false, both the input and its layout are
        // disabled and shown at half opacity.
        arguments?.let { args ->
            val enabled = args.getBoolean("USER_ENABLED", true)
            binding?.userIdInput?.isEnabled = enabled
            binding?.userIdLayout?.isEnabled = enabled
            val alpha = if (enabled) 1.0f else 0.5f
            binding?.userIdInput?.alpha = alpha
            binding?.userIdLayout?.alpha = alpha
        }
        val listener = FieldTextWatcher({ _: String -> validityLiveData.postValue(isValid()) }, 1)
        binding?.userIdInput?.addTextChangedListener(listener)
        binding?.passwordInput?.addTextChangedListener(listener)
        val context = this.context
        if (context != null) {
            binding?.userIdInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) v.announceForAccessibility(binding?.userIdLayout?.hint) }
            binding?.passwordInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) v.announceForAccessibility(binding?.pinFieldLayout?.hint) }
        }
    }

    override fun setCallback(customLoginText: CustomLoginText) {
        lifecycleScope
            .launchWhenResumed(UpdateLabelsCoroutine(customLoginText, this, null))
    }

    /**
     * Scoped to the activity, so the saved field values outlive this fragment's view.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    companion object {
        const val DEFAULT_ARG = 0
    }
}
