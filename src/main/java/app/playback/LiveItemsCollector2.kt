/*
 * Works like the track-update collector but for download statuses, handing each value to a
 * PlaybackFlowCollector created with 1 instead of 0.
 */
package app.playback

import app.flow.IndexedFlow
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import kotlinx.coroutines.CoroutineScope

class LiveItemsCollector2(private val service: PlaybackService) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        IndexedFlow(service.audioBooksProvider.downloadStatuses, 7).collect(PlaybackFlowCollector(service, 1))
    }
}
