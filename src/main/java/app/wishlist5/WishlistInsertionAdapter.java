/*
 * Binds a WishlistEntity into the insert statement Room runs for the wishlist table. createQuery
 * gives the SQL with five placeholders, and bind fills them by 1-based index in the same column
 * order: id, two timestamps, then the two enums as their constant names. Because the SQL uses
 * INSERT OR REPLACE, inserting a row that clashes with an existing key overwrites it rather than
 * failing.
 */
package app.wishlist5;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.sync3.SyncState;
import app.wishlist3.WishlistEntity;

public final class WishlistInsertionAdapter extends EntityInsertionAdapter {
    public final WishlistDaoImpl dao;

    /**
     * The database passed to super is the one Room uses to compile and run the statement from
     * createQuery.
     */
    public WishlistInsertionAdapter(WishlistDaoImpl wishlistDaoImpl, BorrowBoxDatabase borrowBoxDatabase) {
        super(borrowBoxDatabase);
        this.dao = wishlistDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        String str;
        String str2;
        // Room passes each entity as Object; anything but a WishlistEntity throws
        // ClassCastException here.
        WishlistEntity wishlistEntity = (WishlistEntity) obj;
        // Indexes 1 to 5 must stay in step with the column list in createQuery; reordering one
        // without the other writes values into the wrong columns.
        supportSQLiteStatement.bindString(1, wishlistEntity.productId);
        supportSQLiteStatement.bindLong(2, wishlistEntity.created);
        supportSQLiteStatement.bindLong(3, wishlistEntity.lastModified);
        ProductShort_OLD.SelleVex selleVex = wishlistEntity.selleVex;
        // Enums are stored by name, and these strings are what the read callables later pass to
        // WishlistDaoImpl.toSelleVex and toSyncStatus. A constant without a case here throws,
        // and a null value makes the switch throw NullPointerException.
        switch (selleVex) {
            case Audiobook:
                str = "Audiobook";
                break;
            case Book:
                str = "Book";
                break;
            case Magazine:
                str = "Magazine";
                break;
            case MagazineIssue:
                str = "MagazineIssue";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + selleVex);
        }
        supportSQLiteStatement.bindString(4, str);
        SyncState syncState = wishlistEntity.state;
        // state is stored the same way: SYNCED, DELETE or ADD as plain text, and any other value
        // throws before the statement runs.
        switch (syncState) {
            case SYNCED:
                str2 = "SYNCED";
                break;
            case DELETE:
                str2 = "DELETE";
                break;
            case ADD:
                str2 = "ADD";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + syncState);
        }
        supportSQLiteStatement.bindString(5, str2);
    }

    @Override
    public final String createQuery() {
        // With OR REPLACE, SQLite deletes the conflicting row and inserts the new one, so the
        // latest bound values win.
        return "INSERT OR REPLACE INTO `WishlistEntity` (`productId`,`created`,`lastModified`,`selleVex`,`state`) VALUES (?,?,?,?,?)";
    }
}
