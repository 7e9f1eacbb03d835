package app.cache;

import androidx.room.RoomDatabase;

import app.banner3.BannerStyle;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

/**
 * Holds the database and the converter that BannerQueryCallable reads through.
 */
public final class BannerDaoImpl {

    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;
    public final MultiEntityDeleteAdapter queryAdapter;
    public final AudioPlayerIntentFactory converters = new AudioPlayerIntentFactory(25);

    public BannerDaoImpl(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 0);
        this.queryAdapter = new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 0);
    }

    /**
     * The stored text must match exactly, case included. A null str throws NullPointerException at
     * getClass(), and any other text throws IllegalArgumentException, so callers check for NULL
     * first.
     */
    public static BannerStyle toBannerType(BannerDaoImpl bannerDaoImpl, String str) {
        bannerDaoImpl.getClass();
        str.getClass();
        if (str.equals("UNKNOWN")) {
            return BannerStyle.UNKNOWN;
        }
        if (str.equals("CAMPAIGN")) {
            return BannerStyle.CAMPAIGN;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }
}
