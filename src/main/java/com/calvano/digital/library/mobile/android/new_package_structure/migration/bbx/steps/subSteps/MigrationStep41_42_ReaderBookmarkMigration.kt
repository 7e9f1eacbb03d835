package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps

import app.borrow.DatabaseOpenHelper
import app.log.AppLog
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep

/**
 * Data version 41 to 42: the reader bookmarks of the old "bookmarks_database" (version 3) into the Room bookmarks.
 *
 * The body of this step was not recovered (only its coroutine state holders survived, without
 * the old tables they read). It leaves the old data untouched and only logs, so the data stays in
 * place for a later migration.
 */
class MigrationStep41_42_ReaderBookmarkMigration : MigrationStep() {
    override suspend fun run(context: BaseApplication) {
        AppLog.reportMessageWithTag(stepName, "Step not recovered, old data left in place")
    }

    /**
     * The old "bookmarks_database" as BookmarksDatabaseHolder opens it.
     */
    class BOOKMARKS(val databaseHelper: DatabaseOpenHelper)
}
