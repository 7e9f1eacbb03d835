package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

/**
 * Pone el autor como subtítulo de la barra de herramientas
 * cuando canReflowCurrent() devuelve false.
 */
class AuthorSubtitleUpdate(
    private val activity: R2EpubActivity,
    private val media: PrintMedia
) {
    suspend fun execute() {
        // Runs only for content that cannot reflow and has a non-blank author. Otherwise the
        // existing subtitle is left as it was.
        if (!activity.reflowRepository.canReflowCurrent()
            && !media.author.isNullOrBlank()
        ) {
            activity.binding.toolbar.setSubtitle(media.author)
        }
    }
}
