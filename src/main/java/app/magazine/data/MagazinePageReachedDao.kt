/*
 * Reads magazine reading data through Room and holds the write helpers bound to the same database.
 * getAllPageReached selects every MagazinesPageReachedEntity row. getIssuePage selects the
 * MagazineIssuePageEntity rows for one magazine, page number and page size, then folds them into a
 * single MagazineIssuePageModel. Both queries get a RoomSQLiteQuery, pass it to
 * CoroutinesRoom.execute with a cancellation signal and no transaction, and cast the untyped
 * result to the list type they expect.
 */
package app.magazine.data

import androidx.room.CoroutinesRoom
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import app.magazine.entity.MagazineIssuePageEntity
import app.magazine.entity.MagazineIssuePageModel
import app.magazine.entity.SyncState
import app.magazine.entity.MagazinesPageReachedEntity
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase

/**
 * The magazine DAO of BorrowBoxDatabase: issue pages (MagazineIssuePageEntity) and pages reached
 * (MagazinesPageReachedEntity). insertAdapter writes issue pages, deleteAdapter writes pages reached,
 * updateAdapter clears the issue pages of one magazine.
 */
@Dao
class MagazinePageReachedDao(borrowBoxDatabase: BorrowBoxDatabase) {

    /**
     * db and getDatabase both return this same instance.
     */
    @JvmField
    val database: RoomDatabase = borrowBoxDatabase

    /**
     * Built with the same class as deleteAdapter; the trailing 0 versus 1 is the only difference
     * between the two fields.
     */
    @JvmField
    val insertAdapter = ReachedPageInsertAdapter(this, borrowBoxDatabase, 0)

    @JvmField
    val deleteAdapter = ReachedPageInsertAdapter(this, borrowBoxDatabase, 1)

    /**
     * Room reuses one compiled statement here, so a caller binds magazineId at index 1 and
     * releases the statement after executing it.
     */
    @JvmField
    val updateAdapter: SharedSQLiteStatement = object : SharedSQLiteStatement(borrowBoxDatabase) {
        // Matches on magazineId alone, so every page number and page size stored for that magazine
        // is removed.
        override fun createQuery(): String = "DELETE FROM MagazineIssuePageEntity WHERE magazineId = ?"
    }

    val db: RoomDatabase
        get() = database

    fun getDatabase(): RoomDatabase = database

    @Query("SELECT * FROM MagazinesPageReachedEntity")
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllPageReached(): List<MagazinesPageReachedEntity> {
        // Argument count 0 because the SQL has no placeholders.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MagazinesPageReachedEntity", 0)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), ReachedPagesQuery(this, query, 1)) as List<MagazinesPageReachedEntity>
    }

    companion object {
        /**
         * valueOf matches constant names exactly and case-sensitively, and throws
         * IllegalArgumentException for any other string.
         */
        @JvmStatic
        fun parseSyncStatus(dao: MagazinePageReachedDao, value: String): SyncState = SyncState.valueOf(value)

        /**
         * The cached issue ids of one page of a magazine's issue list; timestamp is the time they
         * were written (0 when none are stored).
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun getIssuePage(dao: MagazinePageReachedDao, magazineId: String, pageNumber: Int, pageSize: Int): MagazineIssuePageModel {
            // The count 3 must equal the number of ? placeholders.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM MagazineIssuePageEntity WHERE magazineId = ? AND pageNumber = ? AND pageSize = ?", 3)
            // Indices are 1-based in placeholder order, and Ints are widened to Long for binding.
            query.bindString(1, magazineId)
            query.bindLong(2, pageNumber.toLong())
            query.bindLong(3, pageSize.toLong())
            val rows = CoroutinesRoom.execute(dao.database, false, createCancellationSignal(), ReachedPagesQuery(dao, query, 0)) as List<MagazineIssuePageEntity>
            // Rows with issueIds a and b stamped 500 give ids [a, b] and timestamp 500. No rows
            // give an empty list and 0. The timestamp comes from the first row only, and the query
            // has no ORDER BY.
            return MagazineIssuePageModel(magazineId, ArrayList(rows.map { it.issueId }), pageNumber, pageSize, rows.firstOrNull()?.timestamp ?: 0L)
        }
    }
}
