package app.flow;

import androidx.room.RoomDatabase;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.cache.MultiEntityDeleteAdapter;

/**
 * Holds the database shared by the progress query callables and the insertion adapter.
 */
public final class ProgressDaoImpl implements DatabaseHandle {
    public final RoomDatabase database;
    public final ProgressEntityInsertionAdapter insertAdapter;

    public ProgressDaoImpl(BorrowBoxDatabase database) {
        this.database = database;
        this.insertAdapter = new ProgressEntityInsertionAdapter(this, database);
        new MultiEntityDeleteAdapter(this, database, 6);
    }

    public static ProductShort_OLD.Format formatFromString(ProgressDaoImpl progressDaoImpl, String value) {
        // These getClass calls act as null checks: a null DAO or value throws NullPointerException
        // before the switch.
        progressDaoImpl.getClass();
        value.getClass();
        // Matching is exact and case-sensitive. Any other stored string throws
        // IllegalArgumentException and fails the whole query that read it.
        switch (value) {
            case "ePub":
                return ProductShort_OLD.Format.ePub;
            case "PDF":
                return ProductShort_OLD.Format.PDF;
            case "MP3":
                return ProductShort_OLD.Format.MP3;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    public static ProductShort_OLD.SelleVex selleVexFromString(ProgressDaoImpl progressDaoImpl, String value) {
        progressDaoImpl.getClass();
        value.getClass();
        // These strings must stay identical to those produced by selleVexToString, or stored
        // rows stop reading back.
        switch (value) {
            case "Audiobook":
                return ProductShort_OLD.SelleVex.Audiobook;
            case "MagazineIssue":
                return ProductShort_OLD.SelleVex.MagazineIssue;
            case "Magazine":
                return ProductShort_OLD.SelleVex.Magazine;
            case "Book":
                return ProductShort_OLD.SelleVex.Book;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * A null format throws NullPointerException at the switch.
     */
    public static String selleVexToString(ProductShort_OLD.SelleVex format) {
        switch (format) {
            case Magazine:
                return "Magazine";
            case Book:
                return "Book";
            case Audiobook:
                return "Audiobook";
            case MagazineIssue:
                return "MagazineIssue";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + format);
        }
    }
}
