package app.settings.dao;

import androidx.room.RoomDatabase;

import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class RoomDaoHolderSeven {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;

    public RoomDaoHolderSeven(BorrowBoxDatabase database) {
        this.database = database;
        // The adapter is given this holder and the number 7, the only difference from
        // RoomDaoHolderSix.
        insertAdapter = new MultiEntityInsertAdapter(this, database, 7);
    }
}
