/*
 * Turns PerformerLoader's nullable single-performer lookup into one that returns a Performer or
 * throws.
 */
package app.callback

import com.calvano.digital.library.mobile.android.entity.model.Performer
import kotlin.coroutines.cancellation.CancellationException

class LoadPerformerOnce(private val loader: PerformerLoader, private val id: Int) {

    suspend operator fun invoke(): Performer {
        try {
            return checkNotNull(loader.loadPerformer(id))
        } catch (exception: CancellationException) {
            // Cancellation passes through unchanged. Anything else, including checkNotNull's error
            // on null, becomes IllegalArgumentException.
            throw exception
        } catch (exception: Exception) {
            throw IllegalArgumentException("Unable to load performerDetails", exception)
        }
    }
}
