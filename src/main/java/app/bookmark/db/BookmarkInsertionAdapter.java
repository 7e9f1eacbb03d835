/*
 * Supplies Room with an INSERT OR REPLACE statement for the bookmark table and binds all ten
 * columns of an entity into it, converting the enum fields to their stored strings.
 * BookmarkBatchWriter's insert branch uses it.
 */
package app.bookmark.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bookmark.BookmarkEntity;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class BookmarkInsertionAdapter extends EntityInsertionAdapter<BookmarkEntity> {
    public final BookmarkDaoImpl database;

    public BookmarkInsertionAdapter(BookmarkDaoImpl database, BorrowBoxDatabase borrowBoxDatabase) {
        super(borrowBoxDatabase);
        this.database = database;
    }

    /**
     * Each bind index must match the column's position in createQuery: 3 is selleVex, 8 is format
     * and 10 is tocIndex.
     */
    @Override
    public final void bind(SupportSQLiteStatement db, BookmarkEntity bookmarkEntity) {
        db.bindString(1, bookmarkEntity.productId);
        db.bindLong(2, bookmarkEntity.createdTimeSeconds);
        this.database.getClass();
        ProductShort_OLD.SelleVex selleVex = bookmarkEntity.selleVex;
        String value;
        // Stores the constant's name. A null selleVex throws NullPointerException at the switch,
        // and a constant without a case here throws IllegalArgumentException, so every constant
        // needs its own case.
        switch (selleVex) {
            case Book:
                value = "Book";
                break;
            case Audiobook:
                value = "Audiobook";
                break;
            case Magazine:
                value = "Magazine";
                break;
            case MagazineIssue:
                value = "MagazineIssue";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + selleVex);
        }
        db.bindString(3, value);
        db.bindString(4, BookmarkDaoImpl.bookmarkTypeToString(bookmarkEntity.bookmarkType));
        db.bindString(5, bookmarkEntity.majorPosition);
        db.bindDouble(6, bookmarkEntity.minorPosition);
        db.bindString(7, bookmarkEntity.title);
        db.bindString(8, BookmarkDaoImpl.formatToString(bookmarkEntity.format));
        db.bindString(9, bookmarkEntity.snippet);
        db.bindLong(10, bookmarkEntity.tocIndex);
    }

    /**
     * A row that conflicts with an existing one under the table's constraints replaces it instead
     * of failing the insert.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `BookmarkEntity` (`productId`,`created`,`selleVex`,`bookmarkType`,`majorPosition`,`minorPosition`,`title`,`format`,`snippet`,`tocIndex`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }
}
