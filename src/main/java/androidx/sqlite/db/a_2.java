/*
 * Static helpers over a SupportSQLiteDatabase that do no database work: one answers false and the
 * other throws.
 */
package androidx.sqlite.db;

import kotlin.jvm.internal.Intrinsics;

public abstract class a_2 {

    public static boolean b(SupportSQLiteDatabase database) {

        return false;
    }

    /**
     * Always throws UnsupportedOperationException once sql is handed to Intrinsics.checkNotNullParameter.
     */
    public static void a(SupportSQLiteDatabase database, String sql, Object[] bindArgs) {
        // A null sql fails this check first, so the caller gets that error rather than
        // UnsupportedOperationException.
        Intrinsics.checkNotNullParameter(sql, "sql");
        throw new UnsupportedOperationException();
    }
}
