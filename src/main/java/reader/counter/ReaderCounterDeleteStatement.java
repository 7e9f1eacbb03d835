/*
 * Supplies one of four DELETE texts for ReaderCounterEntity, chosen by variant, to Room's
 * SharedSQLiteStatement, which compiles the text once and lends it out between acquire and
 * release.
 */
package reader.counter;

import androidx.room.SharedSQLiteStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

public final class ReaderCounterDeleteStatement extends SharedSQLiteStatement {

    // Selects which delete statement this instance provides.
    public final int variant;

    public ReaderCounterDeleteStatement(BorrowBoxDatabase borrowBoxDatabase, int i) {
        super(borrowBoxDatabase);
        this.variant = i;
    }

    @Override
    public final String createQuery() {
        // Variant 0 binds productId then fingerprint, variant 1 binds productId, and variant 2
        // binds fingerprint.
        switch (this.variant) {
            case 0:
                return "DELETE FROM ReaderCounterEntity WHERE productId = ? AND fingerprint = ?";
            case 1:
                return "DELETE FROM ReaderCounterEntity WHERE productId = ?";
            case 2:
                return "DELETE FROM ReaderCounterEntity WHERE fingerprint = ?";
            default:
                // Any variant other than 0 to 2 gets this fixed delete with no placeholders; the
                // DAO uses 3.
                return "DELETE FROM ReaderCounterEntity WHERE productId = 'PREVIEW'";
        }
    }
}
