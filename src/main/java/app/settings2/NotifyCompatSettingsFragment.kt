/*
 * Shows notification opt-in checkboxes from an XML preference screen and stores each change
 * through the repository. When the screen is created, two coroutines each fill the checkboxes of
 * one category with stored values: the read happens on the IO dispatcher and the write back to the
 * checkbox happens on Main. Each checkbox gets this fragment as its change listener.
 * onPreferenceChange then saves boolean changes for four known keys.
 */
package app.settings2

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import app.account.AppInfoRepository
import app.account.DialogDisplayUpdater
import app.context.AppContext
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotifyCompatSettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

	/**
	 * Lazy so that requireContext is not called until the fragment is attached; the first access
	 * happens inside the IO block below, so the entry point is resolved off the main thread.
	 */
	private val viewModelLazy: Lazy<AppInfoRepository> = lazy { EntryPointAccessors.fromApplication(requireContext(), AppComponent::class.java).getAppInfoRepository() }

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.settings_notification_compat, rootKey)

		lifecycleScope.launch {
			// A missing category ends only this coroutine; the snooze category below is still
			// loaded.
			val category = findPreference<PreferenceCategory>(AppContext.getString2(R.string.settings_receive_header)) ?: return@launch
			for (index in 0 until category.preferenceCount) {
				val preference = category.getPreference(index)
				when(preference) {
					is CheckBoxPreference -> {
						withContext(Dispatchers.IO) {
							val value =
								viewModelLazy.value.getStringValue(preference.key)
							withContext(Dispatchers.Main) {
								preference.isChecked = value
							}
						}
						// The listener is set only after the stored value has been applied.
						preference.onPreferenceChangeListener = this@NotifyCompatSettingsFragment
					}
				}
			}
		}

		lifecycleScope.launch {
			val category = findPreference<PreferenceCategory>(AppContext.getString2(R.string.settings_snooze_header)) ?: return@launch
			for (index in 0 until category.preferenceCount) {
				val preference = category.getPreference(index)
				when(preference) {
					is CheckBoxPreference -> {
						withContext(Dispatchers.IO) {
							val value =
								viewModelLazy.value.getStringValue(preference.key)
							withContext(Dispatchers.Main) {
								preference.isChecked = value
							}
						}
						preference.onPreferenceChangeListener = this@NotifyCompatSettingsFragment
					}
				}
			}
		}
	}

	override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
		when(preference.key) {
			// Only these four keys are handled; any other key falls through to false, which tells
			// the preference to reject the change.
			AppContext.getString2(R.string.settings_receive_newreservation),
			AppContext.getString2(R.string.settings_receive_newbook),
			AppContext.getString2(R.string.settings_receive_digest1),
			AppContext.getString2(R.string.settings_receive_digest2) -> {
				(newValue as? Boolean)?.let { state ->
					lifecycleScope.launchWhenResumed {
						// The write is deferred until the fragment is resumed, so
						// onPreferenceChange returns true before the value is stored.
						viewModelLazy.value.updateData { DialogDisplayUpdater(preference.key, state, 0)(it) }
					}.let {
						return true
					}
				}
				// A value that is not a boolean is logged and still accepted.
				AppLog.reportMessageWithTag("NotifyCompatSettings", "Received changed value for \"${preference.key}\" that is not a boolean: $newValue")
				return true
			}
		}
		return false
	}

}
