package app.download

import app.content.decrypt.ContentServer
import java.io.File
import java.io.FileOutputStream

/****
 * Copies a file through the content server from source to destination
 * @param  streamOpener     service object
 * @param  source           Original file
 * @param  destination      Destination file
 */
class FileCopyJob(streamOpener: ContentServer, source: File, destination: File) {

    private val streamOpener = streamOpener
    private val source = source
    private val destination = destination

    /**
     * Returns the number of bytes copied. An existing destination is overwritten. Its parent
     * folder must already exist, because none is created here.
     */
    internal fun run(): Long {
        // Open the source stream through the content server
        val srcStream = streamOpener.openStream(source.absolutePath, false)
        val destFos = FileOutputStream(destination)
        destFos.use { outputFos ->
            srcStream.use { inputFile ->
                return inputFile.copyTo(outputFos, 8096)
            }
        }
    }
}
