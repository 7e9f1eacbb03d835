/*
 * Collects track updates wrapped in an IndexedFlow built with 7 and hands each value to a
 * PlaybackFlowCollector created with 0.
 */
package app.playback

import app.flow.IndexedFlow
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import kotlinx.coroutines.CoroutineScope

class LiveItemsCollector(private val service: PlaybackService) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        IndexedFlow(service.audioBooksProvider.trackUpdates, 7).collect(PlaybackFlowCollector(service, 0))
    }
}
