package app.extraction

import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks a downloaded EPUB archive ([zipFile]) into [destFile], entry by entry, as the preview
 * download does; entries resolving outside the destination end the extraction and keep the archive.
 * The files stay as downloaded (the content server decrypts them when read).
 */
class ZipExtractor(
    private val zipFile: File,
    private val destFile: File,
    val downloadable: Downloadable,
) : () -> Unit {
    val tag: String = "ZipInputStream"

    override fun invoke() {
        destFile.mkdirs()
        val destinationCanonicalDir = destFile.canonicalPath
        ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                val destinationFile = File(destFile, entry.name)
                if (destinationFile.canonicalPath != destinationCanonicalDir && !destinationFile.canonicalPath.startsWith(destinationCanonicalDir + File.separator)) return
                if (entry.isDirectory) {
                    destinationFile.mkdirs()
                } else {
                    destinationFile.parentFile?.mkdirs()
                    destinationFile.outputStream().use { zipIn.copyTo(it, 8096) }
                }
                entry = zipIn.nextEntry
            }
        }
        // As in the preview download, the archive goes once every entry is written.
        zipFile.delete()
    }
}
