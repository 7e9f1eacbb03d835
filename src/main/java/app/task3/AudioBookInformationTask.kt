/*
 * Reconciles an audiobook's tracks with the files on disk and, when none are stored locally,
 * builds them from the server's track list. readDb reads the stored tracks for the loan, finds
 * which base directory holds each track's file, recomputes its download status from the file's
 * length and puts an AudioBook into result. accessWeb fills result the same way from the web
 * response. writeDb stores the tracks of whatever AudioBook result holds, so result is the state
 * the three steps share and must be set before writeDb runs.
 */
package app.task3

import app.context.AppContext
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import app.download.repository.AudioBookDownloadCallback
import app.download4.ContentUnavailableException
import app.download4.DownloadFiles
import app.log.AppLog
import app.login.DefaultResults
import app.result.ApiResult
import app.json.TaskContext
import app.login5.AuthComponent
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.TrackContentInformation
import com.google.android.gms.dynamite.g_2

class AudioBookInformationTask constructor(
	val loanId: String,
    val productId: String?,
    val title: String?,
	downloadCallback: TaskObserver? = null,
	from: NetworkType2 = NetworkType2.ANY,
): DataTask("AudioBookInformationKrakenTask", 1, from, downloadCallback ) {
	// Fields ---------------------------------------------------------------------------------------------

	private val taskDescription = "AudioBookInformationKrakenTask: loanId:$loanId"
	override var result: ApiResult = DefaultResults.initial()

	override fun getId(): String = taskDescription

    /**
     * Returns SHOULD_CONTINUE in two cases. One is when there are no stored tracks at all. The
     * other is when at least one track is newly found complete, and then it also forces the
     * WRITE_DB step. Every other case returns FINISH_EXECUTION.
     */
    override suspend fun readDb(taskContext: TaskContext): TaskStatus {
        val localStore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).printAssets()
        val audioBook = AudioBook(
            loanId = loanId,
            productId = productId
        )
        val trackList = localStore.getTracksForProduct(loanId)

        if (trackList.isNotEmpty()) {
            var requiresReLogin = false
            var shouldContinue = false
            trackList.forEach { track ->
                val previousDownloadStatus = track.downloadStatus

                // Builds candidate paths for the track's file under each downloadable base
                // directory; filterNonEmpty then narrows them to the copies counted as present.
                val baseDirCopies = DownloadFiles.resolveInBaseDirs(track, track.filePathSuffix)
                val existingCopies = DownloadFiles.filterNonEmpty(baseDirCopies) as List<File>

                when {
                    existingCopies.isEmpty() -> {
                        // A track recorded as FINISHED with no copy found means content the store
                        // listed as complete is gone. That is logged here and later turns the
                        // whole result into an error.
                        val missingPrimaryCopy = track.downloadStatus == DownloadStatus.FINISHED
                        if (missingPrimaryCopy) {
                            g_2.logMissingAsset(track, track.loanId)
                        }

                        // The temp files of an unfinished download count here, so the prefix
                        // follows a partial copy already on disk.
                        val existingIncompleteCopies = DownloadFiles.existingTempFiles(baseDirCopies) as List<File>

                        when {
                            // The prefix is chosen by counting partial files. With none it falls
                            // back to the first base directory. With exactly one it uses that
                            // file's directory. With several, findExternalTmpFile picks which one
                            // decides.
                            existingIncompleteCopies.isEmpty() -> track.filePathPrefix =
                                track.downloadableBaseDirs.first().path

                            existingIncompleteCopies.size == 1 -> track.filePathPrefix =
                                DownloadFiles.findBaseDirFor(track, existingIncompleteCopies.first()).path

                            else -> {
                                val foundTrackFilePath = DownloadFiles.findExternalTmpFile(ArrayList(existingIncompleteCopies))
                                val baseDirFor = DownloadFiles.findBaseDirFor(
                                    track,
                                    foundTrackFilePath,
                                )

                                track.filePathPrefix = baseDirFor.path
                            }
                        }

                        // The flag is accumulated with or, so one missing finished track among
                        // many is enough to mark the whole book unavailable.
                        requiresReLogin = requiresReLogin or missingPrimaryCopy
                    }

                    else -> {
                        AppLog.logInfo("Existing copies: ${existingCopies.size}")
                        // With several copies the paths are logged and the first copy in list
                        // order is used, the same choice as when there is only one copy.
                        val originalFile = if (existingCopies.size > 1) {
                            val paths = existingCopies.map { it.absolutePath }
                            val loanId = track.loanId

                            g_2.logAssetInMultiplePaths(loanId, ArrayList(paths))

                            existingCopies.first()
                        } else {
                            existingCopies.first()
                        }

                        track.filePathPrefix = DownloadFiles.findBaseDirFor(track, originalFile).path
                    }
                }

                // The status is recomputed from disk rather than taken from the store. A fileSize
                // of 1000 with a file of 1000 or more bytes gives FINISHED. 999 bytes or a missing
                // file gives UNTOUCHED, and a fileSize of 0 always gives UNTOUCHED.
                track.downloadStatus = if(track.fileSize > 0 && track.file.exists() && track.file.length() >= track.fileSize) DownloadStatus.FINISHED else DownloadStatus.UNTOUCHED

                // Only a change from UNTOUCHED to FINISHED needs saving; a track dropping from
                // FINISHED to UNTOUCHED does not set this flag.
                if ((previousDownloadStatus == DownloadStatus.UNTOUCHED) && (track.downloadStatus == DownloadStatus.FINISHED)) {
                    shouldContinue = true
                }
                audioBook.sortedTracks.add(track)
            }

            // The error result still carries the assembled audioBook, with its updated tracks,
            // alongside the ContentUnavailableException.
            if (requiresReLogin) {
                result = ApiResult(
                    ContentUnavailableException(),
                    "Local content not available anymore.",
                    audioBook, null, null, 24
                )

            } else {
                result = ApiResult(
                    audioBook, null
                )
            }

            // Both flags can be set at once. In that case the error result stays in place and the
            // WRITE_DB step still follows.
            if (shouldContinue) {
                overrideState(FetchStep.WRITE_DB)
                return TaskStatus.SHOULD_CONTINUE
            }

            return TaskStatus.FINISH_EXECUTION // We don't have to go to web

        } else {
            return TaskStatus.SHOULD_CONTINUE // We have to go to web. Tracks are empty
        }
    }

    /**
     * Stores the tracks of the AudioBook in result in sortedTracks order, and writes nothing when
     * result.data is null. The store is resolved from the application component on each call.
     */
    override suspend fun writeDb(taskContext: TaskContext): TaskStatus {
        (result.data as AudioBook?)?.also { audioBook ->
            EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).printAssets().insertTracks(
                tracks = audioBook.sortedTracks.toList()
            )
        }
        return TaskStatus.FINISH_EXECUTION
    }

    override suspend fun accessWeb(
        authenticationComponent: AuthComponent,
        productLoanRobust: InnerWebCallPerformer
    ): TaskStatus {
        productLoanRobust.performCall(authenticationComponent.credentials.getAudioBookInformation(loanId))
            .let { webResult ->
                if (webResult.ok && !(webResult.data as List<TrackContentInformation>?).isNullOrEmpty()) {
                    val audioBook = AudioBook(
                        loanId = loanId,
                        productId = productId
                    )
                    (webResult.data as List<TrackContentInformation>?)!!.forEach { trackInfo ->
                        val matrix = trackInfo.distributionProcessingMatrix
                        // Only the first entry at each level of the nested processing map is used.
                        // For a matrix {K1: {P1: V1, P2: V2}, K2: …} the track gets K1, P1 and V1.
                        val processors = matrix.getValue(matrix.firstKey())
                        val distributionProcessing: Downloadable.DistributionProcessing =
                            Downloadable.DistributionProcessing(matrix.firstKey(), processors.firstKey(), processors.getValue(processors.firstKey()))
                        // productId is asserted non-null here, so a task built without one throws
                        // as soon as a track arrives. A null title becomes an empty audiobook
                        // title.
                        val audioTrack = Track(
                            loanId = loanId,
                            fileId = trackInfo.fileId,
                            productId = productId!!,
                            primaryContent = trackInfo.primaryContent,
                            estimatedFileSize = trackInfo.filesize,
                            distributionProcessing = distributionProcessing.distributionProcessing,
                            processor = distributionProcessing.processor,
                            processorVersions = distributionProcessing.processorVersions,
                            trackTitle = trackInfo.meta.trackTitle,
                            trackNumber = trackInfo.meta.trackNumber,
                            duration = trackInfo.meta.duration,
                            audioBookTitle = title ?: "",
                            available = trackInfo.available,
                        )
                        // New tracks have no file yet, so they always start under the first base
                        // directory.
                        audioTrack.filePathPrefix = audioTrack.downloadableBaseDirs.first().path
                        audioBook.sortedTracks.add(audioTrack)
                    }
                    result = ApiResult(
                        audioBook, null
                    )
                    return TaskStatus.SHOULD_CONTINUE
                } else {
                    // On failure result wraps the whole web result, so observers see the server's
                    // outcome rather than an AudioBook.
                    result = ApiResult(
                        webResult, null as Any?
                    )
                    return TaskStatus.ERROR
                }
            }
    }
}
