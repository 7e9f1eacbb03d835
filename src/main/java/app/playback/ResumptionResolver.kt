/*
 * Builds the items and start position for resuming playback from the latest saved audiobook
 * progress. It loads the book for that progress and keeps only track items whose download has
 * finished. It then finds the item for the saved track and turns the saved fraction into
 * milliseconds. If that fails and the incoming result is also empty, it returns one placeholder
 * item titled with an error string chosen by resultType. A non-empty incoming result is returned
 * unchanged.
 */
package app.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaSession
import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors
import app.flow.ProgressRepositoryImpl
import app.geofence.LibraryUtils
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.common.wrappers.a_2
import kotlinx.coroutines.CoroutineScope

/**
 * result and resultType start as the caller's defaults. Failed steps change only resultType, and
 * only a full match replaces result.
 */
class ResumptionResolver(
    private val owner: CustomMediaLibrarySessionCallback,
    private var result: MediaSession.MediaItemsWithStartPosition,
    private var resultType: PlaybackType
) : suspend (CoroutineScope) -> MediaSession.MediaItemsWithStartPosition {
    override suspend operator fun invoke(scope: CoroutineScope): MediaSession.MediaItemsWithStartPosition {
        val repository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getSessionManager() as ProgressRepositoryImpl
        // With no audiobook progress, everything below is skipped, and the passed-in result
        // decides the outcome.
        val progress = repository.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Audiobook)

        progress?.let { prog ->
            AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onPlaybackResumption; progress found for product " + prog.productId)
            val loadedBook = owner.serviceLocator.fetchBookSync(prog.productId)
            if (loadedBook == null) {
                // The book for the saved product could not be loaded.
                resultType = PlaybackType.LOAN
            } else {
                AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onPlaybackResumption; fetched book with id " + loadedBook.product.id)
                val audioBook = loadedBook.audioBook
                // majorPosition picks the track. A missing track sets the TRACK error type.
                val track = audioBook.getTrack(prog.majorPosition)
                if (track == null) {
                    resultType = PlaybackType.TRACK
                } else {
                    AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onPlaybackResumption; found finished track " + prog.majorPosition)
                    val updatedItems = ArrayList<MediaItem>()
                    for (item in loadedBook.getTrackMediaItems()) {
                        // Only downloaded tracks are kept, so indexInItems counts within this
                        // filtered list, not the book's full track list.
                        if (a_2.isDownloadFinished(item.mediaMetadata)) {
                            updatedItems.add(item)
                        }
                    }
                    // Track media ids have the form "<loanId>-<majorPosition>". A null loan id
                    // matches no item, so the error type becomes TRACK.
                    val expectedLoanId = audioBook.loanId?.let { it + "-" + prog.majorPosition }
                    val indexInItems = updatedItems.indexOfFirst { it.mediaId == expectedLoanId }
                    if (indexInItems < 0) {
                        resultType = PlaybackType.TRACK
                    } else {
                        // The track duration is treated as seconds, so it is scaled to
                        // milliseconds.
                        val trackDurationMillis = track.duration * 1000
                        // minorPosition is used as a fraction of this track. For example, 0.25 of
                        // a 120 s track gives 0.25 * 120000 = 30000 ms.
                        val calculatedPosition = (prog.minorPosition * trackDurationMillis.toDouble()).toLong()
                        AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onPlaybackResumption; productid " + prog.productId + " targetIndex " + indexInItems + " targetPosition " + calculatedPosition + " ")
                        result = MediaSession.MediaItemsWithStartPosition(updatedItems, indexInItems, calculatedPosition)
                    }
                }
            }
        }

        AppLog.logInfoWithTag("CustomMediaLibrarySessionCallback", "onPlaybackResumption; result size " + result.mediaItems.size)
        // The caller's original items still pass here when resolution failed, as long as they are
        // non-empty.
        if (LibraryUtils.isNotEmpty(result.mediaItems)) {
            return result
        }

        // Each error type maps to a string resource id, which becomes the placeholder item's
        // title.
        val resIdString = when (resultType) {
            PlaybackType.GENERIC -> 2132082848
            PlaybackType.LOAN -> 2132082849
            PlaybackType.TRACK -> 2132082850
        }
        AppLog.reportWarningWithTag(
            "CustomMediaLibrarySessionCallback",
            "onPlaybackResumption; No media to resume. Error type " + resultType
        )
        // The placeholder has a fixed media id and file URI and starts at index 0, position 0.
        return MediaSession.MediaItemsWithStartPosition(
            listOf(
                MediaItem.Builder()
                    .setMediaId("ResumptionErrorId")
                    .setUri("file://ResumptionErrorId")
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(AppContext.requireContext().getString(resIdString))
                            .build()
                    )
                    .build()
            ),
            0,
            0L
        )
    }
}
