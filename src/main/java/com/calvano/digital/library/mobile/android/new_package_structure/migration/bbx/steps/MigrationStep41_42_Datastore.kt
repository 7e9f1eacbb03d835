/*
 * Moves the app's remaining settings out of shared preference files as one migration step. It
 * first forces the login repository to process all users. It then reports to Sentry any preference
 * files still present apart from "progressSync", and deletes a fixed list of old preference files.
 * A background read of the current user's store is started without being awaited. The step ends by
 * checking the user state and throws SyncException if no migrated user is found.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps

import android.content.Context
import android.os.Build
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep
import app.log.AppLog
import app.account.LoginRepository
import app.data.NormalIdentity
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.db2.SyncException
import io.sentry.Sentry
import io.sentry.SentryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.MultiDatabaseManager
import datastore.ReaderDataContinuation
import java.io.File

class MigrationStep41_42_Datastore : MigrationStep() {

	override suspend fun run(application: BaseApplication) {
		val context = application as Context
		AppLog.logInfoWithTag("Migration", "Beginning migration of datastore")
		forceUserDatastoreMigration(application)
		// The files are listed after the forced migration, so the report shows what that migration
		// left behind. For example, with files a.xml and progressSync.xml, where a holds keys k1
		// and k2, the event extra is {remainingPreferenceKeys={a=k1,k2}}.
		val remainingPreferences = context.getPreferenceFileNames()
			.filterNot { it == "progressSync" }
		val remainingKeys = remainingPreferences.associateWith { file ->
			context.getSharedPreferences(file, Context.MODE_PRIVATE).all.keys
		}

		// The event is sent only when at least one such file remains, and it carries key names but
		// no values.
		if (remainingPreferences.isNotEmpty()) {
			Sentry.captureEvent(SentryEvent().apply {
				setExtra("MIGRATION", mapOf("remainingPreferenceKeys" to
					remainingKeys.map { (key, value) -> key to value.joinToString(",") }.toMap()))
			})
		}
		AppLog.logInfoWithTag("Migration", "Deleting old preference files")
		//Cleanup old preferences files
		listOf(
			"pdfLayoutPersistence",
			"splashInformation",
			"audioVolumePersistence",
			"player",
			"signatureKeys",
			"signIn",
			"loginStatus",
			"lockedOut",
			"cellularWarnings",
			"sdCardUsage",
			"automaticDownloads",
			"uiSettings",
			"userInfo",
			"org.readium.r2.settings",
			"LoginSsoUseCase.temp",
			"libraryCustomization",
			"customizationDesign",
			"texts",
			"crashPersistence",
			"notificationCompatPersistence",
			"${context.packageName}_preferences",
			"credits",
			"libraries",
			"libraryInventory",
			"catalogUpdate",
			"ttl",
			"timer",
			"timingService",
			"migration",
			"downloadNotification",
			"contentLocation",
			"readerServerIP",
			"splashTasks",
			"debugConfig",
			"legalTexts",
			"audioTestResult",
			"version",
			"periodicTaskExecutionTimes",
			"manageMagazine",
			"magazinePagesSync",
			"genericTogglePersistence",
			"offlineUsageTracker",
			"backgroundReportedPersistence",

			"dynamicConfiguration",
			"imagePersistence",
			"localAppRating",
			"webviewVersionPersistence",
			"nfcQr",
			"readium2Persistence",
			"lastModifiedUpdate",
			"tempSignIn",
			"tempUserInfo",
			"wishlistSync",
			"epubFileHistory",
			"largeContentPersistence",
			"lastReboot",
			"sentryCenterCrashPersistence",
			"localProgress",
			"sendLog",
			"reader",
			"localReader",
			"ssoConfigSync",
		).forEach { name ->
			AppLog.logInfoWithTag(stepName, "Deleting preference '$name'")
			// deleteSharedPreferences exists only from API 24. Older devices clear the file
			// through commit, which writes synchronously, and then remove the XML file and its
			// backup directly. A non-empty file raises a warning first.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				context.getSharedPreferences(name, Context.MODE_PRIVATE).apply {
					if (all.isNotEmpty()) AppLog.reportWarningWithTag(stepName, "Cleanup of non-empty shared preference: $name")
				}.edit().clear().commit()
				context.deletePreference(name)
			} else {
				context.deleteSharedPreferences(name)
			}
		}

		// This runs in its own IO scope outside run's coroutine, so run continues and can finish
		// before the read completes or fails.
		CoroutineScope(Dispatchers.IO).launch {
			ParcelReader(context)
		}
		migrateUserDatastore(context)
		AppLog.logInfoWithTag("Migration", "Completed migration of datastore")
	}

	/**
	 * Throws only when the latest user is not a NormalIdentity while known users exist. With no
	 * known users at all, the check passes.
	 */
	suspend fun migrateUserDatastore(context: Context) {
		EntryPointAccessors.fromApplication(context, AppComponent::class.java).getAppInfoRepository().let { stateRepository ->
			if (stateRepository.getLatestUser() !is NormalIdentity) {
				if (stateRepository.getKnownUsers().isNotEmpty()) {
					throw SyncException("User migration error. Or no active user present.")
				}
			}
		}
	}

	suspend fun forceUserDatastoreMigration(application: BaseApplication) {
		val loginRepository: LoginRepository =
			EntryPointAccessors.fromApplication(application, AppComponent::class.java).authRepositoryHolder() as LoginRepository
		AppLog.logInfoWithTag("Migration", "Forcing user datastore to migrate")
		loginRepository.processAll()
		AppLog.logInfoWithTag("Migration", "User datastore is migrated")
	}
}

/** Names of the shared preference files on disk, without their ".xml" ending. */
private fun Context.getPreferenceFileNames(): List<String> =
	File(applicationInfo.dataDir, "shared_prefs").listFiles()
		?.filter { it.name.endsWith(".xml") }?.map { it.name.removeSuffix(".xml") } ?: emptyList()

/** Removes a preference file and its backup, for API levels without deleteSharedPreferences. */
private fun Context.deletePreference(name: String) {
	// Files that do not exist are skipped silently, because File.delete just returns false.
	val dir = File(applicationInfo.dataDir, "shared_prefs")
	File(dir, "$name.xml").delete()
	File(dir, "$name.xml.bak").delete()
}

/** Reads the current user's store once, so its pending data migrations run now. */
private suspend fun ParcelReader(context: Context) {
	val store = (EntryPointAccessors.fromApplication(context, AppComponent::class.java)
		.multiDatabaseManagerProvider.get() as MultiDatabaseManager).getDataStore(null)
	ReaderDataContinuation(store).read()
}
