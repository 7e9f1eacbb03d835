package androidx.sqlite.db;

import com.typesafe.config.impl.f1_2;

public abstract class a_2 {

    public static boolean b(SupportSQLiteDatabase database) {

        return false;
    }

    /**
     * Always throws UnsupportedOperationException once sql is handed to f1_2.p.
     */
    public static void a(SupportSQLiteDatabase database, String sql, Object[] bindArgs) {
        f1_2.p(sql, "sql");
        throw new UnsupportedOperationException();
    }
}
