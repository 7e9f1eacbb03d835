/*
 * Reads and writes audiobook track rows through Room's coroutine helpers. Each read binds one id
 * into a SELECT on TrackAssetEntity and runs outside a transaction with a cancellation signal.
 * Each write runs a DatabaseTask2 inside a transaction. Every query and task object is handed this
 * DAO.
 */
package app.db

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.asset.TrackAssetEntity
import app.cache.MultiEntityDeleteAdapter
import app.cache.MultiEntityInsertAdapter
import app.cache.tasks.DatabaseTask2
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter

/**
 * Room DAO of the audiobook tracks (TrackAssetEntity), written as Room generates it: the reads run
 * AudioBookAssetQuery, the writes DatabaseTask2 (7 inserts, 8 deletes) in a transaction.
 */
class TrackAssetDao(db: BorrowBoxDatabase) {
    @JvmField
    val database: RoomDatabase = db

    @JvmField
    val restrictionConverter = RestrictionConverter()

    @JvmField
    val insertAdapter = MultiEntityInsertAdapter(this, db, 2)

    @JvmField
    val deleteAdapter = MultiEntityDeleteAdapter(this, db, 2)

    @Suppress("UNCHECKED_CAST")
    suspend fun getTrackAssetsByLoanId(loanId: String): List<TrackAssetEntity> {
        // acquire takes a pooled query sized for one argument. The single "?" is bound at index 1
        // because SQLite bind indexes start at 1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TrackAssetEntity WHERE loanId = ?", 1)
        query.bindString(1, loanId)
        // false keeps the read out of a transaction. The cancellation signal lets a cancelled
        // coroutine stop the running query. The cast is unchecked because the callable's result
        // type is not known here.
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), AudioBookAssetQuery(this, query, 0)) as List<TrackAssetEntity>
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getTrackAssetsForProduct(productId: String): List<TrackAssetEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM TrackAssetEntity WHERE productId = ?", 1)
        query.bindString(1, productId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), AudioBookAssetQuery(this, query, 1)) as List<TrackAssetEntity>
    }

    /** The status stored under its enum name; any other text throws IllegalArgumentException. */
    fun parseDownloadStatus(value: String): DownloadStatus = DownloadStatus.valueOf(value)

    suspend fun insertAll(vararg tracks: TrackAssetEntity) {
        // true runs the insert in a transaction, so a failure part way leaves none of the vararg
        // tracks stored.
        CoroutinesRoom.execute(database, true, DatabaseTask2(this, tracks, 7))
    }

    suspend fun delete(track: TrackAssetEntity) {
        CoroutinesRoom.execute(database, true, DatabaseTask2(this, track, 8))
    }
}
