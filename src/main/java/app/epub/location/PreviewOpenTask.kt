/*
 * Points the reader session at a preview of a product instead of a loan, opens it and starts the
 * session server. The session fields are filled in order because each step uses the one before it.
 * If pubBox comes back null the task returns false, and the fields set before it stay in place.
 */
package app.epub.location

import app.access.StorageDirs
import app.content.EpubContentOpener
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.google.android.gms.common.wrappers.PubBoxFactory
import sysavik.ContainerProvider

/**
 * Abre la vista previa de una publicación; devuelve false si no se pudo abrir.
 */
class PreviewOpenTask(
    private val activity: R2EpubActivity,
    private val previewId: String
) {
    suspend fun execute(): Boolean {
        val session = activity.session()
        val isTextViewMode = activity.isTextViewMode()
        session.apply {
            prepared = true
            productId = previewId
            loanId = null
            // With previewId "abc" the file name is "preview/abc", and the path is the app files
            // directory plus "/preview/abc".
            publicationFileName = "preview/" + previewId
            // For example, id "abc" gives previewDir/abc, where the sample was unpacked.
            publicationPath = "${StorageDirs.appFilesDir()}/" + publicationFileName
            container = ContainerProvider.create(publicationFileName!!)
            pubBox = PubBoxFactory.open(
                EpubContentOpener(container!!),
                publicationPath!!,
                previewId,
                true,
                isTextViewMode
            ) ?: return false
            publication = pubBox!!.publication
        }
        session.apply {
            publicationIdentifier = publication.metadata.identifier
        }
        // The server starts only after the publication and its identifier are set.
        session.startServer(previewId)
        return true
    }
}
