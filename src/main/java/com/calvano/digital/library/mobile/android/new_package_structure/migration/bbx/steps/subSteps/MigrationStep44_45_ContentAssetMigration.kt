package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps

import app.log.AppLog
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep

/**
 * Data version 44 to 45: the content assets of the old SQLCipher database: counted, deleted, then migrated into the BorrowBoxDatabase, in one transaction.
 *
 * The body of this step was not recovered (only its coroutine state holders survived, without
 * the old tables they read). It leaves the old data untouched and only logs, so the data stays in
 * place for a later migration.
 */
class MigrationStep44_45_ContentAssetMigration : MigrationStep() {
    override suspend fun run(context: BaseApplication) {
        AppLog.reportMessageWithTag(stepName, "Step not recovered, old data left in place")
    }
}
