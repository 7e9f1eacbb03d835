package app.callback

import com.calvano.digital.library.mobile.android.entity.model.Performer

class LoadPerformerOnce(private val loader: PerformerLoader, private val id: Int) {

    suspend operator fun invoke(): Performer {
        try {
            // A null performer fails checkNotNull and is reported as IllegalArgumentException.
            return checkNotNull(loader.loadPerformer(id))
        } catch (exception: Exception) {
            throw IllegalArgumentException("Unable to load performerDetails")
        }
    }
}
