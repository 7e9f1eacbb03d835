package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

/**
 * Prepara el PubBox de la publicación según el modo de vista de texto.
 */
class ContentLoadTask(
    private val activity: R2EpubActivity,
    private val media: PrintMedia
) {
    /**
     * The view mode is read at call time, and preparePubBoxNew's result is returned unchanged.
     */
    suspend fun execute() =
        activity.session().preparePubBoxNew(media, false, activity.isTextViewMode())
}
