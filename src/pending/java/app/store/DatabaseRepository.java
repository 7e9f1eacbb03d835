package app.store;

import androidx.room.RoomDatabase;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

/**
 * Holds the Room database and the adapters built over it; the cache field is created with 25 as
 * its argument.
 */
public final class DatabaseRepository {
    public final AudioPlayerIntentFactory cache = new AudioPlayerIntentFactory(25);
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter dao;

    /**
     * database is assigned before the adapters are built, since both receive this while
     * construction is still under way.
     */
    public DatabaseRepository(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.dao = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 1);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 1);
    }
}
