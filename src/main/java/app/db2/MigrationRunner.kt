/*
 * Brings stored app data up to the latest data version by running, in order, the reflectively
 * created steps in migrationSteps, beginning at the stored version. migrate is the entry point: it
 * checks the running and started flags, sets the running flag, calls runMigrations, and clears the
 * flag afterwards. runMigrations saves the new version after each step, so a failure resumes from
 * the failed step. The other methods read these same flags and the version from the store, so the
 * order of calls to the store matters.
 */
package app.db2

import android.content.Context
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep29_30
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep30_31
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep30_31_1_AmazonFix
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep30_31_Magazine
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep32_33_1_Magazine2
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep32_33_2_RemoveOldNotification
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep33_34
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep34_35
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep35_36
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep36_37_1_ReaderCompat
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep38_39
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStepDummy
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStepForcedCrash
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.MigrationStep41_42_Datastore
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.MigrationStep42_43_Locale
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.MigrationStep43_44_ePress
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.MigrationStep45_46_GeoContent
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep41_42_PDFBookmarkMigration
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep41_42_ReaderBookmarkMigration
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_ContentAssetMigration
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_FinalImportantVolatileCleanup
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_Progress
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_UserSettings
import app.log.AppLog
import app.migration.DataStoreMigration
import app.migration.Migration2
import app.migration2.essentialDataStore

/**
 * Every method here casts store to DataStoreMigration, so the Migration2 passed in must be one or
 * each call throws ClassCastException.
 */
class MigrationRunner(context: Context, val store: Migration2) {
    private val applicationContext: Context = context.applicationContext

    /**
     * Takes the store from the migration state of the context's essential data store.
     */
    constructor(context: Context) : this(context, context.essentialDataStore().migrationState.store)

    // True when a migration was started earlier but is no longer running
    suspend fun checkNotRunning(): Boolean {
        return if ((store as DataStoreMigration).isMigrationRunning()) {
            false
        } else {
            store.isMigrationStarted()
        }
    }

    /**
     * True only when the stored version is below the step count of 58 and no migration is marked
     * running. getLatestVersion may first write the version when none is stored.
     */
    suspend fun hasPendingSteps(): Boolean {
        val latestVersion = getLatestVersion()
        return if (latestVersion >= migrationSteps.size) {
            false
        } else {
            !isRunning()
        }
    }

    suspend fun setRunningFlag(running: Boolean) {
        (store as DataStoreMigration).setMigrationRunning(running)
    }

    suspend fun runMigrations() {
        // Each step receives the application object, so BaseApplication.instance must be set
        // before migrating.
        val baseApplication = BaseApplication.instance!!
        val currentVersion = getLatestVersion()
        val migrationStrategyCount = migrationSteps.size
        // With a stored version of 28, this runs indices 28 through 57 (all dummies) and leaves
        // the version at 58.
        for (step in currentVersion until migrationStrategyCount) {
            AppLog.logInfo("Running migration step from $step to ${step + 1}")
            val instance = try {
                // Needs a public no-argument constructor; a reflection failure is wrapped and
                // aborts the loop before the version for this step is written.
                migrationSteps[step].newInstance() as MigrationStep
            } catch (e: Exception) {
                throw RuntimeException("failed to instantiate migration step", e)
            }
            // The version is saved only after the step returns, so a throwing step is retried from
            // the same index on the next run.
            instance.run(baseApplication)
            (store as DataStoreMigration).setDataVersion(step + 1)
        }
    }

    suspend fun isRunning(): Boolean = (store as DataStoreMigration).isMigrationRunning()

    suspend fun migrate() {
        val currentStep = getLatestVersion()
        val totalSteps = migrationSteps.size

        // Checked before the running flag, so a started but unfinished migration is reported even
        // when the flag is clear.
        if (checkNotRunning()) {
            throw SyncException("Migration was started, but did not finish")
        }

        // A set running flag with the version already at the end falls through to the return below
        // instead of throwing.
        if (isRunning() && currentStep != totalSteps) {
            throw SyncException("Migration is already running")
        }

        // A version at or above the step count means nothing is left to run, and the flags are not
        // touched.
        if (currentStep >= totalSteps) {
            return
        }

        try {
            io.sentry.Sentry.addBreadcrumb(io.sentry.Breadcrumb().also { crumb ->
                crumb.category = "MIGRATION"
                crumb.message = "Starting migration"
                // Records the range, for example from 28 to 58, as breadcrumb data.
                mapOf("from" to currentStep, "to" to totalSteps).forEach { (key, value) -> crumb.setData(key, value) }
            })
            (store as DataStoreMigration).setMigrationRunning(true)
            // If this throws, the reset below is skipped and the running flag stays set.
            runMigrations()
            (store as DataStoreMigration).setMigrationRunning(false)
        } catch (e: Exception) {
            // Reads the version after the last completed step, which is the index of the step that
            // failed.
            val stepVersion = (store as DataStoreMigration).getDataVersion()
            throw SyncException("Error while running migration at step $stepVersion", e)
        }
    }

    // Without a stored version the data is taken to be current and the latest version is stored
    suspend fun getLatestVersion(): Int {
        val dataStore = store as DataStoreMigration
        return if (dataStore.hasDataVersion()) {
            dataStore.getDataVersion()
        } else {
            val totalSteps = migrationSteps.size
            // On a fresh store this writes 58, so no step runs for data that never had a version.
            dataStore.setDataVersion(totalSteps)
            totalSteps
        }
    }

    companion object {
        var instance: MigrationRunner? = null

        // The step at index i migrates data version i to i + 1
        val migrationSteps: List<Class<out MigrationStep>> = listOf(
            MigrationStepForcedCrash::class.java,
            MigrationStep29_30::class.java,
            MigrationStep30_31_1_AmazonFix::class.java,
            MigrationStep30_31::class.java,
            MigrationStep30_31_Magazine::class.java,
            MigrationStepDummy::class.java,
            MigrationStepDummy::class.java,
            MigrationStep32_33_1_Magazine2::class.java,
            MigrationStep32_33_2_RemoveOldNotification::class.java,
            MigrationStepDummy::class.java,
            MigrationStep33_34::class.java,
            MigrationStep34_35::class.java,
            MigrationStep35_36::class.java,
            MigrationStep36_37_1_ReaderCompat::class.java,
            MigrationStepDummy::class.java,
            MigrationStep38_39::class.java,
            MigrationStepDummy::class.java,
            MigrationStepDummy::class.java,
            MigrationStep41_42_ReaderBookmarkMigration::class.java,
            MigrationStep41_42_PDFBookmarkMigration::class.java,
            MigrationStep41_42_Datastore::class.java,
            MigrationStep42_43_Locale::class.java,
            MigrationStep43_44_ePress::class.java,
            MigrationStep44_45_UserSettings::class.java,
            MigrationStep44_45_ContentAssetMigration::class.java,
            MigrationStep44_45_Progress::class.java,
            MigrationStep44_45_FinalImportantVolatileCleanup::class.java,
            MigrationStep45_46_GeoContent::class.java
        ) + List(30) { MigrationStepDummy::class.java }
    }
}
