/*
 * Sets up the locked-out screen and then reacts to the last login error. The fragment's binding,
 * login details, child fragment and view model are all read through the fragment, so the steps
 * share that state. While a loading dialog is shown, the site is looked up and, if found, a login
 * child fragment is chosen, given the site's custom login text, and the barcode hint and help link
 * are filled in. After navigation is launched and the dialog is dismissed, any error passed in the
 * activity's intent is replayed, and a fetched error is turned into an outdated-app screen, a
 * login error action or the locked-out state. The error routing reads childFragment, so it depends
 * on the child fragment chosen earlier.
 */
package app.startup.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.banner.MultiActionClickListener
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.bravato.BorrowBoxLibrary.R
import com.google.common.base.Optional
import app.dialog.LoadingDialog
import kotlinx.coroutines.launch
import app.log.AppLog
import app.login.LoginPasswordFragment
import app.login.LoginSsoFragment
import org.joda.time.DateTime
import app.result.ResultStatus
import app.store2.StoreSource

internal suspend fun LockedOutLoginCoroutine4(view: LockedOutFragment, site: String) {
    with(view) {
        // Falls back to an empty string when either loginDetails or its siteName is null.
        binding?.loginLibrary?.setText(loginDetails?.siteName ?: "")

        val loadingDialog = LoadingDialog(
            requireContext(),
            R.string.loading
        )
        // The dialog stays up through the site lookup and is dismissed only after
        // launchNavigation.
        loadingDialog.show()

        // All of the setup inside this block is skipped when no site details are found, but
        // navigation and error handling below still run.
        lockedOutViewModel.findSiteDetails(site)?.let { customLoginText ->
            val foundSite: LibraryList.Site? = lockedOutViewModel.findSite(site)
            // Takes the first strategy in list order whose type is CREDENTIALS or SSO, ignoring
            // other types; a missing site or no match gives null and falls to the else branch.
            val loginStrategy = foundSite?.loginStrategies?.firstOrNull {
                it.loginType == LibraryList.LoginStrategy.LoginType.CREDENTIALS || it.loginType == LibraryList.LoginStrategy.LoginType.SSO
            }
            when (loginStrategy?.loginType) {
                LibraryList.LoginStrategy.LoginType.SSO -> {
                    // Swaps in a new fragment only if the current child is not already of this
                    // type, so a repeat run keeps the existing one; the else branch has no such
                    // check.
                    if (childFragment !is LoginSsoFragment) {
                        val bundle = bundleOf("SITE" to foundSite)
                        showChildFragment(LoginSsoFragment().apply { arguments = bundle })
                    }
                    setSignInText(isEnabled = true)
                }
                LibraryList.LoginStrategy.LoginType.CREDENTIALS -> {
                    if (childFragment !is LoginInternalPasswordFragment) {
                        // The user id is passed with USER_ENABLED false, so the internal password
                        // form receives a user it should not let be edited.
                        val bundle = bundleOf(
                            "USER" to loginDetails?.user,
                            "USER_ENABLED" to false
                        )
                        showChildFragment(LoginInternalPasswordFragment().apply { arguments = bundle })
                    }
                    setSignInText(getString(R.string.sign_in_with_barcode_name))
                }
                else -> {
                    // Used both for a site without a credentials or SSO strategy and for a site
                    // that could not be found.
                    showChildFragment(LoginPasswordFragment())
                    setSignInText()
                }
            }
            // Acts on whatever childFragment holds after the branch above; nothing is called if it
            // is null.
            childFragment?.setCallback(customLoginText)

            binding?.readOnlyId?.setText(loginDetails?.user ?: "")
            // Keeps only the text before the first colon, so a label of "Card number: 12" becomes
            // the hint "Card number"; a label with no colon is used whole, and a missing one falls
            // back to the generic barcode string.
            binding?.readOnlyIdLayout?.hint = (customLoginText.barcode ?: getString(R.string.genericBarcode)).run {
                if (contains(":")) {
                    substring(0, indexOf(":"))
                } else {
                    this
                }
            }

            binding?.loginSignoutHelp?.let {
                it.isActivated = true
                it.text = customLoginText.helpText ?: requireContext().getString(R.string.help)
                // The click listener receives the custom login text, this fragment and the code
                // 14.
                it.setOnClickListener(MultiActionClickListener(customLoginText, view, 14))
            }
        }

        // Runs whether or not the site lookup above found anything.
        launchNavigation()

        loadingDialog.dismiss()
        // If the activity was started with a "rawWebCallError" extra, that error is handed to
        // WebCallErrorLambda in this fragment's lifecycleScope.
        activity?.intent?.let { intent ->
            val webCallError: WebCallError? =
                IntentCompat.getParcelableExtra(
                    intent,
                    "rawWebCallError",
                    WebCallError::class.java
                )
            if (webCallError != null) {
                app.startup2.WebCallErrorLambda(lockedOutViewModel.userRepository as app.startup2.LoginRepository, webCallError)(lifecycleScope)
            }
        }

        // Returns the login error to act on, or null, which leads to the final else branch.
        val error = app.startup2.SuspendFetch(lockedOutViewModel.userRepository as app.startup2.LoginRepository)()
        if (error != null) {
            // SSO errors have no status code, so they map to UNDEFINED and are always handled in
            // the non-version branch below.
            val status = when (error) {
                is WebCallError.Standard -> error.code
                is WebCallError.SSO -> ResultStatus.UNDEFINED
            }

            when (status) {
                // Both version-expired statuses show the outdated-app screen
                ResultStatus.JWS_VERSION_EXPIRED, ResultStatus.APP_VERSION_EXPIRED -> {
                    // Updates the stored SSO login state in its own coroutine, so the screen
                    // changes below do not wait for it.
                    lifecycleScope.launch { lockedOutViewModel.loginRepository.updateLoginInfo { (app.account.BuilderUpdateFunction.kind2(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState } }
                    binding?.run {
                        toolbar.setTitle(R.string.outdated)
                        (layoutNoConnectionBar.chevronView as android.widget.TextView).apply {
                            setText(R.string.outdated_message)
                            isVisible = true
                        }
                        layoutNoConnectionBar.thumbnailView.isVisible = false
                        connectionChange.isVisible = false
                        loginSignoutHelp.isVisible = false
                        (outdatedButton.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 1.0f
                        readOnlyIdLayout.isVisible = false
                        lockedOutContainer.isVisible = false
                        upgradeTerms.isVisible = true
                        // Two lines: the upgrade notice formatted with a fixed version string,
                        // then a second notice formatted with the current year.
                        val updateMessage =
                            "${resources.getString(R.string.upgrade_required, "3.13.10")}\n${
                                resources.getString(
                                    R.string.upgrade_required2,
                                    DateTime.now().year
                                )
                            }"
                        loginUpdateInfo.text = updateMessage
                        // The installer name can be null, which leads to an absent store below.
                        val installerPackageName =
                            requireContext().packageManager.getInstallerPackageName(
                                requireContext().packageName
                            )
                        AppLog.logInfoWithTag("OUTDATED", "InstallerPackageName is $installerPackageName")

                        val store: Optional<StoreSource> =
                            installerPackageName?.let { packageName ->
                                val store = StoreSource.entries.firstOrNull { it.installerPackageName == packageName }
                                if (store == null) {
                                    AppLog.reportMessageWithTag(
                                        "AppInstaller",
                                        "This app was installed from an unsupported store: $installerPackageName."
                                    )
                                }
                                Optional.fromNullable(store)
                            } ?: Optional.absent()

                        // With a known store, the message and button text come from that store and
                        // the button opens it through the listener with code 13; otherwise the
                        // button is hidden.
                        if (store.isPresent) {
                            val providedStore = store.get()
                            (layoutNoConnectionBar.chevronView as android.widget.TextView).setText(providedStore.textStringId)
                            outdatedButton.run {
                                setText(providedStore.buttonStringId)
                                setOnClickListener(
                                    MultiActionClickListener(
                                        view,
                                        providedStore,
                                        13
                                    )
                                )
                                isVisible = true
                            }
                        } else {
                            AppLog.reportMessageWithTag(
                                "OUTDATED",
                                "Store could not be determined. This case is not supported, so the user will have to open his store by himself now."
                            )
                            outdatedButton.isVisible = false
                        }
                        // Shown whether or not a store was found.
                        internalLoginLockedOutContainer.isVisible = true
                    }
                }
                else -> when (error) {
                    is WebCallError.SSO -> {
                        // Only these three SSO error strings cause an action; any other value
                        // leaves the screen unchanged.
                        when (error.error) {
                            "invalid_grant", "invalid_request" -> {
                                launchAction(LoginErrorKind.SSO)
                            }
                            "invalid_target" -> {
                                launchAction(LoginErrorKind.UNRECOVERABLE_WITH_RETRY)
                            }
                            else -> {}
                        }
                    }
                    is WebCallError.Standard -> {
                        // A standard error is routed by the type of child fragment currently
                        // shown; any other child gives the locked-out state.
                        when (childFragment) {
                            is LoginSsoFragment -> launchAction(LoginErrorKind.SSO)
                            is LoginInternalPasswordFragment -> {
                                launchAction(LoginErrorKind.CREDENTIALS)
                                // The dialog is considered only while hasShownTooManyAttempts is
                                // false, and only when the error text contains the phrase,
                                // ignoring case.
                                if (!hasShownTooManyAttempts &&
                                    error.error.contains("You have tried to sign in too many times", ignoreCase = true)
                                ) {
                                    // launchWhenResumed holds the dialog back until the fragment
                                    // is resumed.
                                    lifecycleScope.launchWhenResumed { showTooManyAttemptsDialog(error) }
                                }
                            }
                            else -> showLockedOutState()
                        }
                    }
                }
            }
        } else {
            // Without an error, the same routing by child fragment type applies, but the
            // too-many-attempts check is skipped.
            when (childFragment) {
                is LoginSsoFragment -> launchAction(LoginErrorKind.SSO)
                is LoginInternalPasswordFragment -> launchAction(LoginErrorKind.CREDENTIALS)
                else -> showLockedOutState()
            }
        }
    }
}
