/*
 * Binds magazine entities into Room INSERT OR REPLACE statements, with one table per kind. Kind 0
 * writes MagazineIssuePageEntity rows, and any other kind writes MagazinesPageReachedEntity rows.
 * Room compiles the text from createQuery() and calls bind for each entity. Because of that, the
 * placeholder order in each query must match the bind indices used for its kind.
 */
package app.magazine.data;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.magazine.entity.MagazineIssuePageEntity;
import app.magazine.entity.MagazinesPageReachedEntity;
import app.magazine.entity.SyncState;

public final class ReachedPageInsertAdapter extends EntityInsertionAdapter {
    /**
     * Fixed at construction. createQuery and bind both switch on it, so one adapter always serves
     * a single table.
     */
    public final int kind;
    public final MagazinePageReachedDao dao;

    public ReachedPageInsertAdapter(MagazinePageReachedDao magazinePageReachedDao, BorrowBoxDatabase borrowBoxDatabase, int i) {
        // Handing the database to the super constructor lets Room acquire and reuse the compiled
        // statement for this query.
        super(borrowBoxDatabase);
        this.kind = i;
        this.dao = magazinePageReachedDao;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.kind) {
            case 0:
                MagazineIssuePageEntity magazineIssuePageEntity = (MagazineIssuePageEntity) obj;
                // Indices are 1-based and follow the column list in createQuery: magazineId,
                // issueId, pageNumber, pageSize, timestamp.
                supportSQLiteStatement.bindString(1, magazineIssuePageEntity.magazineId);
                supportSQLiteStatement.bindString(2, magazineIssuePageEntity.issueId);
                supportSQLiteStatement.bindLong(3, magazineIssuePageEntity.pageNumber);
                supportSQLiteStatement.bindLong(4, magazineIssuePageEntity.pageSize);
                supportSQLiteStatement.bindLong(5, magazineIssuePageEntity.timestamp);
                return;
            default:
                MagazinesPageReachedEntity magazinesPageReachedEntity = (MagazinesPageReachedEntity) obj;
                supportSQLiteStatement.bindString(1, magazinesPageReachedEntity.loanId);
                supportSQLiteStatement.bindString(2, magazinesPageReachedEntity.productId);
                supportSQLiteStatement.bindLong(3, magazinesPageReachedEntity.pageTwoReachedOn);
                SyncState syncState = magazinesPageReachedEntity.syncState;
                String str;
                // SyncStateMap turns the ordinal into a label, so SYNCED writes "SYNCED" and ADD
                // writes "ADD". Any other constant maps to 0 and throws before the statement runs.
                switch (SyncStateMap.$EnumSwitchMapping$0[syncState.ordinal()]) {
                    case 1:
                        str = "SYNCED";
                        break;
                    case 2:
                        str = "ADD";
                        break;
                    default:
                        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + syncState);
                }
                supportSQLiteStatement.bindString(4, str);
                return;
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR REPLACE makes SQLite remove any row that conflicts on a unique or primary key
                // before inserting, so a conflicting row is overwritten instead of failing.
                return "INSERT OR REPLACE INTO `MagazineIssuePageEntity` (`magazineId`,`issueId`,`pageNumber`,`pageSize`,`timestamp`) VALUES (?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `MagazinesPageReachedEntity` (`loanId`,`productId`,`pageTwoReachedOn`,`syncState`) VALUES (?,?,?,?)";
        }
    }
}
