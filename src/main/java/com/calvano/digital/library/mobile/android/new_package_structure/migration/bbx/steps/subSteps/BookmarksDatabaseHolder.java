/*
 * Opens the "bookmarks_database" at version 3 through DatabaseOpenHelper and builds the
 * reader-bookmark migration's BOOKMARKS accessor on that same helper, holding both in final
 * fields.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps;

import com.calvano.digital.library.mobile.android.BaseApplication;

import app.borrow.DatabaseOpenHelper;

public final class BookmarksDatabaseHolder {
    public final DatabaseOpenHelper databaseHelper;

    public final MigrationStep41_42_ReaderBookmarkMigration.BOOKMARKS bookmarks;

    public BookmarksDatabaseHolder(BaseApplication context) {
        databaseHelper = new DatabaseOpenHelper(context, "bookmarks_database", null, 3);
        // BOOKMARKS receives the helper created just above, so both fields address one database.
        bookmarks = new MigrationStep41_42_ReaderBookmarkMigration.BOOKMARKS(databaseHelper);
    }
}
