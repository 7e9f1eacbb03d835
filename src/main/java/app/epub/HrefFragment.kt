package app.epub

import java.io.Serializable

/**
 * A place inside a resource still to be shown: an element id (anchor), a search hit to highlight
 * (searchQuery, a position path) or a progression through the resource ("0.25"). skipScroll keeps
 * the page where it is for an anchor.
 */
data class HrefFragment(
    val anchor: String? = null,
    val searchQuery: String? = null,
    val progression: String? = null,
    val skipScroll: Boolean = false
) : Serializable
