/*
 * Carries one SQLCipher database handle in a final field.
 */
package app.borrow;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class DatabaseWrapper {
    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
