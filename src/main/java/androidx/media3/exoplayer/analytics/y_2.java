package androidx.media3.exoplayer.analytics;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/** Steps shared by the Room schema code and the app's data classes. */
public final class y_2 {
    private y_2() {
    }

    public static void v(SupportSQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    /** Puts column under name and returns an empty set sized for size foreign keys. */
    public static HashSet r(HashMap<String, TableInfo.Column> columns, String name, TableInfo.Column column, int size) {
        columns.put(name, column);
        return new HashSet(size);
    }

    public static String m(String first, TableInfo expected, String second, TableInfo found) {
        return first + expected + second + found;
    }

    /** (hash + value's hash code) * multiplier. */
    public static int c(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static void A(StringBuilder builder, Object first, String second, Object third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String l(String first, long value, String second) {
        return first + value + second;
    }
}
