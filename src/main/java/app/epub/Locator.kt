package app.epub

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import java.io.Serializable

/**
 * A point in a publication: the resource href, its media type, a title for display and the
 * [Locations] inside that resource. Passed between screens in intent extras.
 */
data class Locator(
    val href: String,
    val type: String,
    val title: String? = null,
    val locations: Locations? = null,
    val text: String? = null
) : Serializable {
    companion object {
        /**
         * A locator for the start of a linked resource, or of the element its '#' part names.
         * A link without an href gives null.
         */
        fun fromLink(link: Link, title: String): Locator? {
            val href = link.href ?: return null
            val fragment = href.substringAfter("#", "").ifEmpty { null }
            return Locator(href, link.typeLink ?: "", title, Locations(fragment = fragment, progression = 0.0))
        }
    }
}
