/*
 * Opens an SQLCipher-encrypted database by name, schema version and passphrase; onCreate and
 * onUpgrade are empty, so neither creating the file nor raising the version changes its schema.
 */
package app.db2;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String dbName, int version, String passphrase) {
        super(context, dbName, passphrase, null, version, 0, null, null, false);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
