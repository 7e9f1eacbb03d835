/*
 * The account page of the settings. It loads the preferences from settings_account, and
 * loadAccountSettings fills them in. An edit reaches onPreferenceChange, which calls one of the
 * submit methods. That method stores the pending value, shows a saving dialog and enqueues a
 * ChangeUserDetailsTask with an AccountResultHandler of a matching kind (0 e-mail, 1 name, 2
 * library newsletter, 3 publisher newsletter). onPreferenceChange returns false, so the preference
 * keeps its old value until the handler applies the saved one. A click on the password entry opens
 * ChangePasswordActivity, and a click on logout asks for confirmation.
 */
package com.calvano.digital.library.mobile.android.gui.settings.fragments

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import app.context.AppContext
import app.dialog.DialogActionClickListener
import app.dialog.LoadingDialog
import app.dialog.StyledAlertDialogBuilder
import app.proto.UserProfile
import app.settings2.AccountPreferenceAdapter
import app.settings2.AccountProviderLambda
import app.settings2.AccountResultHandler
import app.settings2.loadAccountSettings
import app.settings2.updateAccountPrefs
import app.task3.ChangeUserDetailsTask
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeDisplayNameData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeEmailData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeNewsletterData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangePromotionData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT.ChangeUserDetailsData

/**
 * The account page of the settings: library, barcode, e-mail, name, password, newsletters and
 * the reset of the app. Changes go to the back end first; a preference shows the new value only
 * once the change is saved.
 */
class AccountFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    /**
     * Each dependency is created on first use through AccountProviderLambda, whose argument
     * selects which one.
     */
    val syncRepository = lazy(AccountProviderLambda(this, 0))
    val loginHolder = lazy(AccountProviderLambda(this, 1))
    val libraryInfoRepository = lazy(AccountProviderLambda(this, 4))

    var userProfile: UserProfile? = null

    var sitePreference: Preference? = null
    var logoutPreference: Preference? = null
    var accountCategory: PreferenceCategory? = null
    var autoLoginPreference: CheckBoxPreference? = null
    var biometricPreference: CheckBoxPreference? = null
    var barcodePreference: Preference? = null
    var clickablePreference: Preference? = null
    var emailPreference: EditTextPreference? = null
    var passwordPreference: EditTextPreference? = null
    var namePreference: EditTextPreference? = null
    var libraryNewsletterPreference: CheckBoxPreference? = null
    var publisherNewsletterPreference: CheckBoxPreference? = null
    /**
     * Another name for accountCategory; it is null whenever that field is.
     */
    val preferenceGroup: PreferenceGroup?
        get() = accountCategory

    /**
     * The callback of the user details task: binds the profile it returns.
     */
    val webUrl = AccountResultHandler(this, 4)

    /**
     * Replaced by a new dialog on every submit.
     */
    var loadingDialog: LoadingDialog? = null

    /** The e-mail being saved. */
    var pendingSecondText: String? = null
    /** The display name being saved. */
    var pendingFirstText: String? = null
    /** The library newsletter choice being saved. */
    var pendingFirstChecked = false
    /** The publisher newsletter choice being saved. */
    var pendingSecondChecked = false
    /** The change on its way to the back end, null when none is. */
    var pendingAction: ChangeUserDetailsData? = null

    /**
     * The pages use AccountPreferenceAdapter in place of the default adapter.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
        AccountPreferenceAdapter(preferenceScreen, this)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_account, rootKey)
        // Only these three are looked up here. While emailPreference or the other fields stay
        // null, their branches in onPreferenceChange and onPreferenceClick never match, since the
        // preference passed in is never null.
        namePreference = findPreference(AppContext.getString2(R.string.my_pref_key_name))
        libraryNewsletterPreference = findPreference(AppContext.getString2(R.string.my_pref_key_library_newsletter))
        publisherNewsletterPreference = findPreference(AppContext.getString2(R.string.my_pref_key_publisher_newsletter))
        // launchWhenCreated holds the loading back until the fragment's lifecycle is at least
        // CREATED.
        lifecycleScope.launchWhenCreated { loadAccountSettings(this@AccountFragment) }
    }

    fun showMessage(message: String) {
        // The toast is skipped when the fragment has no context.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun bindProfile(profile: UserProfile?) {
        lifecycleScope.launchWhenCreated { updateAccountPrefs(profile, this@AccountFragment) }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference) {
            // The casts rely on the kinds of preference: an EditTextPreference hands over a String
            // and a CheckBoxPreference a Boolean.
            emailPreference -> submitPrimaryInput(newValue as String)
            namePreference -> submitSecondaryInput(newValue as String)
            libraryNewsletterPreference -> submitFirstSwitch(newValue as Boolean)
            publisherNewsletterPreference -> submitSecondSwitch(newValue as Boolean)
        }
        // The preference takes the value once the back end has it (AccountResultHandler).
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = requireContext()
        when (preference) {
            clickablePreference -> startActivity(Intent(context, ChangePasswordActivity::class.java))
            // Only the yes button acts, through DialogActionClickListener; no just closes the
            // dialog.
            logoutPreference -> StyledAlertDialogBuilder(context)
                .setTitle(R.string.my_pref_title_account_logout)
                .setMessage(R.string.my_pref_message_account_logout)
                .setPositiveButton(R.string.app_action_yes, DialogActionClickListener(context, this, 5))
                .setNegativeButton(R.string.app_action_no, null)
                .create()
                .show()
        }
        // Returns true for any preference, including ones that match no branch.
        return true
    }

    /** Saves a new e-mail address. */
    fun submitPrimaryInput(text: String) {
        // The address is kept in pendingSecondText while the request runs.
        pendingSecondText = text
        submit(ChangeEmailData(text), 0)
    }

    /** Saves a new display name. */
    fun submitSecondaryInput(text: String) {
        // The name is kept in pendingFirstText while the request runs.
        pendingFirstText = text
        submit(ChangeDisplayNameData(text), 1)
    }

    /**
     * Saves the library newsletter choice as ChangeNewsletterData, with kind 2.
     */
    fun submitFirstSwitch(checked: Boolean) {
        pendingFirstChecked = checked
        submit(ChangeNewsletterData(checked), 2)
    }

    /**
     * Saves the publisher newsletter choice as ChangePromotionData, with kind 3.
     */
    fun submitSecondSwitch(checked: Boolean) {
        pendingSecondChecked = checked
        submit(ChangePromotionData(checked), 3)
    }

    private fun submit(data: ChangeUserDetailsData, kind: Int) {
        // A newer submit overwrites pendingAction, so it always holds the most recent change.
        pendingAction = data
        loadingDialog = LoadingDialog(requireContext(), R.string.app_common_saving, 0, 4).also { it.show() }
        // The handler's kind matches the submit method that called this one, so the result goes
        // back to the same preference.
        AppContext.getRepository().enqueue(ChangeUserDetailsTask(data, AccountResultHandler(this, kind)))
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_STATE = 0
        const val stability = 0

        @JvmStatic
        fun onPreferenceSaved(fragment: AccountFragment) {
            // Clears the change in flight; other pending fields keep their last values.
            fragment.pendingAction = null
        }

        @JvmStatic
        fun removeIconSpace(preference: Preference) {
            // Works recursively: for a group of two where one child is a group of three, all six
            // preferences and the outer group lose their icon space.
            preference.isIconSpaceReserved = false
            if (preference is PreferenceGroup) {
                for (index in 0 until preference.preferenceCount) {
                    removeIconSpace(preference.getPreference(index))
                }
            }
        }
    }
}
