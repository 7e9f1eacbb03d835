package app.download

import app.content.decrypt.ContentServer
import java.io.File
import java.io.InputStream

/****
 * Opens a content stream for the given file
 * @param  streamOpener     service object
 * @param  file             File to open to stream content
 */
class FileStreamOpenJob(streamOpener: ContentServer, file: File) {

    private val streamOpener = streamOpener
    private val file = file

    /**
     * The returned stream is open. The caller owns it and must close it.
     */
    internal fun run(): InputStream {
        return streamOpener.openStream(file.absolutePath, false)
    }
}
