package com.calvano.digital.library.mobile.android.migration.steps

import com.calvano.digital.library.mobile.android.BaseApplication

/**
 * The steps for data versions 1 to 15, from releases whose data layout this code no longer
 * describes: none of them can run, so a store at one of those versions stops here and
 * MigrationRunner.migrate reports the failed step. Fresh data starts at the latest version and
 * never reaches them.
 */
abstract class UnavailableMigrationStep : MigrationStep() {
    override suspend fun run(context: BaseApplication) {
        throw IllegalStateException("Data of step $stepName can not be migrated")
    }
}

class MigrationStep29_30 : UnavailableMigrationStep()

class MigrationStep30_31 : UnavailableMigrationStep()

class MigrationStep30_31_1_AmazonFix : UnavailableMigrationStep()

class MigrationStep30_31_Magazine : UnavailableMigrationStep()

class MigrationStep32_33_1_Magazine2 : UnavailableMigrationStep()

class MigrationStep32_33_2_RemoveOldNotification : UnavailableMigrationStep()

class MigrationStep33_34 : UnavailableMigrationStep()

class MigrationStep34_35 : UnavailableMigrationStep()

class MigrationStep35_36 : UnavailableMigrationStep()

class MigrationStep36_37_1_ReaderCompat : UnavailableMigrationStep()

class MigrationStep38_39 : UnavailableMigrationStep()
