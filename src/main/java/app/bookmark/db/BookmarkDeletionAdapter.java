/*
 * Supplies Room with the DELETE statement for one bookmark row and binds an entity's key values
 * into it; BookmarkBatchWriter runs it for each entity inside its transaction.
 */
package app.bookmark.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bookmark.BookmarkEntity;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class BookmarkDeletionAdapter extends EntityDeletionOrUpdateAdapter<BookmarkEntity> {
    public final BookmarkDaoImpl database;

    public BookmarkDeletionAdapter(BookmarkDaoImpl database, BorrowBoxDatabase borrowBoxDatabase) {
        super(borrowBoxDatabase);
        this.database = database;
    }

    /**
     * Binds in the order of createQuery's placeholders. minorPosition is a double compared with =,
     * so a row is deleted only when its stored value is exactly equal.
     */
    @Override
    public final void bind(SupportSQLiteStatement db, BookmarkEntity bookmarkEntity) {
        db.bindString(1, bookmarkEntity.productId);
        // Throws NullPointerException if the DAO reference is null; the converters called below
        // are static.
        this.database.getClass();
        db.bindString(2, BookmarkDaoImpl.formatToString(bookmarkEntity.format));
        db.bindString(3, BookmarkDaoImpl.bookmarkTypeToString(bookmarkEntity.bookmarkType));
        db.bindString(4, bookmarkEntity.majorPosition);
        db.bindDouble(5, bookmarkEntity.minorPosition);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `BookmarkEntity` WHERE `productId` = ? AND `format` = ? AND `bookmarkType` = ? AND `majorPosition` = ? AND `minorPosition` = ?";
    }
}
