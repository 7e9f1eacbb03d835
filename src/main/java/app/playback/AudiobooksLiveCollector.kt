/*
 * Receives each emitted list of media items, keeps the latest list and tells the playback service
 * how many session children there now are.
 */
package app.playback

import androidx.media3.common.MediaItem
import app.log.AppLog
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService

class AudiobooksLiveCollector(private val service: PlaybackService) : suspend (List<MediaItem>) -> Unit {
    private var mediaItems: List<MediaItem>? = null

    override suspend operator fun invoke(items: List<MediaItem>) {
        mediaItems = items
        AppLog.logInfoWithTag("PlaybackService", "audiobooksLiveFlow; mediaItems: " + items.size)
        service.notifySessionChildrenChanged(items.size)
    }
}
