/*
 * Reads one settings flag. When the flag is set and the stored locale is not in
 * SettingsRepository.supportedLocales, it calls enableFeature on the settings repository.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps

import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep
import app.log.AppLog
import app.player.util.SettingsRepository
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors

class MigrationStep42_43_Locale : MigrationStep() {

	override suspend fun run(application: BaseApplication) {
		removeDefaultLocale(application)
	}

	suspend fun removeDefaultLocale(application: BaseApplication) {
		AppLog.logInfoWithTag("Migration", "Remove the locale if it is currently the default locale")
		val settings: SettingsRepository =
			EntryPointAccessors.fromApplication(application, AppComponent::class.java).settingsRepository()
		// When the flag is false or the locale is found in the list, the step returns without
		// writing anything.
		if (settings.readConfigFlagB()) {
			val locales = SettingsRepository.supportedLocales
			if (!locales.contains(settings.getLocale())) {
				settings.enableFeature()
			}
		}
	}
}
