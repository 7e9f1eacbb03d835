package app.settings2

import app.account.CustomizationRepository
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.gui.settings.LongClickablePreference
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import com.bravato.BorrowBoxLibrary.R
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment
import app.config3.LanguagePriority
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import app.download3.AutoDownloadPolicy
import java.util.Locale
import org.joda.time.DateTime
import app.player.util.DownloadSource
import app.player.util.SettingsRepository
import app.access.StorageDirs
import app.titledetails.ItemLongClickListener

/**
 * Fragment for displaying and managing application settings using
 * Preference hierarchy.
 *
 * - Loads persisted preference states
 * - Handles custom UI tweaks (e.g., removing preference icon space)
 */
class SettingsFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    // Preference UI components - nullable due to possible removal at runtime
    var simPreference: CheckBoxPreference? = null
    var analyticsPreference: CheckBoxPreference? = null
    var downloadModePreference: androidx.preference.ListPreference? = null
    var optInPreference: CheckBoxPreference? = null
    var featureFlagPreference: CheckBoxPreference? = null
    var compactViewPreference: CheckBoxPreference? = null
    var themePreference: androidx.preference.ListPreference? = null
    var languagePreference: androidx.preference.ListPreference? = null

    /**
     * Creates an adapter for the preference screen.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
        FragmentPreferenceAdapter(preferenceScreen,this)

    /**
     * Called when fragment is first created - sets preferences from XML.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_main, rootKey)
        // Inflate the XML before launching the task, so that any findPreference lookups it makes
        // can resolve keys. launchWhenCreated holds the block until the lifecycle reaches CREATED
        // and suspends it whenever the lifecycle drops below that.
        lifecycleScope.launchWhenCreated { loadPreferenceStates() }
    }

    /**
     * Handles user preference changes (e.g., toggles, selections).
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        lifecycleScope.launch {
            handlePreferenceChange(preference, this@SettingsFragment, newValue)
        }
        // Returning true always accepts newValue and lets the preference persist it, whatever
        // PreferenceChangeTask later does.
        return true
    }

    /**
     * Handles clicks on specific preference items and navigates accordingly.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            // Only keys registered with this fragment as click listener reach here; both keys
            // below are registered in loadPreferenceStates.
            getString(2132084194) -> {
                val libsConfig = com.mikepenz.aboutlibraries.LibsBuilder()
                libsConfig.autoDetect = true
                libsConfig.checkCachedDetection = true
                libsConfig.showLicense = true
                libsConfig.showLicenseDialog = true
                libsConfig.sort = true
                val bundle = Bundle()
                bundle.putSerializable("data", libsConfig)
                val disposition = LibsSupportFragment()
                disposition.setArguments(bundle)
                openFragment(disposition)
            }

            getString(2132084197) -> {
                // The per-app notification settings screen with the package extra exists from API
                // 26. Older devices fall back to an in-app fragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val accessGroupSize = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    val context = context
                    // If the fragment is detached, context is null and the extra is put as null.
                    accessGroupSize.putExtra("android.provider.extra.APP_PACKAGE",
                        context?.getPackageName()
                    )
                    startActivity(accessGroupSize)
                } else {
                    openFragment(NotifyCompatSettingsFragment())
                }
            }
        }
        // Returning true for every key marks the click handled, so the preference's own fragment
        // or intent is not launched.
        return true

    }

    /**
     * Override to remove icon space from preferences at runtime.
     */
    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        // Icon space is cleared before super so the flags are set before the adapter binds the
        // rows.
        preferenceScreen?.let { removeIconSpace(it) }
        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Utility method to open a new fragment with back stack, based on the type.
     */
    fun openFragment(fragment: Fragment) {
        // With no activity attached, the transaction is null and nothing is opened.
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()

        // These two fragments commit with state loss allowed, so the transaction does not throw
        // after onSaveInstanceState. The other branch uses commit(), which throws
        // IllegalStateException once state is saved.
        if (fragment is NotifyCompatSettingsFragment || fragment is AccountFragment) {
            fragmentTransaction
                ?.replace(R.id.fragment_container, fragment)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        } else {
            fragmentTransaction
                ?.replace(R.id.fragment_container, fragment)
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    /**
     * Fetches the [SettingsRepository] from the [AppComponent] of the fragment's context.
     */
    fun getSettingsViewModel(): SettingsRepository {
        val context = requireContext()
        val downloadSource = EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        // requireContext throws when detached. The cast throws ClassCastException if the entry
        // point is not also an AppComponent.
        return (downloadSource as AppComponent).getImageLoader()
    }



    companion object {
        // Index of the first entry of a list preference
        const val DEFAULT_INDEX = 0

        /**
         * Removes the reserved icon space from the preference and all of its children.
         */
        @JvmStatic
        fun removeIconSpace(preference: Preference) {
            preference.isIconSpaceReserved = false
            // Children are visited depth-first, so nested groups lose icon space too.
            if (preference is PreferenceGroup) {
                for (index in 0 until preference.preferenceCount) {
                    removeIconSpace(preference.getPreference(index))
                }
            }
        }

        // Function to load and initialize all preferences from storage or default sources
        @JvmStatic
        suspend fun SettingsFragment.loadPreferenceStates() {
            // Set up preference click listener for account-related settings
            findPreference<Preference>(AppContext.getString2(2132084178))?.onPreferenceClickListener =
                AccountPreferenceListener(this, 0)

            // Load the analytics preference UI element
            analyticsPreference = findPreference(AppContext.getString2(2132084171))

            // Load download mode preference category
            val downloadsCategory = findPreference<PreferenceCategory>("Downloads")
            downloadModePreference = findPreference(AppContext.getString2(2132084168))

            // Check dynamic feature flag
            val isDownloadModeEnabled =
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("automatic_downloads")

            if (isDownloadModeEnabled) {
                downloadModePreference?.let { preference ->
                    // Get current download mode and update preference summary text
                    val mode = getSettingsViewModel().getAutomaticDownloadsPolicy()

                    // Display appropriate summary text based on current download mode
                    preference.summary = when (mode) {
                        // Any policy other than WIFI or ALWAYS shows the third summary.
                        AutoDownloadPolicy.WIFI ->
                            AppContext.getString2(2132083599)

                        AutoDownloadPolicy.ALWAYS ->
                            AppContext.getString2(2132083592)

                        else ->
                            AppContext.getString2(2132083600)
                    }
                }
            } else {
                // Remove download mode from UI if feature is disabled
                downloadModePreference?.let { downloadsCategory?.removePreference(it) }
            }

            // Load SIM-related preference from settings
            simPreference = findPreference(AppContext.getString2(2132084169))

            // Get system service for telephony to check SIM state
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // With no SIM the preference is removed, not just hidden. Otherwise its visibility
            // comes from the stored value.
            if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                // No SIM card present: hide SIM preference from UI
                simPreference?.let { downloadsCategory?.removePreference(it) }
            } else {
                // SIM present, allow preference to be shown/hidden as per saved value
                simPreference?.isVisible = getSettingsViewModel().isDownloadPolicyNotAlways()
            }

            // Load feature flag preference
            featureFlagPreference = findPreference(AppContext.getString2(2132084177))

            val isRemovable = StorageDirs.isExternalRemovable()

            if (!isRemovable) {
                featureFlagPreference?.let {
                    downloadsCategory?.removePreference(it)
                }
            }

            // If downloads category is now empty, hide it
            if (downloadsCategory != null && downloadsCategory.preferenceCount == 0) {
                // This check must run after the download-mode, SIM and removable-storage removals;
                // any of them may have emptied the category.
                downloadsCategory.isVisible = false
            }

            // Load analytics opt-in preference
            optInPreference = findPreference(AppContext.getString2(2132084176))

            // Load compact view preference for UI settings
            compactViewPreference = findPreference<CheckBoxPreference>(AppContext.getString2(2132084195))


            // The toggle is removed only when "ui_settings" is a PreferenceCategory; as? leaves it
            // in place for any other type.
            compactViewPreference?.let { preference ->
                // If UI Settings category exists, remove the compact view toggle
                findPreference<Preference>("ui_settings")?.let { category ->
                    (category as? PreferenceCategory)?.removePreference(preference)
                }
            }

            // Load theme-related choices from string arrays
            themePreference = findPreference(AppContext.getString2(2132084198))

            // toMutableList copies the arrays, so removeAt below does not touch the resources.
            val themeEntries = AppContext.getStringArray2(R.array.app_settings_ui_theme_option).toMutableList()
            val themeValues = AppContext.getStringArray2(R.array.app_settings_ui_theme_option_values).toMutableList()

            // Set entries and entry values for display in ListPreference
            themePreference?.entries = themeEntries.map { it.toString() }.toTypedArray()
            // The full lists are set first and replaced only when the feature is enabled.
            themePreference?.entryValues = themeValues.map { it.toString() }.toTypedArray()

            // If the feature is enabled, remove the first theme option
            if (getSettingsViewModel().readConfigBoolean()) {
                themePreference?.let {
                    // entries and entryValues must stay the same length and index-aligned, so
                    // index 0 is dropped from both lists. removeAt(0) throws if an array resource
                    // is empty.
                    themeEntries.removeAt(0)
                    it.entries = themeEntries.map { entry -> entry.toString() }.toTypedArray()
                }

                themePreference?.let {
                    themeValues.removeAt(0)
                    it.entryValues = themeValues.map { value -> value.toString() }.toTypedArray()
                }
            }

            // Show the current selected theme as the summary text
            themePreference?.let {
                val currentTheme = getSettingsViewModel().resolveThemeMode()

                // Only "lightMode" and "darkMode" get specific summaries; any other saved mode
                // uses the third string.
                it.summary = when (currentTheme) {
                    "lightMode" ->
                        AppContext.getString2(2132083668)

                    "darkMode" ->
                        AppContext.getString2(2132083667)

                    else ->
                        AppContext.getString2(2132083669)
                }
            }

            // Load the language preference and set the default value to the system locale
            languagePreference = findPreference(AppContext.getString2(2132084196))
            // The default only applies when no value has been persisted. The setValueIndex or
            // value call further down overrides it.
            languagePreference?.setDefaultValue(Locale.getDefault().toLanguageTag())


            // Load supported language list and convert them into readable display names
            languagePreference?.let {
                val supportedLocales = SettingsRepository.supportedLocales

                // Display each locale using its human-readable name
                val displayLabels =
                    supportedLocales.map { locale -> locale.getDisplayName(locale) }.toMutableList()

                // Add the option to use the system language as the first entry
                displayLabels.add(0, AppContext.getString2(2132083663))

                it.entries = displayLabels.toTypedArray()
            }

            languagePreference?.let {
                val supportedLocales = SettingsRepository.supportedLocales

                // Convert each locale to a BCP-47 tag (e.g., "en-US", "fr-FR")
                val localeTags = supportedLocales.map { locale -> locale.toLanguageTag() }.toMutableList()

                // Add "system" as a special option to revert to system locale
                localeTags.add(0, "system")

                // Both lists get "system" at index 0, which keeps labels and tags aligned. For
                // supported locales [fr-FR, de-DE], the values are ["system", "fr-FR", "de-DE"]
                // and the labels are [system label, "français (France)", "Deutsch (Deutschland)"].
                it.entryValues = localeTags.toTypedArray()
            }

            // Show or hide the language preference based on the configured language priority
            val appComponent = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)

            // Throws ClassCastException if the request queue is not a CustomizationRepository.
            val preferredLanguageStr = appComponent.getRequestQueue().let { queue ->
                (queue as CustomizationRepository).getPreferredLanguage2()
            }

            val languagePriority = app.config3.LanguagePriorityParser.fromString(preferredLanguageStr)

            // Other priorities leave visibility as inflated from XML.
            when (languagePriority) {
                LanguagePriority.NONE -> languagePreference?.isVisible = false
                LanguagePriority.STANDARD, LanguagePriority.PROMINENT -> languagePreference?.isVisible = true
                else -> {}
            }

            // Update the summary to show whether a custom language is selected
            languagePreference?.let {
                // When a custom language is on, the summary shows the current default locale's
                // name in that locale.
                it.summary = if (!getSettingsViewModel().readConfigFlagB())
                    AppContext.getString2(2132083665)
                else
                    Locale.getDefault().displayName
            }


            // Set click listener for notification settings preference
            findPreference<Preference>(AppContext.getString2(2132084197))?.onPreferenceClickListener =
                this@loadPreferenceStates

            // Set click listener for account settings
            findPreference<Preference>(AppContext.getString2(2132084193))?.onPreferenceClickListener =
                AccountPreferenceListener(this, 1)


            // Set click listener for Terms section
            findPreference<Preference>(AppContext.getString2(2132084199))?.onPreferenceClickListener =
                LegalPreferenceListener(this, LegalDocumentType.TERMS)

            // Set click listener for Copyright section
            findPreference<Preference>(AppContext.getString2(2132084170))?.onPreferenceClickListener =
                LegalPreferenceListener(this, LegalDocumentType.COPYRIGHT)

            // Set click listener for Policy section
            findPreference<Preference>(AppContext.getString2(2132084175))?.onPreferenceClickListener =
                LegalPreferenceListener(this, LegalDocumentType.POLICY)

            // Set click listener for Open Source Licenses
            findPreference<Preference>(AppContext.getString2(2132084194))?.onPreferenceClickListener =
                this@loadPreferenceStates


            // Find the preference item that displays app info
            findPreference<LongClickablePreference>(AppContext.getString2(2132084200))?.let { preference ->
                // Set the summary text by combining version string and copyright text
                preference.summary = AppContext.getStringFormatted(
                    // Format string with the version value inserted
                    2132083671,
                    "3.13.10"
                ) + " " + AppContext.getStringFormatted(
                    // Format string with the current year inserted
                    2132083614,
                    DateTime.now().year // Get current year
                )
            }

            // Enable long-click behavior on this preference
            findPreference<LongClickablePreference>(AppContext.getString2(2132084200))?.let { pref ->
                // Assign custom long-click listener
                pref.longClickListener = ItemLongClickListener(this, 2)
                // Also apply to the visible view so user can long-click it directly
                pref.boundView?.setOnLongClickListener(pref.longClickListener)
            }


            // Register listener for analytics preference toggle
            analyticsPreference?.onPreferenceChangeListener = this@loadPreferenceStates

            // Set current toggle state based on stored preference
            analyticsPreference?.let {
                // The listener is attached first; setting isChecked from code does not call it, so
                // no change task runs here.
                it.isChecked = getSettingsViewModel().isSyncEnabled()
            }


            // Get system service for telephony to check SIM state
            // Used to determine if SIM-related settings should be enabled or ignored
            val simTelephonyManager =
                requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Only enable SIM preference if a SIM card is present
            if (simTelephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT) {

                // Attach listener to handle SIM preference changes
                simPreference?.onPreferenceChangeListener = this@loadPreferenceStates

                // Initialize the checkbox state from stored value
                simPreference?.let {
                    it.isChecked = getSettingsViewModel().shouldShowCellularWarning()
                }
            }

            val isExternalRemovable = StorageDirs.isExternalRemovable()

            // Same condition that decided above whether to keep the preference; the two checks
            // must agree.
            if (isExternalRemovable) {

                // Set listener to handle toggle changes for the feature flag preference
                featureFlagPreference?.onPreferenceChangeListener = this@loadPreferenceStates

                // Load current setting from stored value
                featureFlagPreference?.let {
                    it.isChecked = getSettingsViewModel().isDownloadBlocked()
                }
            }

            // Attach listener for changes to the download mode preference
            downloadModePreference?.onPreferenceChangeListener = this@loadPreferenceStates

            // Load and display the currently saved download mode by its enum name
            downloadModePreference?.let {
                // The value is the enum constant name (e.g. "WIFI"), so the XML entryValues must
                // use AutoDownloadPolicy names. Otherwise no entry matches.
                val mode = getSettingsViewModel().getAutomaticDownloadsPolicy().name
                it.value = mode
            }

            // Attach listener for opt-in preference toggle
            optInPreference?.onPreferenceChangeListener = this@loadPreferenceStates

            // Initialize the opt-in toggle based on current saved state
            optInPreference?.let {
                val isChecked = getSettingsViewModel().hasLoanAccess()
                it.isChecked = isChecked
            }

            // Attach listener to detect changes to the compact view toggle
            compactViewPreference?.onPreferenceChangeListener = this@loadPreferenceStates


            // Attach listener for app language selection
            // This lets the user override system locale
            languagePreference?.onPreferenceChangeListener = this@loadPreferenceStates

            // Attach listener for theme mode selection
            themePreference?.onPreferenceChangeListener = this@loadPreferenceStates

            // Initialize theme preference UI with current theme value
            themePreference?.let {
                // The saved mode must match one of the remaining theme values for an entry to be
                // selected.
                it.value = getSettingsViewModel().resolveThemeMode() // Reflects saved theme
            }

            // If user hasn't opted into custom language, select the first entry
            if (!getSettingsViewModel().readConfigFlagB()) {
                // DEFAULT_INDEX 0 selects the prepended "system" entry.
                languagePreference?.setValueIndex(DEFAULT_INDEX)
            } else {
                // Otherwise, show the previously set custom language
                languagePreference?.let {
                    it.value = getSettingsViewModel().resolveLanguageTag()
                }
            }

            // Initialize compact view toggle with current feature flag value
            compactViewPreference?.let {
                // This mirrors the same isFeatureEnabled flag that trims the theme options above.
                it.isChecked = getSettingsViewModel().readConfigBoolean()
            }


        }
    }
}
