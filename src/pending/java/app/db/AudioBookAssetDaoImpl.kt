/*
 * Loads the TrackAssetEntity rows that belong to one loan id as a suspend call and maps each row
 * into an entity, turning its stored status text into a DownloadStatus through the companion
 * parser. The query is bound before execution, then run inside a Callable that CoroutinesRoom
 * executes without a transaction. Column indexes are looked up by name, rows are copied into a
 * list, and the cursor and pooled statement are freed whether the mapping succeeds or throws.
 */
package app.db

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil
import app.asset.TrackAssetEntity
import app.cache.MultiEntityDeleteAdapter
import app.cache.MultiEntityInsertAdapter
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter
import java.util.concurrent.Callable

/**
 * Implements AudioBookAssetDao over the database it is given, which is kept as a plain
 * RoomDatabase for running queries.
 */
@Suppress("CanBeParameter", "RedundantSuppression")
internal class AudioBookAssetDaoImpl(
    __db: BorrowBoxDatabase
) : AudioBookAssetDao {
    private val __restrictionConverter: RestrictionConverter = RestrictionConverter()

    private val __db: RoomDatabase

    private val __insertAdapter: MultiEntityInsertAdapter

    private val __deleteAdapter: MultiEntityDeleteAdapter

    init {
        // The constructor parameter shares the field's name, so the field must be assigned through
        // this.
        this.__db = __db
        this.__insertAdapter = MultiEntityInsertAdapter(this, __db, 2)
        this.__deleteAdapter = MultiEntityDeleteAdapter(this, __db, 2)
    }

    companion object {
        /**
         * Must match the enum names stored in the status column; any other text throws
         * IllegalArgumentException.
         */
        fun parseDownloadStatus(_value: String): DownloadStatus {
            // Matching is exact and case-sensitive, so "queued" or "QUEUED " throws just like any
            // other unknown text.
            return when (_value) {
                "DOWNLOADING" -> DownloadStatus.DOWNLOADING
                "QUEUED" -> DownloadStatus.QUEUED
                "FINISHED" -> DownloadStatus.FINISHED
                "PAUSED" -> DownloadStatus.PAUSED
                "PREPARING" -> DownloadStatus.PREPARING
                "UNTOUCHED" -> DownloadStatus.UNTOUCHED
                "FAILED" -> DownloadStatus.FAILED
                "CANCELED" -> DownloadStatus.CANCELED
                "DOWNLOADED" -> DownloadStatus.DOWNLOADED
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
            }
        }
    }

    override suspend fun getTrackAssetsByLoanId(loanId: String): List<TrackAssetEntity> {
        // Because of SELECT *, each column is found by name further down, so the result does not
        // depend on the table's column order.
        val _sql: String = "SELECT * FROM TrackAssetEntity WHERE loanId = ?"
        // One argument slot; SQLite bind indexes start at 1.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, loanId)
        // False means no transaction; the cancellation signal ties the query to coroutine
        // cancellation.
        val _cancellationSignal = DBUtil.createCancellationSignal()
        // Suspends until call() returns, and any exception thrown inside call() reaches the caller
        // of getTrackAssetsByLoanId.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
            Callable<List<TrackAssetEntity>> {
            @Throws(Exception::class)
            override fun call(): List<TrackAssetEntity> {
                // Passing the same signal here lets a cancelled coroutine cancel the running
                // query.
                val _cursor: Cursor = __db.query(_statement, _cancellationSignal)
                try {
                    // Throws IllegalArgumentException if the table lacks the column.
                    val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
                    val _cursorIndexOfLoanId: Int = getColumnIndexOrThrow(_cursor, "loanId")
                    val _cursorIndexOfSize: Int = getColumnIndexOrThrow(_cursor, "size")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _result: MutableList<TrackAssetEntity> = mutableListOf()
                    // No matching rows gives an empty list, never null.
                    while (_cursor.moveToNext()) {
                        val _item: TrackAssetEntity
                        val _tmpTrackId: String
                        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId)
                        val _tmpLoanId: String
                        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId)
                        val _tmpSize: Long
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize)
                        val _tmpStatus: DownloadStatus
                        // A null column becomes the text "null", which parseDownloadStatus
                        // rejects.
                        _tmpStatus = parseDownloadStatus("${_cursor.getString(_cursorIndexOfStatus)}")
                        // For example, the row ("t1", "L9", 1024, "QUEUED") becomes
                        // TrackAssetEntity("t1", "L9", 1024, DownloadStatus.QUEUED).
                        _item = TrackAssetEntity(_tmpTrackId,_tmpLoanId,_tmpSize,_tmpStatus)
                        _result.add(_item)
                    }
                    // The SQL has no ORDER BY, so SQLite decides the order of the list.
                    return _result
                } finally {
                    // Runs even when parsing throws, so the cursor is closed and the pooled
                    // statement is released.
                    _cursor.close()
                    // The statement is released only after the cursor that reads from it has been
                    // closed.
                    _statement.release()
                }
            }
        })
    }
}
