package com.calvano.digital.library.mobile.android.migration.steps

import com.calvano.digital.library.mobile.android.BaseApplication

/**
 * Data version 0 comes from no release this app can upgrade: the run stops here, and
 * MigrationRunner.migrate reports it as a failed step.
 */
class MigrationStepForcedCrash : MigrationStep() {
    override suspend fun run(context: BaseApplication) {
        throw IllegalStateException("Data version 0 can not be migrated")
    }
}
