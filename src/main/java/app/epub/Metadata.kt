package app.epub

import epub.PublicationLayout
import java.io.Serializable

/**
 * A publication's package metadata: its unique identifier, titles, languages and layout.
 */
class Metadata : Serializable {
    var identifier: String? = null
    var mainTitle: String? = null
    var languages: MutableList<String> = mutableListOf()
    var layout: PublicationLayout = PublicationLayout.Reflowable

    fun title(): String = mainTitle ?: ""
}
