/*
 * Keeps locally stored page-two-reached records for magazine loans in step with the server. readDb
 * removes records whose loan is no longer listed, stores a new record for the given entity, and
 * ends the task early when offline or in delete mode. accessWeb posts every record still in ADD
 * state as one content view report and keeps the results that came back with a 2xx code in the
 * shared result field. writeDb reads that result and marks the matching stored records as SYNCED.
 * The three methods share one lazily created DAO and pass data to each other only through result.
 */
package app.content.sync

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.analytics.NetworkUtils
import app.cache.tasks.DatabaseTask2
import app.json.TaskContext
import app.log.AppLog
import app.login.DefaultResults
import app.login5.AuthComponent
import app.magazine.data.MagazinePageReachedDao
import app.magazine.data.ReachedPagesQuery
import app.magazine.data.ReachedPagesReplacer
import app.magazine.entity.MagazinesPageReachedEntity
import app.magazine.entity.MagazinesPageReachedModel
import app.magazine.entity.SyncState
import app.result.ApiResult
import app.result.ResultStatus
import app.startup2.ConnectivityChecker
import app.sync2.SyncCallback
import app.task3.DataTask
import app.task3.InnerWebCallPerformer
import app.task3.NetworkType2
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentViewCategory
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentViewItemRetro
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ContentViewReportResult

/**
 * The constructor arguments pick the mode: pages switches to delete mode and entity adds one
 * record. Both may be given, and with neither the task only reports pending records.
 */
