/*
 * Sets up the account settings screen and then starts a refresh of the user's profile. Each
 * account preference is found by its key, stored in a field on the fragment, and given its
 * summary, title, enabled state, dialog buttons or click listener. The fragment acts as the click
 * listener for the clickable and logout preferences. The setup runs only while the fragment has a
 * Context, but the profile and network steps after it always run. Those steps use
 * fragment.userProfile: a loaded profile is bound straight away, otherwise a loading message is
 * shown, and a UserDetailsTask is queued whenever the device is online.
 */
package app.settings2

import android.content.Context
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceCategory
import app.account.CustomizationRepository
import app.account.LoginRepository
import app.account.SyncRepository
import app.context.AppContext
import app.startup2.ConnectivityChecker
import app.task3.NetworkType2
import app.task3.UserDetailsTask
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword
import com.bravato.BorrowBoxLibrary.R
import org.slf4j.helpers.h_2

/**
 * Loads the account settings UI (companion of AccountFragment).
 */
suspend fun loadAccountSettings(fragment: AccountFragment) {
    // A null context means the fragment is detached, so no preference lookup is attempted and
    // userProfile keeps whatever value it already had.
    val context: Context? = fragment.getContext()
    if (context != null) {
        // The profile read here decides, further down, whether bindProfile runs or the loading
        // message is shown.
        fragment.userProfile = (fragment.syncRepository.value as SyncRepository).getWishlistIfChanged()
        val loginDetails: LoginDetails? =
            (fragment.loginHolder.value as LoginRepository).getLoginDetails() as LoginDetails?

        // site
        fragment.sitePreference =
            fragment.findPreference(AppContext.getString2(R.string.selected_app_setting_key_site))
        fragment.logoutPreference =
            fragment.findPreference(AppContext.getString2(R.string.my_pref_key_account_logout))
        // This falls back to "Unknown library" when there are no login details or the site name is
        // null, and disabling the preference leaves it display-only.
        fragment.sitePreference?.summary = loginDetails?.siteName ?: "Unknown library"
        fragment.sitePreference?.isEnabled = false

        // account category + toggles
        fragment.accountCategory =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_app_settings_account_category)) as PreferenceCategory
        // These non-null casts require the preference XML to declare these keys with these exact
        // types; a missing key or a different type throws here.
        fragment.autoLoginPreference =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_auto_login)) as CheckBoxPreference
        fragment.biometricPreference =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_biometric_login)) as CheckBoxPreference

        // barcode
        fragment.barcodePreference =
            fragment.findPreference(AppContext.getString2(R.string.barcode))
        // The barcode entry is display-only, and its title comes from the customization texts, so
        // it is empty when the "mobileApps.library_barcode" text is absent.
        fragment.barcodePreference?.isEnabled = false
        fragment.barcodePreference?.title =
            (fragment.libraryInfoRepository.value as CustomizationRepository).getTextsOrDefault2(
                "mobileApps.library_barcode",
                ""
            )

        // clickable preference handled by the fragment
        fragment.clickablePreference =
            fragment.findPreference(AppContext.getString2(R.string.my_pref_key_clickable_preference))
        // The fragment's single click handler serves both this preference and the logout
        // preference, so it must tell them apart by preference.
        fragment.clickablePreference?.onPreferenceClickListener = fragment

        // change email
        fragment.emailPreference =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_email)) as EditTextPreference
        // Yes and No replace the default dialog buttons, and the same pair is used for the
        // password dialog.
        fragment.emailPreference?.setPositiveButtonText(AppContext.getString2(R.string.app_action_yes))
        fragment.emailPreference?.setNegativeButtonText(AppContext.getString2(R.string.app_action_no))

        // change password
        fragment.passwordPreference =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_password)) as EditTextPreference
        fragment.passwordPreference?.setPositiveButtonText(AppContext.getString2(R.string.app_action_yes))
        fragment.passwordPreference?.setNegativeButtonText(AppContext.getString2(R.string.app_action_no))
        // logout category + click
        val logoutCategory =
            fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_app_settings_logout_category)) as PreferenceCategory

        fragment.logoutPreference?.onPreferenceClickListener = fragment
        // The nullable cast allows this category to be missing from the layout, and the code below
        // checks for that.
        val categoryReset = fragment.findPreference("settings_reset_category") as PreferenceCategory?

        if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
            // The warning colour is applied only while an activity is attached and not finishing,
            // because resolving the theme attribute needs requireContext().
            if (categoryReset != null) {
                h_2.colorTitle(
                    categoryReset,
                    ConnectivityChecker.resolveColor(
                        fragment.requireContext(),
                        R.attr.app_warning_text
                    )
                )
            }
        }

        // visibility
        fragment.findPreference<androidx.preference.Preference>(AppContext.getString2(R.string.my_pref_key_clickable_preference))?.isVisible =
            loginDetails is LoginDetailsPassword
    }

    // profile + sync gating
    fragment.showMessage(AppContext.getString2(R.string.app_common_logging_in_filename))
    // The loading message has already been shown once before this branch, so with no profile it is
    // simply shown a second time.
    if (fragment.userProfile != null) {
        fragment.userProfile?.let { fragment.bindProfile(it) }
    } else {
        fragment.showMessage(AppContext.getString2(R.string.app_common_logging_in_filename))
    }
    // Online, a details request for webUrl is queued. Offline with a cached profile, the offline
    // notice replaces the loading message. Offline with no profile, only the loading message
    // remains.
    if (ConnectivityChecker.isOnline()) {
        AppContext.getRepository().enqueue(
            UserDetailsTask(fragment.webUrl, NetworkType2.WEB, null)
        )
    } else if (fragment.userProfile != null) {
        fragment.showMessage(AppContext.getString2(R.string.message_offline_mode))
    }
}
