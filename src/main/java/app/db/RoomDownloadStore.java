/*
 * Room-backed store of PrintAssetEntity rows behind the DatabaseSupplier interface. Each lookup
 * acquires a RoomSQLiteQuery sized to its placeholders, binds arguments from index 1, and runs it
 * through CoroutinesRoom.execute with a cancellation signal inside a PrintAssetQuery, whose
 * numeric code selects how rows are read back. Writes run as DatabaseTask or DatabaseTask2 objects
 * with the transaction flag set. The static helpers map ReadableType and DownloadStatus to and
 * from the upper-case names stored in the columns.
 */
package app.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;
import app.cache.tasks.DatabaseTask;
import app.cache.tasks.DatabaseTask2;
import app.asset.PrintAssetEntity;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class RoomDownloadStore implements DatabaseSupplier {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;
    public final MultiEntityDeleteAdapter deleteAdapter;
    public final QueryStatement updateRestrictionsStatement;
    public final RestrictionConverter restrictionConverter = new RestrictionConverter();

    /**
     * Passing this gives the adapters and the statement a handle back to the store; both adapters
     * receive code 3, and the statement gets kind 0, the UPDATE of restrictions by loanId.
     */
    public RoomDownloadStore(BorrowBoxDatabase database) {
        this.database = database;
        this.insertAdapter = new MultiEntityInsertAdapter(this, database, 3);
        this.deleteAdapter = new MultiEntityDeleteAdapter(this, database, 3);
        this.updateRestrictionsStatement = new QueryStatement(this, database, 0);
    }

    @Override
    public Object getAll(Continuation continuation) {
        // The second argument of acquire must match the count of ? marks, which is zero here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new PrintAssetQuery(this, query, 1), continuation);
    }

    @Override
    public Object findForLoan(String loanId, ReadableType assetFormat, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity WHERE loanId = ? AND assetFormat = ?", 2);
        query.bindString(1, loanId);
        // assetFormat is compared by its stored name, so PDF binds "PDF"; any other ReadableType
        // throws IllegalArgumentException here, before the query runs.
        query.bindString(2, fromReadableType(assetFormat));
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new PrintAssetQuery(this, query, 0), continuation);
    }

    @Override
    public Object findForProduct(String productId, ReadableType assetFormat, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity WHERE productId = ? AND assetFormat = ?", 2);
        query.bindString(1, productId);
        query.bindString(2, fromReadableType(assetFormat));
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new PrintAssetQuery(this, query, 5), continuation);
    }

    @Override
    public Object getByProductId(String productId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity WHERE productId = ?", 1);
        query.bindString(1, productId);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new PrintAssetQuery(this, query, 3), continuation);
    }

    @Override
    public Object getByLoanId(String loanId, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity WHERE loanId = ?", 1);
        query.bindString(1, loanId);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new PrintAssetQuery(this, query, 4), continuation);
    }

    @Override
    public Flow getByLoanIdFlow(String loanId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PrintAssetEntity WHERE loanId = ?", 1);
        query.bindString(1, loanId);
        // Unlike the one-shot lookups, this Flow reruns the query whenever Room invalidates the
        // PrintAssetEntity table, so collectors see later inserts, deletes and restriction updates
        // for the loan.
        return CoroutinesRoom.createFlow(database, false, new String[]{"PrintAssetEntity"}, new PrintAssetQuery(this, query, 2));
    }

    @Override
    public Object insert(PrintAssetEntity[] assets, Continuation continuation) {
        // true makes execute run the task inside one transaction.
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, assets, 9), continuation);
    }

    @Override
    public Object delete(List assets, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask2(this, assets, 10), continuation);
    }

    @Override
    public Object updateRestrictions(String loanId, String restrictions, Continuation continuation) {
        // restrictions is passed before loanId, matching the placeholder order of the kind-0
        // statement.
        return CoroutinesRoom.execute(database, true, new DatabaseTask(2, this, restrictions, loanId), continuation);
    }

    public static ReadableType forReadableTypeConverterToReadableType(RoomDownloadStore store, String value) {
        // getClass() throws NullPointerException when store is null; the store is not otherwise
        // read.
        store.getClass();
        // Matching is exact and case-sensitive: "pdf" or any other name throws
        // IllegalArgumentException with the value in the message, and a null value throws
        // NullPointerException from the switch.
        return switch (value) {
            case "PDF" -> ReadableType.PDF;
            case "EPUB" -> ReadableType.EPUB;
            default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        };
    }

    public static DownloadStatus toDownloadStatus(RoomDownloadStore store, String value) {
        store.getClass();
        // The nine accepted strings are the DownloadStatus constant names spelled exactly, so a
        // stored status reads back only if it was written under the same name.
        return switch (value) {
            case "UNTOUCHED" -> DownloadStatus.UNTOUCHED;
            case "QUEUED" -> DownloadStatus.QUEUED;
            case "PREPARING" -> DownloadStatus.PREPARING;
            case "DOWNLOADING" -> DownloadStatus.DOWNLOADING;
            case "PAUSED" -> DownloadStatus.PAUSED;
            case "CANCELED" -> DownloadStatus.CANCELED;
            case "DOWNLOADED" -> DownloadStatus.DOWNLOADED;
            case "FINISHED" -> DownloadStatus.FINISHED;
            case "FAILED" -> DownloadStatus.FAILED;
            default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        };
    }

    public static String fromReadableType(ReadableType attrib) {
        // Inverse of forReadableTypeConverterToReadableType for PDF and EPUB; any other constant
        // reaches default and throws, and a null attrib throws NullPointerException from the
        // switch.
        return switch (attrib) {
            case PDF -> "PDF";
            case EPUB -> "EPUB";
            default ->
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + attrib);
        };
    }
}
