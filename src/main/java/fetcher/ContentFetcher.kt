package fetcher

import app.container.Container
import app.epub.PublicationContainer
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Reads the files of the opened book for the local server. HTML documents get the reader's
 * styles and scripts put into their head on the way out.
 */
class ContentFetcher {
    lateinit var publication: PublicationContainer
    lateinit var container: Container
    lateinit var config: FetcherConfig

    /**
     * The book's file at filePath (relative to the book root) as a stream, null when the book has
     * none. A found translation arrives as an absolute filePath and is read from that file.
     */
    fun checkAndServeFile(filePath: String, requestedFile: String, isTranslation: Boolean): InputStream? {
        val translation = File(filePath)
        val stream = if (isTranslation && translation.isAbsolute && translation.isFile) {
            FileInputStream(translation)
        } else {
            container.openStream(filePath, false) ?: return null
        }
        val extension = filePath.substringAfterLast(".", "").lowercase()
        if (extension != "xhtml" && extension != "html" && extension != "htm") return stream
        val html = stream.use { String(it.readBytes(), Charsets.UTF_8) }
        return config.resourceLoader.inject(html, publication, isTranslation).byteInputStream(Charsets.UTF_8)
    }
}

/**
 * How the fetcher prepares documents.
 */
class FetcherConfig {
    lateinit var resourceLoader: ResourceLoader
}

/**
 * Puts the reader's styles and scripts (served by the local server under /styles and /scripts)
 * into a book document: the "before" style first in the head, the "after" style and the scripts
 * last. Fixed-layout books get their own set.
 */
class ResourceLoader {

    fun inject(html: String, publication: PublicationContainer, isTranslation: Boolean): String {
        val headStart = html.indexOf("<head")
        val headEnd = html.indexOf("</head>")
        if (headStart < 0 || headEnd < 0) return html
        val headOpenEnd = html.indexOf('>', headStart) + 1

        val scripts = SHARED_SCRIPTS + if (publication.isFixedLayout) FIXED_SCRIPTS else REFLOW_SCRIPTS
        val before: String
        val after: String
        if (publication.isFixedLayout) {
            before = style("fixed-before.css")
            after = ""
        } else {
            val direction = if (publication.readingProgression == "rtl") "rtl" else "ltr"
            before = "<meta name=\"viewport\" content=\"width=device-width, height=device-height, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />" +
                style("$direction-before.css")
            after = style(if (isTranslation) "$direction-after-translation.css" else "$direction-after.css") +
                style("fonts.css")
        }
        val end = after + scripts.joinToString("") { "<script type=\"text/javascript\" src=\"/scripts/$it\"></script>" }
        return html.substring(0, headOpenEnd) + before + html.substring(headOpenEnd, headEnd) + end + html.substring(headEnd)
    }

    private fun style(name: String) = "<link rel=\"stylesheet\" type=\"text/css\" href=\"/styles/$name\"/>"

    companion object {
        val SHARED_SCRIPTS = listOf("jquery-3.4.1.min.js", "jquery-resize.min.js", "search.js")
        val REFLOW_SCRIPTS = listOf("touchHandling.js", "utils.js", "text-scale-css.js")
        val FIXED_SCRIPTS = listOf("touchHandlingFixed.js", "utilsFixed.js", "autoviewport.js")
    }
}
