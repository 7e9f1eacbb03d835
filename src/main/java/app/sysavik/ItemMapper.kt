package app.sysavik

import android.content.Context
import androidx.datastore.core.DataMigration
import app.config2.SettingsMigrationStep
import app.migration2.PrefsMigration
import app.settings3.AppStateSnapshot

/**
 * Kind 18 (SliderSpacing) gives the per-user store its migrations: the SharedPreferences files of the versions
 * before the DataStore, each moved in by its SettingsMigrationStep (steps 6 to 21 and the user info, 22).
 */
class ItemMapper(kind: Int, flags: Int) {

    @Suppress("UNCHECKED_CAST")
    fun migrations(context: Context): List<DataMigration<AppStateSnapshot>> = listOf(
        "audioVolumePersistence", "automaticDownloads", "cellularWarnings", "customizationDesign", "uiSettings",
        "lockedOut", "signIn", "loginStatus", "pdfLayoutPersistence", "player", "LoginSsoUseCase.temp", "reader",
        "sdCardUsage", "signatureKeys", "splashInformation", "texts", "userInfo",
    ).mapIndexed { i, name ->
        PrefsMigration(context, name) { prefs, data ->
            SettingsMigrationStep(i + 6).runDataStoreMigration(prefs, data as AppStateSnapshot)
        } as DataMigration<AppStateSnapshot>
    }
}
