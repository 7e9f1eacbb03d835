package app.playback

import androidx.media3.common.MediaItem
import app.log.AppLog
import com.google.android.gms.common.wrappers.a_2

/**
 * Starts at the saved track and offset when the first item's book has stored progress.
 */
class MediaItemsLoader(
    private val mediaItems: List<MediaItem>,
    private val player: ExtendedExoPlayerImpl,
    private val restart: Boolean
) {

    suspend operator fun invoke(){
        // If the media metadata or its key is missing, we can't get the progress
        // and fall back to a plain load.
        val progress = mediaItems.firstOrNull()?.mediaMetadata?.run {
            // If we can't find the book with media metadata key, we can't get the progress
            // and fall back to a plain load.
            val key = a_2.getProductId(this) ?: return@run null
            val book =
                player.audioBooksProvider.findAudioBook(key)?.audioBook
                    ?: return@run null

            val productId = book.productId ?: return@run null
            val progress =
                player.progressStore.getProgressByProductId(productId)

            // we can only sync if we have a progress.
            progress?.let { book to it }
        }

        progress?.let {
            AppLog.logInfoWithTag(
                "ExtendedExoPlayerImpl",
                "setMediaItems; lastplayback position ${progress.second.majorPosition} / ${progress.second.minorPosition}"
            )

            // setMediaItems takes milliseconds, so targetPosition is multiplied by 1000 below; for
            // example, 90 becomes 90000.
            val syncResult = player.checkTarget(progress.first, progress.second)
            // find corresponding mediaItem for syncResult.track
            val mediaItemIndex = mediaItems.indexOfFirst {
                // A null sync track matches only items whose metadata file id is also null.
                com.google.android.gms.common.wrappers.CollectionUtils.getMediaId(it.mediaMetadata) == syncResult.track?.fileId
            }

            // if mediaItem doesn't exist on the list, the sync failed and we fall back below.
            if (mediaItemIndex >= 0) {
                // We have the correct mediaItem (track) and can set the offset for restoration
                player.setMediaItems(
                    mediaItems,
                    mediaItemIndex,
                    // SEEK TO TARGET
                    syncResult.targetPosition * 1000
                )
                // Return so the fallback below does not load the items a second time.
                return
            }
        }

        // there was no sync, we can revert back to just loading the mediaItems
        player.syncProgress(mediaItems)
        // On the fallback path, progress is synced first, then the items load with the caller's
        // restart flag.
        player.superSetMediaItems(mediaItems, restart)
    }
}
