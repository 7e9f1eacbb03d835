/*
 * Shows the locked-out sign-in screen. It holds a child LoginContent form, a sign-in text whose
 * look follows the form's validation state, and a connectivity bar. onViewCreated wires the views,
 * click listeners and view-lifetime observers. onResume registers the login-error, loading and
 * connectivity observers that onPause removes again. When the companion's loginUseCase is set,
 * onResume also hands it the activity intent. A login error ends in showLockedOutState. Moving on
 * goes through StartupViewModel.refresh, and onResume and onDestroy mark that view model as
 * loading and not loading.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.gui.common.ConnectivityBar
import com.calvano.digital.library.mobile.android.gui.common.RefreshMode
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentLockedOutBinding
import app.dialog.LoadingDialog
import app.startup.ui.LockedOutFragmentInflater
import app.startup.ui.LockedOutFragmentClickListener
import app.startup.ui.LockedOutNetworkObserver
import app.startup.ui.LockedOutStateObserver
import app.startup.ui.lockedOutLoginCoroutine
import app.startup.ui.loadSiteMessages
import app.startup.ui.LoginErrorKind
import login.LoginContent
import app.startup2.ConnectivityChecker
import app.log.AppLog
import app.analytics.NetworkStatus
import app.home.LoginViewModel
import app.home.StartupViewModel
import app.account.AuthRepositoryHolder
import app.startup2.UserRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.h0_2
import app.span.DrawableSpan

class LockedOutFragment : Hilt_LockedOutFragment<FragmentLockedOutBinding>() {

    /**
     * lockedOutViewModel belongs to this fragment. startUpViewModel is shared with the host
     * activity, so its refresh and loading flag reach the activity.
     */
    val lockedOutViewModel: LoginViewModel by viewModels()

    val startUpViewModel: StartupViewModel by activityViewModels()

    var childFragment: LoginContent? = null

    lateinit var loadingDialog: LoadingDialog
    /**
     * Cleared on every onResume.
     */
    var isLoginPending = false
    /** Set once the "too many sign-in attempts" dialog was shown, so it shows only once. */
    var hasShownTooManyAttempts = false
    var loginDetails: LoginDetails? = null
    lateinit var loginRepository: AuthRepositoryHolder
    lateinit var authRepositoryHolder: AuthRepositoryHolder

    /**
     * The sign-in text is enabled only when the status equals NetworkStatus.ONLINE. Any other
     * value, null included, disables it. onResume registers this observer and onPause removes it.
     */
    private val connectivityObserver = Observer<Any?> { isConnected ->
        binding?.signInText?.isEnabled = isConnected == NetworkStatus.ONLINE
    }

    /**
     * Hides every sign-in control, the retry button and the progress view, and shows the message
     * and loadingView. If the binding is null, nothing changes.
     */
    fun showLockedOutState() {
        binding?.apply {
            toolbar.setTitle(2132083699)
            messageText.apply {
                setText(2132083698)
                visibility = View.VISIBLE
            }
            signInText.visibility = View.GONE
            retryButton.visibility = View.GONE
            (contentLayout.layoutParams as ConstraintLayout.LayoutParams)
                .verticalBias = 0f
            secondaryButton.visibility = View.GONE
            progressView.visibility = View.GONE
            buttonContainer.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Because of launchWhenResumed, an error that arrives before the fragment is resumed is acted
     * on only once it resumes.
     */
    fun launchAction(errorKind: LoginErrorKind): Job =
        lifecycleScope.launchWhenResumed {
            loadingDialog.dismiss()
            showLockedOutState()
        }

    /**
     * Tells the user the library refused further sign-in attempts for now, with the library's
     * message.
     */
    fun showTooManyAttemptsDialog(error: com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError) {
        // The flag is set before the dialog is built, so it stays true even if showing fails.
        hasShownTooManyAttempts = true
        // The OK button has a null listener, so it only closes the dialog.
        app.dialog.StyledAlertDialogBuilder(requireContext())
            .setTitle(R.string.authentication_title)
            .setMessage(error.getError())
            .setPositiveButton(R.string.button_ok, null)
            .create()
            .show()
    }

    /**
     * The refresh waits until the fragment is resumed.
     */
    fun launchNavigation() =
        lifecycleScope.launchWhenResumed { startUpViewModel.refresh() }

    override fun onPause() {
        super.onPause()
        // Login errors raised while paused are not acted on. onResume registers the observers
        // again.
        (lockedOutViewModel.userRepository as app.startup2.LoginRepository).loginError.removeObservers(viewLifecycleOwner)
        (lockedOutViewModel.userRepository as app.startup2.LoginRepository).isLoading.removeObservers(viewLifecycleOwner)
        (binding?.multiVariant?.titleView as ConnectivityBar?)?.connectivityLiveData?.removeObserver(connectivityObserver)
    }

    override fun onResume() {
        super.onResume()
        // Each resume marks startup as loading again. Only onDestroy clears the flag.
        isLoginPending = false
        startUpViewModel.setLoading(true)
        (binding?.multiVariant?.titleView as ConnectivityBar?)?.connectivityLiveData?.observe(viewLifecycleOwner, connectivityObserver)
        (lockedOutViewModel.userRepository as app.startup2.LoginRepository).isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) loadingDialog.show() else loadingDialog.dismiss()
        }

        (lockedOutViewModel.userRepository as app.startup2.LoginRepository).loginError.observe(viewLifecycleOwner) { errorKind ->
            launchAction(errorKind)
        }

        (activity?.intent)?.let { intent ->
            loginUseCase?.let {
                AppLog.logVerboseWithTag("UseCase", "UseCase exists by starting Login. We will pass all intent data into the UseCase to process results.")
                // Query and fragment can carry login results, so they stay out of the log.
                AppLog.logVerboseWithTag("UseCase", "Data:\n" + intent.data?.buildUpon()?.clearQuery()?.fragment(null)?.build())
                // Extras are listed only when the bundle holds at least one entry.
                if (activity?.intent?.extras != null && activity?.intent?.extras?.size()!! > 0) {
                    AppLog.logVerboseWithTag("UseCase", "Extras:")
                    activity?.intent?.extras?.let { extras -> h0_2.logExtras(extras) }
                } else {
                    AppLog.logVerboseWithTag("UseCase", "No extras")
                }
                // The use case receives the whole intent, including the query, fragment and extras
                // that the log leaves out.
                lockedOutViewModel.startLogin(it, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created here because the observers in onResume and the coroutines from
        // onViewCreated use the lateinit field. Reading it before this point would throw.
        loadingDialog = LoadingDialog(requireContext(), 2132083710)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with setLoading(true) in onResume.
        startUpViewModel.setLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.multiVariant?.titleView as ConnectivityBar?)?.setMode(RefreshMode.NOREFRESH)
        (binding?.multiVariant?.titleView as ConnectivityBar?)?.let {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(binding?.toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        binding?.toolbar?.title = ""
        // INVISIBLE keeps loadingView's space in the layout. showLockedOutState later makes it
        // VISIBLE.
        binding?.loadingView?.visibility = View.INVISIBLE
        // Starts with the default text in its disabled look. The child form's validation state
        // switches it later.
        lifecycleScope.launchWhenResumed { setSignInText() }
        // signInText and progressView share this listener, which refreshes once the fragment is
        // resumed. contentLayout calls refresh directly instead.
        val mainListener = View.OnClickListener {
            launchNavigation()
        }
        binding?.signInText?.setOnClickListener(mainListener)
        binding?.progressView?.setOnClickListener(mainListener)
        binding?.contentLayout?.setOnClickListener {
            startUpViewModel.refresh()
        }
        lifecycleScope.launchWhenResumed { loadingDialog.dismiss() }
        // The screen's parts: sign-in form and library name, site messages, login state, connection and buttons.
        lifecycleScope.launchWhenCreated { lockedOutLoginCoroutine() }
        lifecycleScope.launchWhenResumed { loadSiteMessages() }
        (lockedOutViewModel.userRepository as app.startup2.LoginRepository).loginStateLiveData.observe(viewLifecycleOwner, LockedOutStateObserver(this)::invoke)
        (binding?.multiVariant?.titleView as ConnectivityBar?)?.connectivityLiveData?.observe(viewLifecycleOwner, LockedOutNetworkObserver(this)::invoke)
        // Both buttons use the same listener type and are told apart by the second argument.
        binding?.loginSignInButton?.setOnClickListener(LockedOutFragmentClickListener(this, 0))
        binding?.loginSignout?.setOnClickListener(LockedOutFragmentClickListener(this, 1))
    }

    /**
     * When enabled, two spaces are appended and the last one is replaced by the tinted arrow. For
     * example, "Sign in" becomes "Sign in  " (length 9), and the span covers index 8 to 9, leaving
     * one space before the arrow. The offset is -1 dp in pixels, so -2f at density 2. If the
     * drawable cannot be loaded, the text is left unchanged.
     */
    fun setSignInText(text: String = getString(2132083725), isEnabled: Boolean = false) {
        if (isEnabled) {
            val color = ConnectivityChecker.resolveColor(requireContext(), R.attr.app_startup_signInButton_text_enabled)
            // mutate() lets the colour filter tint only this copy of the drawable.
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_right)
                ?.mutate()
            val size = resources.getDimensionPixelSize(R.dimen.startup_signin_arrow)
            drawable?.let {
                val verticalAlignment = -1f * resources.displayMetrics.density
                it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                val span = DrawableSpan(it, size, size, verticalAlignment)
                val spannable = SpannableStringBuilder()
                spannable.append("$text  ")
                spannable.setSpan(
                    span, spannable.length - 1, spannable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding?.signInText?.text = SpannableString.valueOf(spannable)
            }
        }
        else {
            binding?.signInText?.text = text
        }
    }

    /**
     * Removes the previous child form, puts the new one in the container, and then lets the new
     * form's validation state switch the sign-in text between its enabled and disabled looks.
     */
    fun showChildFragment(internalLoginFragment: LoginContent) {
        childFragment?.also {
            childFragmentManager.beginTransaction()
                .remove(it as Fragment)
                .commit()
        }
        this.childFragment = internalLoginFragment
        childFragmentManager.beginTransaction()
            .replace(R.id.internalLoginLockedOutContainer, internalLoginFragment as Fragment)
            .commit()
        childFragment?.apply {
            validationState.observe(viewLifecycleOwner) { isValid ->
                setSignInText(isEnabled = isValid == true)
            }
        }
    }

    companion object {

        // When set, onResume hands the activity intent to this use case.
        @JvmField
        var loginUseCase: LoginUseCase? = null
    }
}
