/*
 * Supplies the SQL for a reusable Room write statement, chosen by an integer kind fixed at
 * construction: 0 updates restrictions on PrintAssetEntity rows for a loan, 1 deletes a magazine's
 * page rows, 2 empties SubscriptionEntryEntity, and any other value empties requests.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Reusable Room statement; {@code kind} selects which SQL it prepares.
 */
public final class QueryStatement extends SharedSQLiteStatement {
    public final Object argument;
    public final int kind;

    /**
     * The sql parameter becomes kind; RoomDownloadStore passes 0 for its restrictions update.
     */
    public QueryStatement(Object arg, RoomDatabase db, int sql) {
        super(db);
        this.kind = sql;
        this.argument = arg;
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                // Placeholders bind in order: index 1 is the new restrictions value and index 2
                // the loanId.
                sb.append("UPDATE PrintAssetEntity SET restrictions = ? WHERE ");
                sb.append("loanId");
                sb.append(" =?");
                return sb.toString();
            }
            case 1: {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM MagazineIssuePageEntity WHERE ");
                sb.append("magazineId");
                sb.append(" = ?");
                return sb.toString();
            }
            case 2: {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM ");
                sb.append("SubscriptionEntryEntity");
                return sb.toString();
            }
            // Any unlisted kind, negatives included, lands here and deletes every row of requests.
            default: {
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM ");
                sb.append("requests");
                return sb.toString();
            }
        }
    }
}