class MagazinePageSyncTask(
    val entity: MagazinesPageReachedModel? = null,
    val pages: List<String>? = null,
    syncCallback: SyncCallback? = null
) : DataTask(
    MagazinePageSyncTask::class.java.simpleName,
    1,
    NetworkType2.ANY,
    syncCallback
) {

    /**
     * The DAO is looked up on the first call of getDao, not when the task is constructed.
     */
    private val lazyDao: Lazy<MagazinePageReachedDao> = lazy { database.magazinePageReachedDao() }

    /**
     * readDb, accessWeb and writeDb each overwrite this value, and writeDb acts only when its ok
     * flag is set.
     */
    override var result: ApiResult = DefaultResults.initial()

    /**
     * Returns FINISH_EXECUTION when offline or when pages was given, and first sets an ok result
     * so the task ends as a success. Otherwise it returns SHOULD_CONTINUE. The database changes
     * happen before the connectivity check, so they are kept even when offline.
     */
    public override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        if (this.pages != null) {
            // Stored entries whose loan is not in the given list are removed
            val deleteList = ArrayList<String?>()
            val magazinePageDao = this.getDao()
            // Each stored entry is checked against pages, so an empty pages list marks every
            // stored loan for deletion.
            for (magazinesPageReachedEntity in magazinePageDao.getAllPageReached()) {
                if (!this.pages.contains(magazinesPageReachedEntity.loanId)) {
                    deleteList.add(magazinesPageReachedEntity.loanId)
                }
            }

            // The database call is skipped when nothing needs removing.
            if (deleteList.isNotEmpty()) {
                CoroutinesRoom
                    .execute(
                        magazinePageDao.getDatabase(),
                        true,
                        ReachedPagesReplacer(magazinePageDao, deleteList, 0)
                    )
            }
        }

        if (this.entity != null) {
            // Store the reached page only if this loan has no entry yet
            val magazinePageReachedDao = this.getDao()
            val array = magazinePageReachedDao.getAllPageReached()
            // If an entry for this loan already exists, the new one is dropped. The first reached
            // date is kept and the sync state of the stored entry is not reset.
            if (array.none { it.loanId == entity.loanId }) {
                val pagesReachedArray = arrayOf(
                    MagazinesPageReachedEntity(
                        entity.loanId,
                        entity.productId,
                        entity.pageTwoReachedOn,
                        SyncState.ADD
                    )
                )
                CoroutinesRoom.execute(
                    magazinePageReachedDao.getDatabase(),
                    true,
                    DatabaseTask2(magazinePageReachedDao, pagesReachedArray, 12)
                )
            }
        }

        val connectionVerified = NetworkUtils.connectionVerified
        val connected = ConnectivityChecker.isOnline()
        // Delete mode ends the flow even when online, so removing entries never leads to a report
        // upload.
        val deleteModus = this.pages != null
        return if (!connected || deleteModus) {
            AppLog.logInfo((if (!deleteModus) "Magazines Pages: Not connected. Skip sync." else "Delete mode. Skip following flow."))
            this.result = ApiResult(true, null as String?)
            TaskStatus.FINISH_EXECUTION

        } else {
           TaskStatus.SHOULD_CONTINUE
        }
    }

    /**
     * Does nothing unless result is ok. Otherwise it looks, for each stored entry, for result
     * items whose id contains the entry's loanId. Each such entry that is not yet SYNCED is
     * rewritten with state SYNCED, and its loan, product and date are kept.
     */
    public override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        if (!this.result.ok) {
            return TaskStatus.FINISH_EXECUTION
        } else {
            try {
                val dao = this.getDao()
                val update = ArrayList<MagazinesPageReachedEntity>()
                val reports = dao.getAllPageReached()
                for (report in reports) {
                    // The cast expects result.data to hold the report items set by accessWeb. If
                    // data is null, every entry is left unchanged.
                    val resultItems = (this.result.data as List<ContentViewReportResult.SingleResultItemRetro>?)
                    if (resultItems != null) {
                        for (resultItem in resultItems) {
                            // Matching uses substring containment of the loanId, not equality.
                            if (resultItem.id.contains(report.loanId)) {
                                AppLog.logDebug("Magazine Pages Read: Matching DB Entry found. Setting SYNC Flag")
                                // Entries that are already synced are not written again.
                                if (report.syncState != SyncState.SYNCED) {
                                    update.add(
                                        MagazinesPageReachedEntity(
                                            report.loanId,
                                            report.productId,
                                            report.pageTwoReachedOn,
                                            SyncState.SYNCED
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                if (update.isNotEmpty()) {
                    CoroutinesRoom.execute(
                        dao.getDatabase(),
                        true,
                        ReachedPagesReplacer(dao, update, 1)
                    )
                }
                AppLog.logDebug("Magazine Pages Read: Sync completed")
            } catch (ex: Exception) {
                AppLog.reportExceptionWithMessage("Sync Error", ex)
                this.result = ApiResult(ex, null, null, null, null, 30)
            }

            return TaskStatus.FINISH_EXECUTION
        }
    }

    private fun getDao(): MagazinePageReachedDao {
        return this.lazyDao.value
    }

    /**
     * Ends early with an empty ok result when no entry is in ADD state. Otherwise it builds one
     * report item per ADD entry, posts them all in one call, keeps the accepted results and hands
     * the final status to chooseResult.
     */
    public override suspend fun accessWeb(
        auth: AuthComponent,
        performer: InnerWebCallPerformer
    ): TaskStatus {
        val dao = this.getDao()
        // Checks whether any entry is still waiting to be reported
        val query =
            RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM MagazinesPageReachedEntity WHERE syncState = 'ADD' LIMIT 1", 0)
        val cancellationSignal = createCancellationSignal()
        val databaseNeedsSync = CoroutinesRoom
            .execute(
                dao.getDatabase(),
                false,
                cancellationSignal,
                ReachedPagesQuery(
                    dao,
                    query,
                    2
                )
            )
        // Any answer other than true, including null, counts as nothing to sync.
        if (databaseNeedsSync != true) {
            this.result = ApiResult(emptyList<Any>(), null as ResultStatus?)
            return TaskStatus.FINISH_EXECUTION
        }

        AppLog.logDebug("Magazines Pages: Database is not synced")
        val dbArray = this.getDao().getAllPageReached()
        val postArray = ArrayList<ContentViewItemRetro>()

        // Entries that are already SYNCED are left out of the post.
        for (dbEntity in dbArray) {
            if (dbEntity.syncState == SyncState.ADD) {
                val event = ContentViewCategory.PAGETWOREACHED.eventType
                postArray.add(
                    ContentViewItemRetro(
                        dbEntity.loanId,
                        event,
                        dbEntity.productId,
                        dbEntity.pageTwoReachedOn
                    )
                )
            }
        }

        // The list stays empty when there is nothing to post, which yields an ok result with no
        // items.
        var postResultItems = ArrayList<ContentViewReportResult.SingleResultItemRetro>()
        if (postArray.isNotEmpty()) {
            val report = auth.getCredentials().postContentViewReport(postArray)
            val result = performer.performCall(report)
            val data = result.data
            // A failed call or a missing body fails the whole result, so writeDb marks nothing as
            // synced.
            if (!result.ok || data == null) {
                this.result = ApiResult(false, null as String?)
                return TaskStatus.FINISH_EXECUTION
            }
            postResultItems = ArrayList<ContentViewReportResult.SingleResultItemRetro>()
            // Response items are matched to posted items by position, so the two counts must
            // agree. With 3 items posted and 2 returned, the whole batch is treated as failed.
            if (postArray.size == (data as ContentViewReportResult).items.size) {
                for (i in data.items.indices) {
                    // Only codes from 200 to 299 count. For codes 200, 500 and 201 on three items,
                    // the first and third are kept with the eventKey of the posted item at the
                    // same index. The second is logged as a warning and is not passed on for
                    // marking.
                    if (200L <= data.items[i].code &&
                        data.items[i].code < 300L
                    ) {
                        postResultItems.add(
                            ContentViewReportResult.SingleResultItemRetro(
                                data.items[i].code,
                                data.items[i].message,
                                postArray[i].eventKey
                            )
                        )
                    } else {
                        val errorId = data.items[i].id
                        val message = data.items[i].message
                        val code = data.items[i].code
                        AppLog.reportWarning("Magazine Pages Read: Error sending 2nd page reached for: $errorId with message $message and code $code")
                    }
                }
            } else {
                this.result = ApiResult(false, null as String?)
                return TaskStatus.FINISH_EXECUTION
            }
        }

        // Items rejected one by one do not fail the result. Only the accepted items reach writeDb.
        this.result = ApiResult(postResultItems, null as ResultStatus?)
        return chooseResult()
    }
}
