/*
 * Writes each ProgressEntity as one row of the ProgressEntity table, replacing any row that
 * clashes on a key. Room prepares the statement from createQuery and calls bind to fill its twelve
 * placeholders from the entity. bind turns the SelleVex and Format enums into text, stores the
 * synced flag as 0 or 1, and binds SQL NULL for absent optional fields.
 */
package app.flow;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.progress.ProgressEntity;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition;

public final class ProgressEntityInsertionAdapter extends EntityInsertionAdapter<ProgressEntity> {
    public final ProgressDaoImpl dao;

    public ProgressEntityInsertionAdapter(ProgressDaoImpl dao, BorrowBoxDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProgressEntity value) {
        // Placeholder numbers 1 to 12 follow the column order in createQuery, so reordering either
        // one without the other puts values in the wrong columns.
        statement.bindString(1, value.productId);
        // selleVex is always written as a string and is never bound as NULL here.
        statement.bindString(2, ProgressDaoImpl.selleVexToString(value.selleVex));
        statement.bindLong(3, value.created);
        statement.bindString(4, value.majorPosition);
        statement.bindDouble(5, value.minorPosition);
        // The boxed value is checked before unboxing, because unboxing a null Double or Long
        // throws NullPointerException.
        Double progressNormalized = value.progressNormalized;
        if (progressNormalized == null) {
            statement.bindNull(6);
        } else {
            statement.bindDouble(6, progressNormalized);
        }
        Long progressLeft = value.progressLeft;
        if (progressLeft == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, progressLeft);
        }
        statement.bindLong(8, value.lastUpdateTimeMillis);
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn them back
        // with != 0.
        int syncedFlag = value.syncedToServer ? 1 : 0;
        statement.bindLong(9, (long) syncedFlag);
        ProductShort_OLD.Format lastUsedReader = value.lastUsedReader;
        if (lastUsedReader == null) {
            statement.bindNull(10);
        } else {
            String _tmp;
            // Each constant is written as a fixed string; a Format constant other than MP3, ePub
            // or PDF throws IllegalArgumentException, and the row is not written.
            switch (lastUsedReader) {
                case MP3:
                    _tmp = "MP3";
                    break;
                case ePub:
                    _tmp = "ePub";
                    break;
                case PDF:
                    _tmp = "PDF";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + lastUsedReader);
            }
            statement.bindString(10, _tmp);
        }
        // The embedded reflow position spans two columns; a null position nulls both, which the
        // readers turn back into a null ReflowPosition.
        ReflowPosition _tmpReflowPosition = value.reflowPosition;
        if (_tmpReflowPosition != null) {
            statement.bindString(11, _tmpReflowPosition.getMajorPosition());
            statement.bindDouble(12, _tmpReflowPosition.getMinorPosition());
        } else {
            statement.bindNull(11);
            statement.bindNull(12);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes a row that clashes with an existing key and inserts the new one
        // instead of failing.
        return "INSERT OR REPLACE INTO `ProgressEntity` (`productId`,`selleVex`,`created`,`majorPosition`,`minorPosition`,`progressNormalized`,`progressLeft`,`lastUpdateTimeMillis`,`syncedToServer`,`lastUsedReader`,`reflow_majorPosition`,`reflow_minorPosition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
