/*
 * Builds an in-memory version 1 database holding only BookmarkEntity, fills in bookmarks, then
 * runs the three ReaderDatabaseMigration steps in startVersion order up to version 4. Asset and
 * counter rows are inserted between the first and second steps, which shows that the step from 1
 * to 2 created those tables with the column order the inserts use. one() turns each query into a
 * string so the rows after the final step can be compared in one assertion.
 */
package app.database.migration;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user database's schema steps: a version 1 database with loans on it upgrades to version 4. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDatabaseMigrationTest {

    /**
     * Version 1 is declared in the callback and onCreate builds its schema; onUpgrade never runs,
     * because only version 1 is opened. A null name makes the database in-memory, and
     * getWritableDatabase triggers onCreate.
     */
    private static SupportSQLiteDatabase versionOne() {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE `BookmarkEntity` (`productId` TEXT NOT NULL, `created` INTEGER NOT NULL, `selleVex` TEXT NOT NULL, `bookmarkType` TEXT NOT NULL, `majorPosition` TEXT NOT NULL, `minorPosition` REAL NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`productId`, `bookmarkType`, `majorPosition`, `minorPosition`))");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(null).callback(callback).build()).getWritableDatabase();
    }

    /**
     * Each row becomes comma-joined column strings ended by a semicolon; a NULL column comes back
     * as a null String, which StringBuilder appends as "null", while an empty string adds nothing.
     */
    private static String one(SupportSQLiteDatabase db, String sql) {
        try (Cursor c = db.query(sql)) {
            StringBuilder rows = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : ",").append(c.getString(i));
                }
                rows.append(';');
            }
            return rows.toString();
        }
    }

    @Test
    public void loansBookmarksAndCountersSurviveTheStepsFromOneToFour() throws Exception {
        // Sorting by startVersion fixes the order whatever the constructor argument maps to; the
        // assertions then require starts of 1, 2 and 3.
        List<Migration> steps = new ArrayList<>(Arrays.asList(
                new ReaderDatabaseMigration(0), new ReaderDatabaseMigration(1), new ReaderDatabaseMigration(2)));
        steps.sort(Comparator.comparingInt(m -> m.startVersion));
        SupportSQLiteDatabase db = versionOne();
        // Product b1 gets two bookmarks, at ch1 and ch2; only the ch1 one is expected to remain.
        db.execSQL("INSERT INTO BookmarkEntity VALUES ('b1', 1, 'Book', 'USER', 'ch1', 0.5, 'Start')");
        db.execSQL("INSERT INTO BookmarkEntity VALUES ('b1', 2, 'Book', 'USER', 'ch2', 1.5, 'Broken')");
        db.execSQL("INSERT INTO BookmarkEntity VALUES ('a1', 3, 'Audiobook', 'USER', 't2', 1.5, 'Track two')");

        assertEquals(1, steps.get(0).startVersion);
        steps.get(0).migrate(db);
        assertEquals(2, steps.get(1).startVersion);
        // The values are positional, so they must match the column order of the version 2 table.
        db.execSQL("INSERT INTO PrintAssetEntity VALUES ('L1', 'f1', 'b1', 1, 0, 'https://x/f1', 'DOWNLOADED', 10, 12, 99, 'k', 'iv', 'none', 'epub', '1', 'Title', 'Author', 'ePub')");
        db.execSQL("INSERT INTO TrackAssetEntity VALUES ('L2', 'f2', 'a1', 1, 0, NULL, 'PENDING', 0, 5, 99, NULL, NULL, 'none', 'mp3', '1', 1, 60, 'One', 'Audio')");
        db.execSQL("INSERT INTO ReaderCounterEntity VALUES ('b1', 7, 300, '[]', '[]')");
        // The asset and counter rows are now present for the later steps to carry forward.
        steps.get(1).migrate(db);
        assertEquals(3, steps.get(2).startVersion);
        steps.get(2).migrate(db);
        // The last step ends at 4, so no steps are missing between 1 and 4.
        assertEquals(4, steps.get(2).endVersion);

        // e-book and magazine bookmarks past the end of their chapter go; the rest become EPUB bookmarks
        assertEquals("b1,ch1,0.5,ePub,,0;a1,t2,1.5,ePub,,0;", one(db,
                "SELECT productId, majorPosition, minorPosition, format, snippet, tocIndex FROM BookmarkEntity ORDER BY created"));
        // Here 1 is the available value, the empty field is supportedTranslations, and null is
        // totalPages, which is NULL after the steps.
        assertEquals("L1,Title,1,,null;", one(db,
                "SELECT loanId, title, available, supportedTranslations, totalPages FROM PrintAssetEntity"));
        assertEquals("L2,One,1;", one(db, "SELECT loanId, trackTitle, available FROM TrackAssetEntity"));
        // The counter row for b1 is expected to reach version 4 with finished set to 1.
        assertEquals("b1,1;", one(db, "SELECT productId, finished FROM ReaderCounterEntity"));
        db.close();
    }
}
