/*
 * Loads the issue ids of one magazine for the range rangeStart..rangeEnd and keeps them in a local
 * table. readDb fills cacheState from that table and ends the task when a non-empty entry is under
 * an hour old; otherwise it returns SHOULD_CONTINUE. accessWeb replaces cacheState with the ids
 * from the server and returns SHOULD_CONTINUE. writeDb stores whatever cacheState then holds.
 * cacheState is the single state these methods share, and result reads and writes it.
 */
package app.content.sync

import androidx.room.CoroutinesRoom
import app.access.EntityAccess
import app.access.EntitySource
import app.cache.tasks.DatabaseTask2
import app.json.TaskContext
import app.login5.AuthComponent
import app.magazine.data.MagazinePageReachedDao
import app.magazine.entity.MagazineIssuePageEntity
import app.magazine.entity.MagazineIssuePageModel
import app.result.ApiResult
import app.startup2.ConnectivityChecker
import app.task.KrakenTaskCallback
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail

class MagazineIssueTask(
    private val magazineId: String,
    private val rangeStart: Int,
    private val rangeEnd: Int,
    isWebCall: Boolean,
    callback: KrakenTaskCallback
) : DataTask(
    MagazineIssueTask::class.simpleName!!,
    0,
    if (isWebCall) {
        /**
         * With isWebCall, the task gets WEB when online and LOCAL when offline. Without it, the
         * task gets ANY when online and LOCAL when offline.
         */
        if (ConnectivityChecker.isOnline())
            NetworkType2.WEB
        else if (ConnectivityChecker.isOnline()) {
            NetworkType2.ANY
        } else NetworkType2.LOCAL
    } else {
        if (ConnectivityChecker.isOnline())
            NetworkType2.ANY
        else NetworkType2.LOCAL
    },
    callback
) {
    // Lazy, so the inherited database is first touched when a read or write runs.
    private val magazineDao: MagazinePageReachedDao by lazy {
        database.magazinePageReachedDao()
    }

    // Starts as ok with null data, so result reads before any step see success with no ids.
    private var cacheState: ApiResult = ApiResult(true, null as String?)

    override var result: ApiResult
        get() = cacheState
        set(value) {
            cacheState = value
        }

    override suspend fun readDb(context: TaskContext): TaskStatus {
        // The cast throws ClassCastException if getIssuePage returns any other type.
        val pageModel = MagazinePageReachedDao.getIssuePage(
            magazineDao,
            magazineId,
            rangeStart,
            rangeEnd
        ) as MagazineIssuePageModel

        // Set even when the entry is stale, so if accessWeb later fails, result still carries the
        // cached ids.
        cacheState = ApiResult(pageModel.issueIds, null)

        // cached issue ids stay valid for one hour
        if (pageModel.issueIds.isNotEmpty() && (pageModel.timestamp + 3600000L) > System.currentTimeMillis()) {
            // Example: a page saved at 10:00 stays fresh until 11:00, because 3600000 ms is one
            // hour. An empty id list always goes on, however recent.
            return TaskStatus.FINISH_EXECUTION
        }

        return TaskStatus.SHOULD_CONTINUE
    }

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        // A not-ok cacheState leaves the table untouched.
        if (cacheState.ok.not()) {
            return TaskStatus.FINISH_EXECUTION
        }

        // Runs inside a Room transaction keyed by magazineId, before the new rows are built.
        CoroutinesRoom.execute(
            magazineDao.db,
            true,
            DatabaseTask2(
                magazineDao,
                magazineId,
                13
            )
        )

        // One timestamp for every row, so readDb ages the whole page as one unit.
        val currentTime = System.currentTimeMillis()
        // Unchecked cast. Null data skips the insert, but the earlier call has still run.
        val issueIds = cacheState.data as List<String>?

        issueIds?.map { issueId ->
            MagazineIssuePageEntity(
                magazineId,
                issueId,
                rangeStart,
                rangeEnd,
                currentTime
            )
        }?.also { issuePageEntities ->
            CoroutinesRoom.execute(
                magazineDao.db,
                true,
                DatabaseTask2(
                    magazineDao,
                    issuePageEntities.toTypedArray(),
                    11
                )
            )
        }

        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(
        auth: AuthComponent,
        performer: InnerWebCallPerformer
    ): TaskStatus {
        val credentials = auth.credentials
        val apiResult = performer.performCall(
            credentials.getIssueIds(
                magazineId,
                rangeStart,
                rangeEnd
            ),
        )
        // Null data returns ERROR and leaves cacheState as readDb set it.
        val issueIds = apiResult.data
        when {
            issueIds != null -> {
                // Before the ids are kept, this asks the cache manager to load the ProductDetail
                // for this magazine from the web.
                EntityAccess.getInstance().cacheManager.getEntities(
                    ProductDetail::class.java,
                    arrayListOf(magazineId),
                    EntitySource.WEB
                )
                cacheState = ApiResult(issueIds, null)
                return TaskStatus.SHOULD_CONTINUE
            }

            else -> {
                return TaskStatus.ERROR
            }
        }
    }
}
