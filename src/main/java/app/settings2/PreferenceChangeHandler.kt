/*
 * Reacts to a settings change by matching the preference key against resource-string keys in
 * order, and only the first matching branch runs. Each branch casts newValue to the type its
 * preference produces and writes it through the fragment's settings view model. Some branches also
 * adjust other preferences on the fragment, such as the cellular-warning checkbox and the theme
 * choices. Branches that affect appearance or download behaviour then recreate the activity so the
 * new setting takes effect. A key that matches no branch leaves everything unchanged.
 */
package app.settings2

import androidx.preference.Preference
import app.context.AppComponent
import app.context.AppContext
import app.dialog.StyledAlertDialogBuilder
import app.download3.AutoDownloadPolicy
import app.magazine.MagazineDialogClickListener
import app.player.util.SettingUpdateAction
import com.bravato.BorrowBoxLibrary.R
import dagger.hilt.android.EntryPointAccessors
import app.download3.CancelReason

/**
 * Handles preference change events for settings keys (companion of SettingsFragment).
 */
suspend fun handlePreferenceChange(
    preference: Preference,
    fragment: SettingsFragment,
    newValue: Any?
) {
    // A null key matches none of the branches, so the change is ignored.
    val key = preference.key

    when {
        key == fragment.getString(R.string.pref_sdcard_enabled) -> {
            // A value that is not a Boolean throws here, and the toggle is applied by running
            // SettingUpdateAction on the current settings.
            val isEnabled = newValue as Boolean
            fragment.getSettingsViewModel().updateSettings { SettingUpdateAction(isEnabled, 0)(it) }
        }

        key == fragment.getString(R.string.preference_key_status) -> {
            val isActive = newValue as Boolean
            fragment.getSettingsViewModel().updateMode(isActive)

            val activity = fragment.activity
            // The mode update happens regardless of this check, but the confirmation dialog
            // appears only while the activity is alive.
            if (activity != null && !activity.isFinishing) {
                val builder = StyledAlertDialogBuilder(activity)
                builder.setMessage(if (isActive) R.string.success_filter_applied else R.string.success_filter_removed)
                    .setTitle(R.string.app_status)
                    .setNeutralButton(R.string.app_ok, MagazineDialogClickListener(3))
                builder.create().show()
            }
        }

        key == fragment.getString(R.string.pref_automatic_downloads_enabled) -> {
            // A null or non-String value returns early, leaving the policy unchanged.
            val policyName = newValue as? String ?: return
            // The old policy must be read before it is overwritten so that a change away from
            // NEVER can be detected.
            val previousPolicy =
                fragment.getSettingsViewModel().getAutomaticDownloadsPolicy()
            // valueOf throws for any name that is not an AutoDownloadPolicy constant.
            val selectedPolicy = AutoDownloadPolicy.valueOf(policyName)
            fragment.getSettingsViewModel().setAutoDownloadPolicy(
                selectedPolicy
            )
            // For example, NEVER to any other policy initializes the blacklist, while a change
            // between two non-NEVER policies does not.
            if (previousPolicy == AutoDownloadPolicy.NEVER && policyName != "NEVER") {
                val appComponent = EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java)
                // Loans held now stay out of the automatic downloads; only later loans download.
                appComponent.getLogger().initBlacklist(CancelReason.INITIAL_SETTING_SET)
            }
            // The cellular warning checkbox is re-synced because its checked state and visibility
            // both depend on the new policy.
            fragment.simPreference?.isChecked = fragment.getSettingsViewModel().shouldShowCellularWarning()
            fragment.simPreference?.isVisible = fragment.getSettingsViewModel().isDownloadPolicyNotAlways()

            fragment.activity?.recreate()
        }

        key == fragment.getString(R.string.preference_key_show_full_text) -> {
            val isEnabled = newValue as Boolean
            fragment.getSettingsViewModel().updateSettings { SettingUpdateAction(isEnabled, 2)(it) }
        }

        key == fragment.getString(R.string.preference_key_voice_matching) -> {
            val isEnabled = newValue as Boolean
            fragment.getSettingsViewModel().updateSettings { SettingUpdateAction(isEnabled, 4)(it) }
        }

        key == fragment.getString(R.string.preference_key_first_listen) -> {
            val isActive = newValue as Boolean
            fragment.getSettingsViewModel().updateTheme(isActive)

            // Both arrays are re-read in full each time, so turning the option off restores every
            // choice, including the ones removed below.
            val uiModeOptionsFull = AppContext.getStringArray2(R.array.app_settings_ui_theme_option)
                .toMutableList()
            val uiModeOptionsVValues =
                AppContext.getStringArray2(R.array.app_settings_ui_theme_option_values)
                    .toMutableList()

            if (!isActive) {
                fragment.themePreference?.entries = uiModeOptionsFull.toTypedArray()
                fragment.themePreference?.entryValues = uiModeOptionsVValues.toTypedArray()
            } else {
                // Labels and values are filtered separately, so the "Automatic" label and the
                // "autoMode" value must sit at the same index for the entries to stay paired.
                val newOptions = uiModeOptionsFull.filter { it != "Automatic" }
                val newValues = uiModeOptionsVValues.filter { it != "autoMode" }
                fragment.themePreference?.entries = newOptions.toTypedArray()
                fragment.themePreference?.entryValues = newValues.toTypedArray()
                // The current value may have been autoMode, which is no longer offered, so the
                // view model supplies a theme mode to select instead.
                fragment.themePreference?.value =
                    fragment.getSettingsViewModel().resolveThemeMode()
            }

            fragment.activity?.recreate()
        }

        key == fragment.getString(R.string.pref_settings_uisettings_theme) -> {
            // A non-String value throws before the flag is stored.
            fragment.getSettingsViewModel().setDarkModeFlag(newValue as String)
            fragment.activity?.recreate()
        }

        key == fragment.getString(R.string.pref_settings_uisettings_locale) -> {
            // With no language preference bound, the method returns without saving anything or
            // recreating the activity.
            val languagePreference = fragment.languagePreference ?: return
            // Picking the first listed value calls enableFeature instead of storing the string,
            // and any other value is saved as the language string.
            if (languagePreference.entryValues[0] == newValue) {
                fragment.getSettingsViewModel().enableFeature()
            } else {
                fragment.getSettingsViewModel().setStringPreference(newValue as String)
            }
            fragment.activity?.recreate()
        }
    }
}
