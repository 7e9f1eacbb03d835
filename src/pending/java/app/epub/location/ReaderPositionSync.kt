package app.epub.location

import app.context.AppComponent
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import dagger.hilt.EntryPoints

/**
 * Informa de la publicación actual a la analítica del lector.
 */
class ReaderPositionSync(private val activity: R2EpubActivity) {
    suspend fun execute() {
        // The entry point is fetched on each call. It reports the session's current publication.
        EntryPoints.get(activity, AppComponent::class.java)
            .readerAnalytics()
            .reportSmilFound(activity.session().publication)
    }
}
