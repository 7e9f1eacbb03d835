/*
 * Reads and writes reading progress through the handle returned by the database manager. Every
 * read maps stored entities to Progress models with ProgressModelMappingKt. Each call fetches the
 * handle again through getDatabase, so no handle is kept between calls. A write either stores a
 * whole entity or updates only normalized progress and progress left for one product id.
 * upsertProgress chooses between these two by comparing the incoming progress with what is already
 * stored.
 */
package app.flow

import app.data.MultiDatabaseManager
import app.dispatch2.LoanDataSource
import app.log.AppLog
import app.progress.ProgressModelMappingKt
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * ProgressRepositoryImpl
 *
 * Implementation of ProgressStore backed by the Room progress DAO.
 */
class ProgressRepositoryImpl(
    private val database: MultiDatabaseManager,
    loanDataSource: LoanDataSource,
    val progressSync: ProgressSync
) : ProgressStore {

    /**
     * Passes null to getDatabase, and every method below goes through this call, so all of them
     * use the same database selection.
     */
    private suspend fun getDatabase() = database.getDatabase(null).databaseHandle()

    override suspend fun getAllProgress(): List<Progress> {
        return getDatabase()
            .getAllProgressList()
            .map { ProgressModelMappingKt.toProgress(it) }
    }

    override suspend fun getProgressForProducts(productIds: List<String>): List<Progress> {
        return getDatabase()
            .getProgressesForProductsList(productIds)
            .map { ProgressModelMappingKt.toProgress(it) }
    }

    /**
     * Returns null when nothing is stored for this SelleVex, and mapping runs only on a found
     * entity.
     */
    override suspend fun getLatestProgressBySelleVex(selleVex: ProductShort_OLD.SelleVex): Progress? {
        return getDatabase()
            .loadLatestProgressBySelleVex(selleVex)
            ?.let { ProgressModelMappingKt.toProgress(it) }
    }

    override suspend fun getProgressByProductId(productId: String): Progress? {
        return getDatabase()
            .loadProgressByProductId(productId)
            ?.let { ProgressModelMappingKt.toProgress(it) }
    }

    /**
     * distinctUntilChanged drops repeated equal entities before mapping, so collectors get a new
     * Progress only when the stored row differs from the last one, and a missing row arrives as
     * null.
     */
    override suspend fun observeProgressByProductId(productId: String): Flow<Progress?> {
        return getDatabase()
            .loadProgressByProductIdFlow(productId)
            .distinctUntilChanged()
            .map { it?.let { ProgressModelMappingKt.toProgress(it) } }
    }

    /**
     * Wraps the id in a one-element list and passes both values through as given, null included.
     */
    override suspend fun saveProgress(
        productId: String,
        progressNormalized: Double?,
        progressLeft: Long?
    ) {
        getDatabase()
            .addOrUpdateProgressEntities(
                productIds = listOf(productId),
                progressNormalized = progressNormalized,
                progressLeft = progressLeft
            )
    }

    override suspend fun upsertProgress(progress: Progress) {
        // Insert when nothing is stored yet, when the position changed and the stored entry
        // is not newer, or when the same position has now been synced to the server.
        // Otherwise, for the same position, only a changed normalized progress is updated.
        val matchingProgress = getProgressByProductId(progress.productId)

        // Example: the stored entry is at another position with created time 100. An incoming
        // entry created at 120 is inserted. One created at 90 is skipped, and the else branch does
        // not apply either because the positions differ.
        if (matchingProgress == null ||
            (!matchingProgress.samePosition(progress) &&
                matchingProgress.createdTimeSeconds <= progress.createdTimeSeconds) ||
            (matchingProgress.samePosition(progress) &&
                !matchingProgress.syncedToServer && progress.syncedToServer)
        ) {
            try {
                AppLog.logDebug(
                    "Adding Progress ${progress.majorPosition} / ${progress.minorPosition}" +
                        " Reflow ${progress.reflowPosition?.majorPosition} /" +
                        " ${progress.reflowPosition?.minorPosition}"
                )
                getDatabase()
                    .addOrUpdateProgressEntities(ProgressModelMappingKt.toProgressEntity(progress))
            } catch (e: IllegalArgumentException) {
                AppLog.reportExceptionWithMessage("ProgressRepositoryImpl", e)
            }
        } else if (matchingProgress.samePosition(progress) &&
            progress.progressNormalized != null && (
                (
                    matchingProgress.progressNormalized != null &&
                        matchingProgress.progressNormalized!! != progress.progressNormalized!!
                    ) ||
                    matchingProgress.progressNormalized == null
                )
        ) {
            try {
                getDatabase()
                    .addOrUpdateProgressEntities(
                        productIds = listOf(progress.productId),
                        progressNormalized = progress.progressNormalized,
                        progressLeft = progress.progressLeft
                    )
            } catch (e: IllegalArgumentException) {
                // Reports without the tag used in the insert branch, and likewise does not
                // rethrow.
                AppLog.reportException(e)
            }
        }
    }
}
