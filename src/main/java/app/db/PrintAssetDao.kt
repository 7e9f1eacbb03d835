/*
 * Stores and reads the downloaded print assets and audio tracks of loans in the local database,
 * with each call fetching the database through the manager and casting it to BorrowBoxDatabase.
 * Print rows are mapped to PrintMedia through EntityMappersKt, together with the optional
 * SelleVex, and track rows are mapped to and from Track the same way. The two lookup methods also
 * check the disk. They resolve the asset's file suffix in every download base directory, then set
 * filePathPrefix on the returned media to the directory that holds a complete copy, or else a temp
 * file, or else the first base directory.
 */
package app.db

import app.asset.PrintAssetEntity
import app.asset.TrackAssetEntity
import app.data.MultiDatabaseManager
import app.download4.DownloadFiles
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RestrictionConverter
import com.google.android.gms.dynamite.g_2
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions
import kotlinx.coroutines.flow.Flow
import java.io.File

class PrintAssetDao(
    private val database: MultiDatabaseManager,
) : PrintAssetDaoContract {

    /**
     * Asks the manager for the database with a null key on each call; the cast throws if that
     * database is not a BorrowBoxDatabase.
     */
    private suspend fun getBorrowBoxDao(): DatabaseSupplier {
        return (database.getDatabase(null) as BorrowBoxDatabase).databaseSupplier()
    }

    private suspend fun getTrackDao(): TrackAssetDao {
        return (database.getDatabase(null) as BorrowBoxDatabase).trackAssetDao()
    }

    override suspend fun getPrintAssetEntities(selleVex: ProductShort_OLD.SelleVex?): List<PrintMedia> {
        return getBorrowBoxDao().getAll().map { EntityMappersKt.toPrintMedia(it, selleVex) }
    }

    override suspend fun getAllPrintAssets(): List<PrintAssetEntity> {
        return getBorrowBoxDao().getAll()
    }

    /**
     * Returns null when no row matches. Otherwise the mapped media always comes back, with its
     * filePathPrefix set from what is found on disk, so callers can use the prefix even when
     * nothing has been downloaded yet.
     */
    override suspend fun findMediaForLoan(
        decryptor: ProductShort_OLD.SelleVex?,
        loanId: String,
        readableType: ReadableType
    ): PrintMedia? {
        val result: PrintMedia?
        val printAssetEntity = getBorrowBoxDao().findForLoan(loanId, readableType)
        if (printAssetEntity == null) {
            result = null
        } else {
            val mediaFromDb = EntityMappersKt.toPrintMedia(printAssetEntity, decryptor)
            val candidateFiles = DownloadFiles.resolveInBaseDirs(
                mediaFromDb, mediaFromDb.filePathSuffix
            )
            // Keeps only the candidate files that exist with content; these count as complete
            // copies.
            val existingCopies = DownloadFiles.filterNonEmpty(candidateFiles) as List<File>

            if (existingCopies.isEmpty()) {
                // A row marked FINISHED with no complete file on disk is reported through
                // logMissingAsset, but the media is still returned.
                if (mediaFromDb.downloadStatus == DownloadStatus.FINISHED) {
                    g_2.logMissingAsset(mediaFromDb, mediaFromDb.loanId)
                }
                // No complete copy on disk: base the path prefix on existing temp files, if any
                val tempFiles = DownloadFiles.existingTempFiles(candidateFiles) as ArrayList<File>

                // With no temp file the first base directory is used, and first() throws if the
                // media has no base directories. With exactly one temp file, its own base
                // directory is used. With two or more, findExternalTmpFile picks the file that
                // decides the directory.
                when {
                    tempFiles.isEmpty() -> mediaFromDb.filePathPrefix =
                        mediaFromDb.downloadableBaseDirs.first().path
                    tempFiles.size == 1 -> mediaFromDb.filePathPrefix =
                        DownloadFiles.findBaseDirFor(
                            mediaFromDb, tempFiles.first()
                        ).path
                    else -> mediaFromDb.filePathPrefix =
                        DownloadFiles.findBaseDirFor(
                            mediaFromDb, DownloadFiles.findExternalTmpFile(tempFiles)
                        ).path
                }
                result = mediaFromDb
            } else {
                AppLog.logInfo("Existing copies: ${existingCopies.size}")
                // For example, with copies in two base directories, both absolute paths are
                // reported through logAssetInMultiplePaths and the first copy in the list is used.
                val mediaDir = when {
                    existingCopies.size > 1 -> g_2.logAssetInMultiplePaths(
                        mediaFromDb.loanId, existingCopies.map { it.absolutePath }
                    ).let { existingCopies.first() }
                    else -> existingCopies.first()
                }
                mediaFromDb.filePathPrefix =
                    DownloadFiles.findBaseDirFor(mediaFromDb, mediaDir).path
                result = mediaFromDb
            }
        }
        return result
    }

    /**
     * Follows the same disk resolution as findMediaForLoan, but finds the row by product id.
     * Reports still carry the loanId taken from that row.
     */
    override suspend fun findMediaForProduct(
        decryptor: ProductShort_OLD.SelleVex?,
        productId: String,
        readableType: ReadableType
    ): PrintMedia? {
        val result: PrintMedia?
        val printAssetEntity = getBorrowBoxDao().findForProduct(productId, readableType)

        result = if (printAssetEntity == null) {
            null
        } else {
            val mediaFromDb = EntityMappersKt.toPrintMedia(printAssetEntity, decryptor)
            val candidateFiles = DownloadFiles.resolveInBaseDirs(
                mediaFromDb, mediaFromDb.filePathSuffix
            )
            val existingCopies = DownloadFiles.filterNonEmpty(candidateFiles) as List<File>

            if (existingCopies.isEmpty()) {
                if (mediaFromDb.downloadStatus == DownloadStatus.FINISHED) {
                    g_2.logMissingAsset(mediaFromDb, mediaFromDb.loanId)
                }
                // No complete copy on disk: base the path prefix on existing temp files, if any
                val tempFiles = DownloadFiles.existingTempFiles(candidateFiles) as ArrayList<File>

                when {
                    tempFiles.isEmpty() -> mediaFromDb.filePathPrefix =
                        mediaFromDb.downloadableBaseDirs.first().path
                    tempFiles.size == 1 -> mediaFromDb.filePathPrefix =
                        DownloadFiles.findBaseDirFor(
                            mediaFromDb, tempFiles.first()
                        ).path
                    else -> mediaFromDb.filePathPrefix =
                        DownloadFiles.findBaseDirFor(
                            mediaFromDb, DownloadFiles.findExternalTmpFile(tempFiles)
                        ).path
                }
                mediaFromDb
            } else {
                AppLog.logInfo("Existing copies: ${existingCopies.size}")
                val mediaDir = when {
                    existingCopies.size > 1 -> g_2.logAssetInMultiplePaths(mediaFromDb.loanId, existingCopies.map { it.absolutePath })
                        .let { existingCopies.first() }
                    else -> existingCopies.first()
                }
                mediaFromDb.filePathPrefix =  DownloadFiles.findBaseDirFor(mediaFromDb, mediaDir).path
                mediaFromDb
            }
        }
        return result
    }

    /**
     * Returns the first asset of the product whose fileId is exactly "eMagazineIssue_Reflow", or
     * null when there is none.
     */
    override suspend fun getReflowIssue(productId: String): PrintAssetEntity? {
        return getBorrowBoxDao().getByProductId(productId)
            .firstOrNull {
                it.fileId == "eMagazineIssue_Reflow"
            }
    }

    /**
     * Throws unless the downloadable is a PrintMedia. The page count is written onto the caller's
     * object before the row is built, so the caller sees the change too.
     */
    override suspend fun insertPrintMedia(downloadable: Downloadable?, pdfTotalPages: Int?) {
        val printMedia = downloadable as PrintMedia
        printMedia.pdfTotalPages = pdfTotalPages
        // Constructor arguments are positional and must stay in the order of PrintAssetEntity's
        // fields. The processor versions and the translations are each stored as one string joined
        // with "|", for example ["a", "b"] becomes "a|b".
        getBorrowBoxDao().insert(
            PrintAssetEntity(
            printMedia.loanId,
            printMedia.fileId,
            printMedia.productId,
            printMedia.primaryContent,
            printMedia.priority,
            printMedia.downloadURL,
            printMedia.downloadStatus,
            printMedia.fileSize,
            printMedia.estimatedFileSize,
            printMedia.expireDate,
            printMedia.encryptionKey,
            printMedia.encryptionIV,
            printMedia.distributionProcessing,
            printMedia.processor,
            printMedia.processorVersions.joinToString(separator = "|"),
            printMedia.title,
            printMedia.author,
            printMedia.type,
            printMedia.pdfTotalPages,
            printMedia.available,
            printMedia.supportedTranslations.joinToString(separator = "|"),
            printMedia.restrictions
            )
        )
    }

    override suspend fun getPrintAssetsForLoan(loanId: String): List<PrintAssetEntity> {
        return getBorrowBoxDao().getByLoanId(loanId)
    }

    override suspend fun getPrintAssetFlow(loanId: String): Flow<List<PrintAssetEntity>> {
        return getBorrowBoxDao().getByLoanIdFlow(loanId)
    }

    /**
     * Reads the loan's rows first and then deletes exactly that list, so only rows present at the
     * time of the read are removed.
     */
    override suspend fun deletePrintAssetsForLoan(loanId: String) {
        AppLog.logInfo("Deleting printMedia asset for loanId=$loanId")
        val loanAssets = getBorrowBoxDao().getByLoanId(loanId)
        getBorrowBoxDao().delete(loanAssets)
    }

    override suspend fun deleteTracksForLoan(loanId: String) {
        AppLog.logInfo("Deleting all existing tracks for loanId=$loanId")
        val allTrackAssets = getTrackDao().getTrackAssetsByLoanId(loanId)
        deleteTracks(
            allTrackAssets
        )
    }

    /**
     * Loads every track of the loan and deletes only those whose fileId is in fileIds. Ids that
     * match no track are ignored, and if none match the empty-list warning is raised.
     */
    override suspend fun deleteTracksByIds(loanId: String, fileIds: List<String>) {
        deleteTracks(getTrackDao().getTrackAssetsByLoanId(loanId).filter { fileIds.contains(it.fileId) })
    }

    override suspend fun insertTracks(tracks: List<Track>) {
        // Maps each track to an entity and passes all of them in one insertAll call as a vararg
        // array.
        getTrackDao().insertAll(*tracks.map { EntityMappersKt.toTrackEntity(it) }.toTypedArray())
    }

    override suspend fun insertTrack(track: Track) {
        getTrackDao().insertAll(EntityMappersKt.toTrackEntity(track))
    }

    override suspend fun getTracksForProduct(productId: String): List<Track> {
        return getTrackDao().getTrackAssetsByLoanId(productId).map { EntityMappersKt.toTrack(it) }
    }

    override suspend fun getTrackAssetsForProduct(productId: String): List<Track> {
        return getTrackDao().getTrackAssetsForProduct(productId).map { EntityMappersKt.toTrack(it) }
    }

    /**
     * A null list is stored as the JSON of an empty list, so the column is rewritten even when no
     * restrictions are given.
     */
    override suspend fun updateRestrictions(loanId: String, restrictions: List<Restrictions>?) {
        val restrictionsJson = RestrictionConverter().toRestrictionsJson(restrictions ?: emptyList())
        getBorrowBoxDao().updateRestrictions(loanId, restrictionsJson)
    }

    /**
     * An empty list only raises a warning and then deletes nothing. Otherwise the tracks are
     * deleted one call at a time, and the track DAO is fetched again for each one.
     */
    private suspend fun deleteTracks(tracks: List<TrackAssetEntity>) {
        if (tracks.isEmpty()) AppLog.reportWarning("Trying to delete an empty list of track entities.")
        tracks.forEach { getTrackDao().delete(it) }
    }

}
