/*
 * Reconciles the stored download state of each actively loaned audiobook with the files actually
 * on disk. readDb reads loans from the local cache and keeps those whose short and full product
 * records are both cached as audiobooks. It then rebuilds each track's file path prefix and
 * download status and sorts the loans into ready and pending lists. It sets result to the ready
 * loans, and only when some status changed does it move the task to the write step, where writeDb
 * saves the ready loans' tracks. writeDb reads readyLoans and result, so readDb must run first.
 */
package app.detail

import dagger.hilt.android.EntryPointAccessors

import app.access.EntityAccess
import app.access.EntitySource
import app.context.AppComponent
import app.context.AppContext
import app.db.PrintAssetDao
import app.download4.DownloadFiles
import java.io.File
import app.json.TaskContext
import app.log.AppLog
import app.result.ApiResult
import app.task3.DataTask
import app.task3.FetchStep
import app.task3.NetworkType2
import app.task3.TaskObserver
import app.task3.TaskStatus
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.android.gms.dynamite.g_2

class LoanSyncAction(
    key: String,
    providerId: Int,
    type: NetworkType2,
    observer: TaskObserver
) : DataTask(key, providerId, type, observer) {
    override lateinit var result: ApiResult
    /**
     * Loans with no stored tracks; they are kept out of result.
     */
    lateinit var pendingLoans: ArrayList<AudioBookResult>
    /**
     * Loans with at least one stored track; they form the result, and only their tracks are
     * written back.
     */
    lateinit var readyLoans: ArrayList<AudioBookResult>
    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        var dbChanged = false
        // Keyed by loan id, not product id.
        val loans = mutableMapOf<String, ProductDetailAndShort>()
        val entry =
            EntityAccess.getInstance().getSingleton(MyLoans::class.java, EntitySource.LOCAL)
        // A missing MyLoans entry or loans list yields no active loans, so the task finishes with
        // an empty result.
        val activeLoans = (entry.entity as MyLoans?)?.loans?.filter {
            it.loanStatus == LoanInfo.LoanStatus.LOANED
        } ?: ArrayList<LoanInfo>()
        val activeIds = activeLoans.map { it.productId }
        val productShortMap = EntityAccess.getInstance().cacheManager.getEntities(ProductShort_OLD::class.java, activeIds, EntitySource.ANY).entitiesById as Map<String, ProductShort_OLD>
        val shorts = productShortMap.values.associateBy {
            it.id
        }
        val activeProductMap = EntityAccess.getInstance().cacheManager.getEntities(ProductDetail::class.java, activeIds, EntitySource.ANY).entitiesById as Map<String, ProductDetail>
        val details = activeProductMap.values.associateBy {
            it.id
        }

        // A loan is dropped unless both records exist and both are audiobooks.
        for (loan: LoanInfo in activeLoans) {
            val shortProduct = shorts[loan.productId]?.takeIf {
                it.selleVex == ProductShort_OLD.SelleVex.Audiobook
            }
            val detail = details[loan.productId]?.takeIf {
                it.selleVex == ProductShort_OLD.SelleVex.Audiobook
            }
            if (shortProduct !== null && detail !== null) {
                loans[loan.id] = ProductDetailAndShort(detail, shortProduct)
            }
        }

        AppLog.logInfo("Got ActiveLoans: $activeLoans")

        for (activeLoan in loans) {
            var trackLoadFailed = false
            val audioBook = AudioBook(activeLoan.key, activeLoan.value.shortProduct.id)
            val printAssetDao = run {
                val localStore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).localStore
                localStore as PrintAssetDao
            }
            // Tracks are looked up with the loan id key; an empty list marks the loan pending.
            val tracks = printAssetDao.getTracksForProduct(activeLoan.key)
            trackLoadFailed = trackLoadFailed || tracks.isEmpty()

            for (track in tracks) {
                val oldStatus = track.downloadStatus
                val candidates = DownloadFiles.resolveInBaseDirs(track, track.filePathSuffix)
                val existingCopies = DownloadFiles.filterNonEmpty(candidates) as List<File>
                // With no non-empty copy, the prefix points where a download would go. That is the
                // first downloadable base dir when no temp file exists, the base dir holding the
                // single temp file when there is one, or the base dir of the file chosen by
                // findExternalTmpFile when there are several.
                if (existingCopies.isEmpty()) {
                    if (track.downloadStatus == DownloadStatus.FINISHED) {
                        g_2.logMissingAsset(track, track.loanId)
                    }

                    val tmps = DownloadFiles.existingTempFiles(candidates)
                    val prefix = if (tmps.isEmpty()) {
                        track.downloadableBaseDirs.first().path
                    } else if (tmps.size == 1) {
                        DownloadFiles.findBaseDirFor(track, tmps.first() as File).path
                    } else {
                        val file = DownloadFiles.findBaseDirFor(track, DownloadFiles.findExternalTmpFile(tmps)).path
                        file
                    }
                    track.filePathPrefix = prefix

                } else {
                    AppLog.logInfo("Existing copies: ${existingCopies.size}")
                    // With several copies the first one found wins, and all their paths are passed
                    // to g_2 with the loan id.
                    val file = if (existingCopies.size > 1) {
                        g_2.logAssetInMultiplePaths(track.loanId, ArrayList(existingCopies.map { it.absolutePath }))
                        existingCopies.first()
                    } else existingCopies.first()
                    track.filePathPrefix = DownloadFiles.findBaseDirFor(track, file).path
                }

                // File.length() returns 0 for a missing file, so a track counts as FINISHED only
                // when its file under the new prefix exists and has content; otherwise it becomes
                // UNTOUCHED. For example, a FINISHED track whose file was deleted becomes
                // UNTOUCHED and sets dbChanged.
                val fileSize = track.file.length()
                track.downloadStatus = if (track.file.exists() && fileSize > 0) {
                    track.fileSize = fileSize
                    DownloadStatus.FINISHED
                } else {
                    DownloadStatus.UNTOUCHED
                }

                if (oldStatus != track.downloadStatus) {
                    dbChanged = true
                }

                audioBook.sortedTracks += track
            }

            if (trackLoadFailed) {
                pendingLoans += (AudioBookResult(audioBook, activeLoan.value))
            } else readyLoans += AudioBookResult(audioBook, activeLoan.value)
        }

        result = ApiResult(readyLoans, null)

        // The write step runs only when some status changed; otherwise the task ends after
        // reading.
        if (dbChanged) {
            overrideState(FetchStep.WRITE_DB)
            return TaskStatus.SHOULD_CONTINUE
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        val tracks = mutableListOf<Track>()
        for (readyLoan in readyLoans) {
            tracks.addAll(readyLoan.audioBook.sortedTracks)
        }
        val printAssetDao = run {
            val localStore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).localStore
            localStore as PrintAssetDao
        }
        printAssetDao.insertTracks(tracks)
        // Returns ERROR when result does not report ok, even though the tracks have already been
        // inserted.
        if (result.ok) return TaskStatus.FINISH_EXECUTION
        return TaskStatus.ERROR
    }
}
