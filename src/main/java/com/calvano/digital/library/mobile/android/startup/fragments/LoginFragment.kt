/*
 * Runs the library login screen: onCreate builds the autocomplete adapter and loading dialog that
 * onViewCreated later binds, and onViewCreated wires the toolbar, buttons, search field and
 * connectivity bar. Each onResume registers fresh observers on the repository's login-state and
 * filtered-library LiveData, posts a delayed connection check when online, and hands any pending
 * companion loginUseCase to the view model; onPause removes the observers and the posted
 * callbacks. Typing goes through updateSuggestions, which keeps only the latest searchJob and sets
 * the adapter's flags from the repository's library list. The child content fragment and the
 * snackbar each have a single slot in a field, and each is replaced rather than stacked.
 */
package com.calvano.digital.library.mobile.android.startup.fragments

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.ui.listeners.FocusAnnouncer
import app.login4.LoginLibraryAdapter
import app.context.AppContext
import app.startup2.ConnectivityChecker
import app.startup2.LoginRepository
import app.dialog.LoadingDialog
import app.geofence.FragmentLifecycleUtil
import app.titledetails.ItemLongClickListener
import app.log.AppLog
import login.LoginContent
import login.emailBody
import login.emailSubject
import app.analytics.ConnectionCheckTask
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import app.span.DrawableSpan
import app.startup.ui.EmailTextWatcher
import app.startup.ui.LoginEditorActionListener
import app.startup.ui.LoginFragmentClickListener
import app.startup.ui.LoginLibraryObserver
import app.catalog.CaseDispatcher
import app.catalog.FunctionObserver
import app.home.LoginViewModel
import app.home.searchLibraries
import app.startup.ui.loginAutoCompleteJob
import app.startup.ui.updateLoginButtonState
import app.home.StartupViewModel
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.gui.common.ConnectivityBar
import com.calvano.digital.library.mobile.android.gui.common.RefreshMode
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.BundleFormatter
import org.joda.time.DateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Login screen: a library search with autocomplete, a sign-in button, and a swappable child
 * content fragment. A LoginUseCase waiting in loginUseCase is handed to login when the screen
 * resumes.
 */
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding>() {

    /**
     * Both view models are activity-scoped, so values such as lastSearch survive this fragment's
     * view being destroyed and rebuilt.
     */
    val loginViewModel: LoginViewModel by activityViewModels()
    val startupViewModel: StartupViewModel by activityViewModels()
    private val connectionMonitor = ConnectionMonitor(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lateinit fields must be set here, before onViewCreated passes autoCompleteAdapter
        // to setAdapter; reading either one earlier throws UninitializedPropertyAccessException.
        autoCompleteAdapter = LoginLibraryAdapter(requireContext(), 0)
        progressDialog = LoadingDialog(requireContext(), 2132083710)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("library",
            binding?.searchInput?.text.toString()
        )
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The handler exists only when online and is null otherwise; because onPause clears its
        // queue, the 60000 ms task runs only if the screen stays resumed for a full minute.
        handler  = if (ConnectivityChecker.isOnline()) Handler(Looper.getMainLooper()).apply {
            postDelayed(ConnectionCheckTask(1), 60000L)
        } else null
        (loginViewModel.userRepository as LoginRepository).loginStateLiveData.observe(viewLifecycleOwner, LoginLibraryObserver(this@LoginFragment, 1))
        (loginViewModel.userRepository as LoginRepository).filteredLibrariesLiveData.observe(viewLifecycleOwner, LoginLibraryObserver(this@LoginFragment, 0))
        // Inside this apply block, this is the Intent. If the activity or its intent is null, the
        // whole block is skipped and loginUseCase stays pending for a later resume.
        activity?.intent?.apply {
            // loginUseCase is a static companion field, so it outlives this fragment instance.
            // When it is set, the activity's intent is passed to startLogin.
            val useCase = loginUseCase
            if (useCase != null) {
                AppLog.logVerboseWithTag(
                    "UseCase",
                    "UseCase exists by starting Login. We will pass all intent data into the UseCase to process results."
                )
                AppLog.logVerboseWithTag("UseCase", "Data:\n$data")
                // A null extras bundle counts as size 0, so it logs "No extras" instead of
                // formatting null.
                if ((activity?.intent?.extras?.size() ?: 0) > 0) {
                    AppLog.logVerboseWithTag("UseCase", "Extras:")
                    AppLog.logVerboseWithTag("UseCase", BundleFormatter.format(activity?.intent?.extras))
                } else {
                    AppLog.logVerboseWithTag("UseCase", "No extras")
                }

                // While loginUseCase remains non-null, startSessionCheck leaves the sign-in button
                // alone.
                loginViewModel.startLogin(useCase, this)
            }
        }

        BaseApplication.instance?.trackScreen(LoginFragment::class.java.simpleName)
        // Both branches clear the suggestions, but only the offline branch also cancels a running
        // search, so an online search started earlier can still finish.
        if (ConnectivityChecker.isOnline()) {
            resetSuggestions()
        } else {
            resetSuggestions()
            searchJob?.cancel()
        }

        (binding?.multiVariant?.titleView as ConnectivityBar?)?.apply {
            // The bar is refreshed on every resume because connectivity may have changed while the
            // screen was paused.
            updateVisibility(ConnectivityChecker.currentStatus())
        }
    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message, including the connection check.
        // The observers are removed next because onResume attaches new observer instances each
        // time, and without removal they would pile up.
        handler?.removeCallbacksAndMessages(null)
        (loginViewModel.userRepository as LoginRepository).loginStateLiveData.removeObservers(viewLifecycleOwner)
        (loginViewModel.userRepository as LoginRepository).filteredLibrariesLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Enables the sign-in button as the chosen library, the network and the form allow, only when
     * no use case is pending and the device is online. The block waits while the lifecycle is
     * below RESUMED.
     */
    fun startSessionCheck(): Job {
        return lifecycleScope.launchWhenResumed {
            // These conditions are read only once, when the block first runs; a later change in
            // connectivity or in loginUseCase does not re-run it.
            if (loginUseCase == null && ConnectivityChecker.isOnline()) {
                // isResumed is checked as well as the launchWhenResumed gate; when it is false,
                // awaitResumed suspends until it becomes true.
                if (!isResumed) {
                    awaitResumed()
                }

                updateLoginButtonState()
            }
        }
    }

    /**
     * Suspends the caller until the lifecycle reaches RESUMED, by launching a second
     * launchWhenResumed block whose only job is to resume this continuation.
     */
    suspend fun awaitResumed() {
        suspendCoroutine<Unit> { cont ->
            lifecycleScope.launchWhenResumed { cont.resume(Unit) }
        }
    }

    @JvmOverloads fun sendSupportEmail(appSupportEmailAddress: String = AppContext.getString2(R.string.app_support_email_address), notificationMessage: String = "", notificationCode: String = "") {
        try {
            // Uri.encode percent-escapes the subject and body so that spaces, "&" and "?" cannot
            // break the mailto query; for example, "a&b" becomes "a%26b".
            val subjectFormatted = Uri.encode(requireContext().emailSubject())
            val mailTo = Uri.parse(
                "mailto:" + appSupportEmailAddress + "?subject=" + subjectFormatted + "&body=" + Uri.encode(
                    requireContext().emailBody(notificationMessage, notificationCode)
                )
            )

            // ACTION_SENDTO with a mailto data URI matches only email apps, and createChooser with
            // a null title lets the user pick one.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = mailTo

            startActivity(Intent.createChooser(emailIntent, null))
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Error generating mail content", e)
        }
        // This runs whether or not the email app opened. Because the check waits for RESUMED, the
        // button state is refreshed once the user comes back.
        startSessionCheck()
    }

    fun showSnackbar() {
        val view = binding?.rootContainer
        val message = AppContext.getString2(R.string.loginConnectNetworkDescription)
        // The old snackbar is dismissed even when the root container is null and no new one can be
        // shown.
        snackbar?.dismiss()
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
                snackbar = this
                show()
            }
        }
    }

    fun showContentFragment(fragment: LoginContent) {
        // Below RESUMED the call does nothing, so a fragment passed in too early is dropped, not
        // queued.
        if (FragmentLifecycleUtil.isViewLifecycleAtLeast(this, Lifecycle.State.RESUMED)) {
            // The old child is removed in its own transaction before replace puts the new one into
            // the container.
            removeContentFragment()
            contentFragment = fragment
            childFragmentManager.beginTransaction()
                .replace(R.id.internalLoginContainer, contentFragment as Fragment)
                .commit()
            // The observer is tied to viewLifecycleOwner, so it goes away with this fragment's
            // view.
            contentFragment?.validationState?.observe(viewLifecycleOwner, LoginLibraryObserver(this, 2))
        }
    }

    fun removeContentFragment() {
        // contentFragment is not cleared here, so the field still points at the removed fragment
        // until showContentFragment overwrites it.
        if (FragmentLifecycleUtil.isViewLifecycleAtLeast(this, Lifecycle.State.RESUMED) &&
            contentFragment != null
        ) {
            childFragmentManager.beginTransaction()
                .remove(contentFragment as Fragment)
                .commit()
        }
    }

    fun resetSuggestions() {
        snackbar?.dismiss()
        autoCompleteAdapter.clear()
        autoCompleteAdapter.hasMore = false
        autoCompleteAdapter.noResults = false
        autoCompleteAdapter.notifyDataSetChanged()
        binding?.suggestionsView?.visibility = View.GONE
    }

    fun updateSuggestions(search: String) {

        // When offline, the list is emptied but hasData is set to true before notifying, and no
        // search job starts.
        if (!ConnectivityChecker.isOnline()) {
            resetSuggestions()
            autoCompleteAdapter.hasData = true
            autoCompleteAdapter.notifyDataSetChanged()
            return
        }
        // isPerformingCompletion is true only during the synchronous text replacement that follows
        // picking a suggestion, so it is captured now rather than inside the coroutine.
        val wasComplete = binding?.searchInput?.isPerformingCompletion == true

        // Cancelling the previous job ensures that only the newest search sets the adapter flags;
        // the isActive check further down drops the results of a cancelled run.
        searchJob?.cancel()
        searchJob = lifecycleScope.launchWhenResumed {
            if (search.isNotBlank()) {
                if (autoCompleteAdapter.isEmpty() || !wasComplete) {
                    autoCompleteAdapter.notifyDataSetChanged()
                }
                // The count excludes whitespace; for example, " a b " gives 2.
                loginAutoCompleteJob(this@LoginFragment, search.count { !it.isWhitespace() }, wasComplete, search)
                if (!isActive) return@launchWhenResumed
                // A LiveData with no value yet gives an empty list, which sets noResults to true.
                val results = (loginViewModel.userRepository as LoginRepository).librariesLiveData.value?.libraries ?: emptyList()
                autoCompleteAdapter.noResults = results.isEmpty()
                autoCompleteAdapter.hasData = true
            } else {
                resetSuggestions()
            }
        }
    }

    fun updateSignInButton(enable: Boolean) {
        val text = AppContext.getString2(R.string.loginLogin)
        // When enabled, two spaces are appended and only the last one carries the arrow span: text
        // of length n becomes length n+2, with the span covering index n+1 to n+2.
        if (enable) {
            val arrowColor = ConnectivityChecker.resolveColor(
                requireContext(),R.attr.app_startup_signInButton_text_enabled
            )

            val drawable: Drawable? = VectorDrawableCompat.create(resources, R.drawable.arrow_right, activity?.theme)
            val size: Int = resources.getDimensionPixelSize(R.dimen.startup_signin_arrow)
            // If the vector cannot be created, the button text is not changed at all, even though
            // enable is true.
            if (drawable != null) {
                // Shift the arrow vertically by -1dp
                drawable.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
                // This is -1dp converted to pixels; for example, it is -3 px at density 3.
                val offset = resources.displayMetrics.density * -1
                val drawableSpan = DrawableSpan(drawable, size, size, offset)
                val textSpan = SpannableStringBuilder()
                textSpan.append("$text  ")
                textSpan.setSpan(drawableSpan, textSpan.length - 1, textSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding?.signInButton?.text = SpannableString.valueOf(textSpan)
            }
        } else {
            // When disabled, the text is plain, with no arrow span.
            binding?.signInButton?.text = text
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding?.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        // Inside apply, this is the non-blank lastSearch: it is put back into the field and its
        // suggestions are requested once the lifecycle reaches CREATED.
        loginViewModel.lastSearch.takeIf { it.isNotBlank() }?.apply {
            binding?.searchInput?.editableText?.insert(0, loginViewModel.lastSearch)
            lifecycleScope.launchWhenCreated {
                updateSuggestions(this@apply)
            }
        }
        binding?.searchInput?.setCompoundDrawablesWithIntrinsicBounds(
            VectorDrawableCompat.create(
                resources, R.drawable.ic_search, activity?.theme
            ),
            null,
            null,
            null
        )

        (binding?.multiVariant?.titleView as ConnectivityBar?)?.apply {
            setMode(RefreshMode.NOREFRESH)
            viewLifecycleOwner.lifecycle.addObserver(this)
        }?.connectivityLiveData?.observe(viewLifecycleOwner, FunctionObserver(9, CaseDispatcher(this, 29)))
        binding?.toolbar?.let { ViewCompat.setAccessibilityHeading(it, true) }

        val longClickListener = ItemLongClickListener(this, 4)
        binding?.versionView?.setOnLongClickListener(longClickListener)
        binding?.versionView?.text = AppContext.getStringFormatted(R.string.loginClientVersion, "3.13.10")
        binding?.copyrightView?.text = AppContext.getStringFormatted(R.string.loginCopyright, DateTime.now().year)
        binding?.copyrightView?.setOnLongClickListener(longClickListener)
        binding?.helpButton?.setOnClickListener(LoginFragmentClickListener(this, 0))
        binding?.signInButton?.setOnClickListener(LoginFragmentClickListener(this, 1))
        binding?.scanButton?.setOnClickListener(LoginFragmentClickListener(this, 2))
        binding?.libraryButton?.setOnClickListener(LoginFragmentClickListener(this, 3))
        // The threshold resource sets how many characters must be typed before the dropdown is
        // offered.
        binding?.searchInput?.threshold = resources.getInteger(R.integer.autoCompleteThreshold)
        binding?.searchInput?.setAdapter(autoCompleteAdapter)
        binding?.searchInput?.setOnEditorActionListener(LoginEditorActionListener(this, 0))
        binding?.searchInput?.setOnFocusChangeListener(FocusAnnouncer(1))
        binding?.searchInput?.addTextChangedListener(EmailTextWatcher(this))
    }

    companion object {
        @JvmField
        var loginUseCase: LoginUseCase? = null

        /** When the current session check began; cleared when a site's login form is set up. */
        @JvmField
        var refTime: DateTime? = null
    }

    /**
     * handler is null while offline; searchJob holds the latest suggestion search so it can be
     * cancelled.
     */
    var handler: Handler? = null
    var searchJob: Job? = null

    var snackbar: Snackbar? = null
    var contentFragment: LoginContent? = null

    lateinit var progressDialog: LoadingDialog
    lateinit var autoCompleteAdapter: LoginLibraryAdapter
}
