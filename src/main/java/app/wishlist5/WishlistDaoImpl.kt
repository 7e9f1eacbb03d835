/*
 * Stores wishlist entries through Room. Writes are wrapped in DatabaseTask2 and run inside a
 * transaction, while reads acquire a RoomSQLiteQuery, bind their arguments and run outside a
 * transaction with a cancellation signal. Each row carries a SyncState: isInWishlist treats DELETE
 * rows as absent, and the store counts as synced only when no row has a state other than SYNCED.
 */
package app.wishlist5

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import app.cache.MultiEntityDeleteAdapter
import app.cache.tasks.DatabaseTask2
import app.sync3.SyncState
import app.wishlist3.WishlistEntity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import java.util.concurrent.Callable

class WishlistDaoImpl(bbDatabase: BorrowBoxDatabase) : KrakenService {

    @JvmField
    val database: RoomDatabase = bbDatabase
    @JvmField
    val insertAdapter: WishlistInsertionAdapter

    init {
        insertAdapter = WishlistInsertionAdapter(this, bbDatabase)
        MultiEntityDeleteAdapter(this, bbDatabase, 8)
    }

    override suspend fun insertAll(entities: Array<WishlistEntity>) {
        // The true flag runs the task in a transaction, so an exception from any entity rolls back
        // the whole array.
        CoroutinesRoom.execute(database, true, DatabaseTask2(this, entities, 25))
    }

    override suspend fun putToWishlist(vararg entities: WishlistEntity) {
        // The spread copies the vararg into a new array, so putToWishlist(a, b) becomes one
        // transactional insertAll of two entities.
        insertAll(arrayOf(*entities))
    }

    override suspend fun removeFromWishlist(productIds: List<String>) {
        // This takes the same transactional path as insertAll, with the id list as the task's
        // payload.
        CoroutinesRoom.execute(database, true, DatabaseTask2(this, productIds, 26))
    }

    override suspend fun isDatabaseSynced(): Boolean {
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM WishlistEntity WHERE state != ?", 1)
        // Binding SyncState.SYNCED.name compares stored state text with the enum name, so rows
        // stored as ADD or DELETE are counted.
        statement.bindString(1, SyncState.SYNCED.name)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, statement, false, null)
            try {
                // Returns true when no row comes back or the count is 0; two rows in ADD state
                // give a count of 2 and so false.
                !cursor.moveToFirst() || cursor.getInt(0) == 0
            } finally {
                // This runs even if reading throws, so the cursor is closed and the acquired
                // statement released on every path.
                cursor.close()
                statement.release()
            }
        })
    }

    override suspend fun isInWishlist(productId: String): Boolean {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM WishlistEntity WHERE productId = ?", 1)
        statement.bindString(1, productId)
        // Both a missing row and a row whose state is DELETE are reported as not in the wishlist.
        val entry = CoroutinesRoom.execute(database, false, createCancellationSignal(), WishlistSingleCallable(this, statement)) as WishlistEntity?
        return entry != null && entry.state != SyncState.DELETE
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getWishlist(): List<WishlistEntity> {
        // Orders the newest entries first by the created column, with no bound arguments.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM WishlistEntity ORDER BY created DESC", 0)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), WishlistListCallable(this, _statement)) as List<WishlistEntity>
    }

    companion object {

        /**
         * Matching is exact and case-sensitive, so "book" throws IllegalArgumentException with the
         * value appended.
         */
        fun toSelleVex(__value: String): ProductShort_OLD.SelleVex {
            when (__value) {
                "Audiobook" -> return ProductShort_OLD.SelleVex.Audiobook
                "MagazineIssue" -> return ProductShort_OLD.SelleVex.MagazineIssue
                "Magazine" -> return ProductShort_OLD.SelleVex.Magazine
                "Book" -> return ProductShort_OLD.SelleVex.Book
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: ".plus(__value))
            }
        }

        /**
         * Only the three names shown are accepted; any other string throws
         * IllegalArgumentException carrying that value.
         */
        fun toSyncStatus(__value: String): SyncState {
            when (__value) {
                "SYNCED" -> return SyncState.SYNCED
                "ADD" -> return SyncState.ADD
                "DELETE" -> return SyncState.DELETE
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: ".plus(__value))
            }
        }
    }
}
