package app.navigation2

import app.epub.Locator
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import java.util.LinkedList

/**
 * Finds where the next or previous page turn lands in the book.
 */
interface LocatorLookup {
    fun findAdjacentLocator(
        currentResourceUrl: String,
        direction: PageDirection,
        locators: List<Locator?>,
        progression: Double,
        mergedLocators: LinkedList<Locator?>,
        readingOrder: ArrayList<Link?>,
        tableOfContents: ArrayList<Link?>,
        defaultTitle: String,
        hasFragment: Boolean
    ): Locator?
}
