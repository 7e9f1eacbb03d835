/*
 * Removes the downloaded files of a loan's tracks from disk and writes the tracks back with their
 * download fields reset. writeDb takes the loan's tracks, narrowed by fileIds when given, and
 * deletes each track's temporary copy and every non-empty copy under its base dirs. It then
 * resolves the locations again to pick a new filePathPrefix and collects the changed tracks. If no
 * matching track shows up in e_2.getDownloads() and no track of the loan is FINISHED afterwards,
 * the product's entry in cacheStore is updated with SettingUpdateAction(true, 11).
 */
package app.task3

import dagger.hilt.android.EntryPointAccessors

import app.download4.DownloadFiles
import app.log.AppLog
import app.result.ApiResult
import app.context.AppContext
import app.context.AppComponent
import java.io.File
import app.account.DownloadRepository
import app.player.util.SettingUpdateAction
import app.catalog.ResultDispatcher
import app.json.TaskContext
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.android.gms.dynamite.g_2
import com.google.firebase.heartbeatinfo.e_2

class EbookDeleteTask(private val loanId: String, private val productId: String,
    private val fileIds: ArrayList<String>?,
    callback: ResultDispatcher?):
DataTask(EbookDeleteTask::class.simpleName!!, 0, NetworkType2.PERSIST_ONLY, callback) {

    /**
     * Fixed at true, so writeDb writes the modified tracks back with insertTracks instead of
     * deleting their rows.
     */
    private val onlyFromDisk = true
    /**
     * Reports failure until writeDb sets it to the list of modified tracks.
     */
    override var result = ApiResult(false, null as String?)
    private val progressStore: DownloadRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).cacheStore

    /**
     * The downloader component is looked up again on each call rather than held in a field.
     */
    fun downloader() = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).printAssets()

    override suspend fun writeDb(context: TaskContext): TaskStatus {
        var modifiedList = arrayListOf<Track>()
        val selTracks = downloader().getTracksForProduct(loanId)
        // A null fileIds keeps every track of the loan; a given list keeps only tracks whose
        // fileId it contains, so an empty list handles none.
        val tracksToHandle = selTracks.filter{ track ->
            fileIds?.contains(track.fileId) ?: true
        }
        tracksToHandle.forEach {  track ->
             track.apply {
                 downloadStatus = DownloadStatus.UNTOUCHED
                 downloadURL = null
                 expireDate = 0
                 // Candidate locations come from the track and its filePathSuffix; the same call
                 // is repeated after deletion to see what is still there.
                 var allExistedBaseDirs = DownloadFiles.resolveInBaseDirs(this, filePathSuffix)
                 DownloadFiles.findExternalTmpFile(allExistedBaseDirs)?.let { existedPath ->
                     existedPath.deleteRecursively()
                     // After the temporary copy is gone, its parent directory is removed too if
                     // nothing else is left in it.
                     val remainList = existedPath.parentFile.listFiles()
                     if (remainList.isEmpty()) { existedPath.parentFile.delete() }
                 }
                 (DownloadFiles.filterNonEmpty(allExistedBaseDirs) as List<File>).forEach { existedPath ->
                     if (existedPath.isFile) {
                         existedPath.delete()
                     } else if (existedPath.isDirectory) {
                         existedPath.deleteRecursively()
                     }
                     // remove the parent directory when nothing is left in it
                     if (existedPath.parentFile.listFiles() == null || existedPath.parentFile.listFiles().isEmpty()) {
                         existedPath.parentFile?.delete()
                     }
                 }
                e_2.cancelDownload(
                    AppContext.requireContext(), id)
                // Resolved again after the deletions and the call on e_2, so realExist only holds
                // copies that are still on disk.
                allExistedBaseDirs = DownloadFiles.resolveInBaseDirs(this, filePathSuffix)
                val realExist = DownloadFiles.filterNonEmpty(allExistedBaseDirs) as List<File>
                if (realExist.isEmpty()) {
                    if (this.downloadStatus == DownloadStatus.FINISHED) {
                        g_2.logMissingAsset(
                            this, loanId)
                    }
                    // With no copy left, the prefix is the base dir of a temporary file if one is
                    // found, otherwise the first entry of downloadableBaseDirs, and first() throws
                    // if that list is empty.
                    val baseDirs = DownloadFiles.findExternalTmpFile(allExistedBaseDirs)
                    filePathPrefix = when {
                        baseDirs == null -> downloadableBaseDirs.first().path
                        else -> DownloadFiles.findBaseDirFor(track, baseDirs).path
                    }
                } else {
                    AppLog.logDebug("Existing copies: ${realExist.size}")
                    // With several remaining copies, all their paths are logged and the first one
                    // sets the prefix; with one copy that copy is used.
                    val onlyPath =
                        if (realExist.size > 1) {
                            g_2.logAssetInMultiplePaths(loanId, ArrayList(realExist.map { path -> path.absolutePath }))
                            realExist.first()
                        } else realExist.first()
                    filePathPrefix = DownloadFiles.findBaseDirFor(track, onlyPath).path
                }
                // The track was changed in place inside apply, so the same object is collected for
                // writing back.
                modifiedList.add(this)   // List<Track>
            }
        }
        // remove the tracks from the database unless only the files are deleted
        if (!onlyFromDisk) {
            if (fileIds != null) downloader().deleteTracksByIds(loanId, fileIds)
            else downloader().deleteTracksForLoan(loanId)
        } else downloader().insertTracks(modifiedList)
        // True only when fileIds is non-null and some entry in e_2.getDownloads() is a Track of
        // this loan whose fileId is in fileIds; a null fileIds or a null download list gives
        // false.
        val isThisBookRefreshed = e_2.getDownloads()?.any { tracks ->
            tracks is Track && tracks.loanId == loanId && fileIds?.contains(tracks.fileId) == true
        } == true
        // Read after the tracks were written back, so it sees the reset statuses.
        val hasFinishedTrack = downloader().getTracksForProduct(loanId).any { it.downloadStatus == DownloadStatus.FINISHED }
        if (!isThisBookRefreshed && !hasFinishedTrack) {
            // reset UI Buttons to initial state
            AppLog.logDebug("Reset small Download progress button")
            progressStore.updateWithLambda(productId,
                SettingUpdateAction(true, 11))
        }
        result = ApiResult(modifiedList, null)
        AppLog.logDebug("Deletion of EBook loanId=$loanId; onlyFromDisk=$onlyFromDisk; successful=${result.ok}")
        return TaskStatus.FINISH_EXECUTION
    }

}
