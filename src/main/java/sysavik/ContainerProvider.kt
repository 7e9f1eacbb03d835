package sysavik

import app.content.decrypt.ContentServer
import app.log.AppLog

/**
 * The content server of a preview: the sample is stored as downloaded, not encrypted, so its
 * files are served as they are (ContentServer's flag 'encrypted' is the one that does that).
 */
object ContainerProvider {
    @JvmStatic
    fun create(publicationFileName: String): ContentServer {
        AppLog.logVerboseWithTag("ContainerProvider", "Plain content server for $publicationFileName")
        return ContentServer().apply { encrypted = true }
    }
}
