package reader.counter;

import androidx.room.RoomDatabase;

import app.cache.MultiEntityDeleteAdapter;
import app.cache.MultiEntityInsertAdapter;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import sysavik.AudioPlayerIntentFactory;

/**
 * Holds the database, the converter and one shared statement for each delete form used by the
 * reader counter callables.
 */
public final class ReaderCounterDaoImpl {

    public final RoomDatabase database;
    public final ReaderCounterDeleteStatement deletePreviewStatement;
    public final ReaderCounterDeleteStatement deleteProductFingerprintStatement;
    public final ReaderCounterDeleteStatement deleteProductStatement;
    public final MultiEntityInsertAdapter insertAdapter;
    public final AudioPlayerIntentFactory converters = new AudioPlayerIntentFactory(25);

    public ReaderCounterDaoImpl(BorrowBoxDatabase borrowBoxDatabase) {
        this.database = borrowBoxDatabase;
        this.insertAdapter = new MultiEntityInsertAdapter(this, borrowBoxDatabase, 5);
        new MultiEntityDeleteAdapter(this, borrowBoxDatabase, 7);
        // The number picks the SQL in ReaderCounterDeleteStatement. 0 deletes by productId and
        // fingerprint, 1 by productId, and 3 deletes the 'PREVIEW' rows.
        this.deleteProductFingerprintStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 0);
        this.deleteProductStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 1);
        new ReaderCounterDeleteStatement(borrowBoxDatabase, 2);
        this.deletePreviewStatement = new ReaderCounterDeleteStatement(borrowBoxDatabase, 3);
    }
}
