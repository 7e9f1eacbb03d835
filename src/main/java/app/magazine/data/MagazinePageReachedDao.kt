package app.magazine.data

import androidx.room.Dao
import androidx.room.Query
import app.magazine.entity.SyncState
import app.magazine.entity.MagazinesPageReachedEntity

@Dao
abstract class MagazinePageReachedDao : BaseDao<MagazinesPageReachedEntity> {

    @Query("SELECT * FROM MagazinesPageReachedEntity")
    abstract suspend fun getAllPageReached(): List<MagazinesPageReachedEntity>?

    @Query("SELECT * FROM MagazinesPageReachedEntity WHERE issueId =:issueId")
    abstract suspend fun getReachedPageByIssueId(issueId: String): MagazinesPageReachedEntity?

    @Query("UPDATE MagazinesPageReachedEntity SET currentPage =:newPageNum, syncStatus = :status, updatedTime = :updatedtime  WHERE issueId =:issueId")
    abstract suspend fun updateReachedPages(
        newPageNum: Int,
        issueId: String,
        status: SyncState,
        updatedtime: String?
    )

    @Query("DELETE FROM MagazinesPageReachedEntity WHERE issueId =:issueId")
    abstract suspend fun deleteReachedPage(issueId: String)

    /**
     * Returns only currentPage for the issue, not the whole entity.
     */
    @Query("SELECT currentPage FROM MagazinesPageReachedEntity WHERE issueId =:issueId")
    abstract suspend fun getLastReachedPage(issueId: String): Int

    @Query("SELECT clientPageCount FROM MagazinesPageReachedEntity WHERE issueId =:issueId")
    abstract suspend fun getTotalPages(issueId: String): Int
}
