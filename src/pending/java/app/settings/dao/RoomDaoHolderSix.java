package app.settings.dao;

import androidx.room.RoomDatabase;

import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class RoomDaoHolderSix {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;

    public RoomDaoHolderSix(BorrowBoxDatabase database) {
        this.database = database;
        // The adapter is given this holder and the number 6, the only difference from
        // RoomDaoHolderSeven.
        insertAdapter = new MultiEntityInsertAdapter(this, database, 6);
    }
}
