/*
 * Loads the print media for one loan, either from the server in accessWeb or from the local store
 * in readDb, and keeps the chosen PrintMedia in the shared result field. accessWeb builds the
 * primary media from the first content entry. It can also build and store an EPUB reflow edition
 * from a second entry. readDb picks which base directory holds the files, sets filePathPrefix to
 * it, and downgrades the status of a finished download whose files are gone. writeDb persists
 * result.data, but only when result is ok.
 */
package app.task3

import app.analytics.ErrorCode
import app.result.ResultStatus
import dagger.hilt.android.EntryPointAccessors

import app.context.AppContext

import app.context.AppComponent

import app.login.DefaultResults
import app.result.ApiResult
import app.analytics.AvailabilityHolder
import app.analytics.AvailabilityMode
import app.json.TaskContext
import app.login5.AuthComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.download4.ContentUnavailableException
import app.download4.DownloadFiles
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PrintMediaContentInformation

class EBookInformationTask(
    private val loanId: String, private val productId: String,
    private val selleVex: ProductShort_OLD.SelleVex, private val type: ReadableType,
    private val author: String, callback: TaskObserver? = null, from: NetworkType2 = NetworkType2.ANY
) : DataTask(
    name = "EBookInformationKrakenTask", priority = 1,
    from = if (from == NetworkType2.PERSIST_ONLY) NetworkType2.ANY else from, callback = callback
) {

    override lateinit var result: ApiResult
    /**
     * Includes the loanId, so tasks for different loans report different ids through getId.
     */
    private val label: String = "EBookInformationKrakenTask: loanId:$loanId"

    init {
        // result holds an initial value until one of the steps replaces it.
        result = DefaultResults.initial()
    }

    override fun getId(): String = label

    public override suspend fun accessWeb(
        webCalls: AuthComponent, productTask: InnerWebCallPerformer
    ): TaskStatus {
        val call = webCalls.credentials.getEBookInformation(loanId)
        var apiResult = productTask.performCall(call)
        if (apiResult.ok) {
            // The cast allows null data, so a null or empty list skips to the error result at the
            // end.
            val infoArray = apiResult.data as List<PrintMediaContentInformation>?
            if (infoArray?.isNotEmpty() == true) {
                val response = PrintMediaFactory.createPrintMedia(
                    loanId, productId, selleVex, author, type, infoArray[0]
                )
                var response2: PrintMedia? = null
                // The second entry is used only when its fileId matches this literal exactly and
                // the remote config flag is on; otherwise only the first entry is used.
                if (infoArray.size > 1 && infoArray[1].fileId == "eMagazineIssue_Reflow"
                    && FirebaseRemoteConfig.getInstance().getBoolean("reflow_enabled")
                ) {
                    val info = infoArray[1]
                    val isAvailable = info.available
                    // The global availability mode can force the flag to true or false, and any
                    // other mode keeps the server's value; info is changed in place before it is
                    // turned into media.
                    info.available = when (AvailabilityHolder.mode) {
                        AvailabilityMode.ALWAYS_AVAILABLE -> true
                        AvailabilityMode.ALWAYS_UNAVAILABLE -> false
                        else -> isAvailable
                    }

                    response2 = PrintMediaFactory.createPrintMedia(
                        loanId, productId, selleVex, author, ReadableType.EPUB, info
                    )
                    // The reflow media is stored right away, because writeDb only stores whichever
                    // media ends up in result.
                    EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore().insertPrintMedia(
                        response2, null
                    )
                    // With type EPUB the caller receives the reflow media, and with any other type
                    // it receives the primary media built from the first entry.
                    result = if (type == ReadableType.EPUB) {
                        ApiResult(response2 ?: response, null as ResultStatus?)
                    } else {
                        ApiResult(response, null as ResultStatus?)
                    }
                    return TaskStatus.SHOULD_CONTINUE
                } else {
                    result = if (type == ReadableType.EPUB) {
                        ApiResult(response2 ?: response, null as ResultStatus?)
                    } else {
                        ApiResult(response, null as ResultStatus?)
                    }
                    return TaskStatus.SHOULD_CONTINUE
                }
            }
        }
        // Reached when the call fails or returns no entries; the failed apiResult is wrapped and
        // the step reports ERROR.
        result = ApiResult(
            apiResult, null as Any?
        )
        return TaskStatus.ERROR
    }

    public override suspend fun readDb(c: TaskContext): TaskStatus {
        // The lookup is keyed by selleVex, loanId and the requested type together.
        val data = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore()
            .findMediaForLoan(selleVex, loanId, type)
        // A null or non-PrintMedia lookup result is reported as NOT_IN_DB, and the task continues.
        if (data !is PrintMedia) {
            result = ApiResult(ErrorCode.NOT_IN_DB, null, ResultStatus.NOT_IN_DB)
            return TaskStatus.SHOULD_CONTINUE
        }
        val originalStatus = data.downloadStatus
        if (originalStatus == DownloadStatus.UNTOUCHED) { // never downloaded, handled like a missing entry
            result = ApiResult(ErrorCode.NOT_IN_DB, null, ResultStatus.NOT_IN_DB)
            return TaskStatus.SHOULD_CONTINUE
        }

        // Candidate paths are built from each base directory plus filePathSuffix; filterNonEmpty
        // keeps only the files that are present and non-empty.
        val files = DownloadFiles.resolveInBaseDirs(data, data.filePathSuffix)
        var missing = false
        val existingFiles = DownloadFiles.filterNonEmpty(files) as List<java.io.File>
        // No complete copy exists on disk, and a FINISHED entry is then flagged as missing.
        if (existingFiles.isEmpty()) {
            if (data.downloadStatus == DownloadStatus.FINISHED) {
                com.google.android.gms.dynamite.g_2.logMissingAsset(data, data.loanId)
                missing = true
            }
            val nonEmptyFiles = DownloadFiles.existingTempFiles(files) as List<java.io.File>
            // The write directory is the first downloadable base dir when no temp file exists,
            // that file's base dir when there is one, and the dir of whichever file
            // findExternalTmpFile picks when there are several.
            val writeDir = when (nonEmptyFiles.size) {
                0 -> data.downloadableBaseDirs.first()
                1 -> DownloadFiles.findBaseDirFor(data, nonEmptyFiles.first())
                else -> {
                    val firstFile = DownloadFiles.findExternalTmpFile(ArrayList(nonEmptyFiles))
                    DownloadFiles.findBaseDirFor(data, firstFile)
                }
            }
            // Later file access resolves against filePathPrefix, so it must point at the base
            // directory chosen above.
            data.filePathPrefix = writeDir.path
        } else {
            AppLog.logInfo("Existing copies: " + existingFiles.size)
            // Several complete copies are logged with their absolute paths before one is picked.
            val tmpFile = if (existingFiles.size > 1) {
                com.google.android.gms.dynamite.g_2.logAssetInMultiplePaths(
                    data.loanId, ArrayList(existingFiles.map { it.absolutePath })
                )
                existingFiles.first() // just choose whichever one
            } else {
                existingFiles.first()
            }
            val writeDir = DownloadFiles.findBaseDirFor(data, tmpFile)
            data.filePathPrefix = writeDir.path
        }

        // The error result still carries data, so callers can see which entry is missing.
        result = if (missing) {
            ApiResult(
                ContentUnavailableException(), "Local content not available anymore.", data, ResultStatus.MISC, ErrorCode.MISC, 0
            )
        } else {
            ApiResult(data, null as ResultStatus?)
        }

        // Status table: FINISHED stays FINISHED only if a copy was found, and DOWNLOADED always
        // stays DOWNLOADED. Any other status, including FINISHED with no file on disk, becomes
        // UNTOUCHED.
        val newStatus = if (originalStatus == DownloadStatus.FINISHED && !missing) {
            DownloadStatus.FINISHED
        } else if (originalStatus == DownloadStatus.DOWNLOADED) {
            DownloadStatus.DOWNLOADED
        } else {
            DownloadStatus.UNTOUCHED
        }
        data.downloadStatus = newStatus
        // Only the FINISHED to UNTOUCHED downgrade is saved and sends the task on to the WRITE_DB
        // step; every other case ends execution here.
        if (originalStatus == DownloadStatus.FINISHED && data.downloadStatus == DownloadStatus.UNTOUCHED) {
            EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore().insertPrintMedia(
                data, null
            )
            overrideState(FetchStep.WRITE_DB)
            return TaskStatus.SHOULD_CONTINUE
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun writeDb(c: TaskContext): TaskStatus {
        // Only an ok result with non-null data is stored, and that data is cast to PrintMedia.
        if (result.ok) {
            val ePubs = result.data
            if (ePubs != null) {
                EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getLocalStore().insertPrintMedia(
                    ePubs as PrintMedia, null
                )
            }
        }
        return TaskStatus.FINISH_EXECUTION
    }
}
