package com.calvano.digital.library.mobile.android.migration.steps

import com.calvano.digital.library.mobile.android.BaseApplication

/**
 * Holds the place of a data version that needs no change, so the versions after it keep their
 * index in MigrationRunner.migrationSteps.
 */
class MigrationStepDummy : MigrationStep() {
    override suspend fun run(context: BaseApplication) {
    }
}
