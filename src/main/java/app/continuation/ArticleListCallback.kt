/*
 * Wraps deferred reactions as Function1 objects that other components call later with one
 * argument: an href chosen in an article list, a long-press flag from the audio player, or
 * progress fetched from the web. The article, track and progress callbacks take everything they
 * need through their constructors and act only when invoked. They open content, restart a track
 * download, or resume a suspended caller with the progress it should use. The progress callback
 * joins a callback-style fetch to coroutine code, and every path through it resumes the
 * continuation.
 */
package app.continuation

import app.audio.AudioPlayerController
import app.dialog.ArticleListBottomSheet
import app.download3.CancelReason
import app.log.AppLog
import app.reflow.ReaderTapSource
import com.calvano.digital.library.mobile.android.gui.reader.preload.TrackDownloadData
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlin.coroutines.resume
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlinx.coroutines.CancellableContinuation
import org.joda.time.DateTime
import progress.sync.ProgressLog

/**
 * Invoked by the article list sheet with the chosen href; items is read only for the count in the
 * log line.
 */
class ArticleListCallback(
    private val items: List<Link>,
    private val presenter: PdfLifeCyclePresenter,
    private val pageLink: ReaderTapSource,
    private val sheet: ArticleListBottomSheet
) : Function1<String, Unit> {
    override fun invoke(href: String) {
        AppLog.logVerboseWithTag(
            "BottomSheet", "Found ${items.size} articles. " +
                    "Jump to href: $href"
        )
        // Opens the article first and dismisses the sheet afterwards, so the sheet stays up until
        // the jump has been requested.
        presenter.activity.openArticle(href, pageLink)
        sheet.dismiss()
    }
}

/**
 * Restarts a track download from the player; the boolean passed in decides whether selectedTrack
 * or currentTrack is fetched.
 */
class TrackDownloadCallback(
    private val controller: AudioPlayerController,
    private val activity: AudioPlayerActivity,
    private val selectedTrack: Track,
    private val currentTrack: Track
) : Function1<Boolean, Unit> {
    override fun invoke(isLongPress: Boolean) {
        // Cancels any auto-download for the current track's loan, tagged as user interaction,
        // before a new download is started.
        controller.autoDownloadsController.cancelDownload(
            currentTrack.loanId,
            CancelReason.USER_INTERACTION
        )
        val productDetail = controller.productDetail
        val productShort = controller.productShort
        // Example: a long press on track 5 while track 3 plays downloads track 5, and a short
        // press downloads track 3 again. Both paths pass the same productShort and productDetail.
        if (isLongPress)
            com.google.firebase.heartbeatinfo.e_2.startDownloadService(
                activity,
                TrackDownloadData(selectedTrack, productShort, productDetail)
            )
        else
            com.google.firebase.heartbeatinfo.e_2.startDownloadService(
                activity,
                TrackDownloadData(
                    currentTrack,
                    productShort,
                    productDetail
                )
            )
    }
}

/**
 * Picks the progress a reader should resume from once the web fetch answers and hands it to the
 * coroutine suspended on continuation. Null means neither source has progress.
 */
class ProgressSyncCallback(
    private val bookId: String,
    private val localProgress: Progress?,
    private val continuation: CancellableContinuation<Progress?>
) : Function1<Progress?, Unit> {
    override fun invoke(webProgress: Progress?) {
        if (webProgress != null) {
            val logMessage = buildString {
                // createdTimeSeconds holds seconds, so it is multiplied by 1000 to give the
                // milliseconds DateTime expects; lastUpdateTimeMillis is already in milliseconds.
                append("ProgressSync(").append(DateTime(webProgress.lastUpdateTimeMillis)).append("): ")
                append("retrieved progress for $bookId from web; Major: ${webProgress.majorPosition}; Minor: ${webProgress.minorPosition}; C=${
                    DateTime(
                        webProgress.createdTimeSeconds * 1000L
                    )
                }")
            }
            AppLog.logDebugWithTag("ProgressSync", logMessage)
            ProgressLog.logProgress(logMessage)

            localProgress?.let { local ->
                val localProgressLogMessage = buildString {
                    append("ProgressSync(").append(DateTime(local.lastUpdateTimeMillis)).append("): ")
                    append("local progress found for $bookId. Checking local and web timestamps; C=${DateTime(
                        local.createdTimeSeconds * 1000L
                    )}")
                    append("\nprogress=$local")
                }
                AppLog.logDebugWithTag("ProgressSync", localProgressLogMessage)

                ProgressLog.logProgress(localProgressLogMessage)
                // Creation time is compared first, then update time. Example: web created at 200s
                // and local at 100s, with web updated at 5000ms and local at 4000ms, takes web.
                // With equal update times of 4000ms, local is kept.
                if (webProgress.createdTimeSeconds >= local.createdTimeSeconds) {
                    if (webProgress.lastUpdateTimeMillis > local.lastUpdateTimeMillis) {
                        AppLog.logDebugWithTag(
                            "ProgressSync",
                            "ProgressSync: web progress is newer. Taking web one."
                        )
                        continuation.resume(webProgress)
                    } else {
                        AppLog.logDebugWithTag(
                            "ProgressSync",
                            "ProgressSync: local progress is newer or same. Taking local one."
                        )
                        continuation.resume(local)
                    }
                } else {
                    // The web record was created before the local one, so local wins even if web
                    // was updated later.
                    AppLog.logDebugWithTag(
                        "ProgressSync",
                        "ProgressSync: local progress is newer or same. Taking local one."
                    )
                    continuation.resume(local)
                }
            } ?: run {
                // With no local record, web progress is used as is.
                AppLog.logDebugWithTag(
                    "ProgressSync",
                    "ProgressSync: no local progress for $bookId using the the one from web"
                )
                continuation.resume(webProgress)
            }
        } else {
            // Web returned nothing, so local progress is used, or null when there is none either.
            AppLog.logDebugWithTag("ProgressSync", "ProgressSync: no progress retrieved for $bookId from web")
            localProgress?.let { local ->
                val logMessage = "ProgressSync: no web progress for $bookId. Using local."
                AppLog.logDebugWithTag("ProgressSync", logMessage)
                ProgressLog.logProgress(logMessage)
                continuation.resume(local)
            } ?: run {
                val logMessage = "ProgressSync: no local or web progress for $bookId. Do nothing."
                AppLog.logDebugWithTag("ProgressSync", logMessage)
                ProgressLog.logProgress(logMessage)
                // Resumes with null rather than leaving the caller suspended.
                continuation.resume(null)
            }
        }
    }
}

class TypeRefinerCallback(
    private val descriptor: Any?
) : Function1<KotlinTypeRefiner, Any?> {
    override fun invoke(kotlinTypeRefiner: KotlinTypeRefiner): Any? {
        (descriptor as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor)?.let {
            kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getModule(it)
        }
        return null
    }
}

/** The controller's download controller, which for the player is the auto-downloads one. */
private val AudioPlayerController.autoDownloadsController: app.download3.AutoDownloadsController
    get() = AudioPlayerController.downloadController as app.download3.AutoDownloadsController
