package app.db;

import androidx.room.RoomDatabase;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter;

public final class RoomDownloadStore implements DatabaseSupplier {
    public final RoomDatabase database;
    public final MultiEntityInsertAdapter insertAdapter;
    public final MultiEntityDeleteAdapter deleteAdapter;
    public final QueryStatement updateRestrictionsStatement;
    public final RestrictionConverter restrictionConverter = new RestrictionConverter();

    public RoomDownloadStore(BorrowBoxDatabase database) {
        this.database = database;
        this.insertAdapter = new MultiEntityInsertAdapter(this, database, 3);
        this.deleteAdapter = new MultiEntityDeleteAdapter(this, database, 3);
        // Kind 0 is the restrictions update keyed by loanId. As a shared statement it is prepared
        // once and reused across calls.
        this.updateRestrictionsStatement = new QueryStatement(this, database, 0);
    }

    public static ReadableType forReadableTypeConverterToReadableType(RoomDownloadStore store, String value) {
        // Throws NullPointerException when store is null, before the value is read.
        store.getClass();
        // Matching is exact and case-sensitive. Any other string, including an empty one, throws
        // IllegalArgumentException, and a null value throws NullPointerException.
        return switch (value) {
            case "PDF" -> ReadableType.PDF;
            case "EPUB" -> ReadableType.EPUB;
            default -> throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        };
    }

    public static DownloadStatus toDownloadStatus(RoomDownloadStore store, String value) {
        store.getClass();
        // Same rule as the readable type: only these exact names are accepted, so a stored status
        // with any other spelling fails the load.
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
        // These strings must stay in step with the names accepted by
        // forReadableTypeConverterToReadableType, or rows written here can no longer be read back.
        return switch (attrib) {
            case PDF -> "PDF";
            case EPUB -> "EPUB";
            default ->
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + attrib);
        };
    }
}
