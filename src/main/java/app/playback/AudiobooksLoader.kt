/*
 * Collects the provider's list updates, flattens each list of books into all their track media
 * items in order, and passes every flattened list to one AudiobooksLiveCollector.
 */
package app.playback

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class AudiobooksLoader(private val service: PlaybackService) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val collector = AudiobooksLiveCollector(service)
        service.audioBooksProvider.listUpdates.map { books -> books.flatMap { it.trackMediaItems } }.collect(FlowCollector { collector(it) })
    }
}
