package app.navigation2

import app.epub.Locator
import app.geofence.LibraryUtils
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.firebase.heartbeatinfo.e_2 as AppUtils
import java.util.LinkedList
import kotlin.math.abs

/**
 * Resolves spine-adjacent locators for navigation.
 *
 * Supports two modes:
 * - With a URL fragment (e.g. `#chapter-2`): looks up the ToC by stripping the fragment
 *   from the current href, then walks the reading order to find the adjacent spine item.
 * - Without a fragment: finds the current position in merged locators and returns the
 *   neighbouring locator.
 */
class LocatorResolver : LocatorLookup {

    /**
     * @param currentResourceUrl  Href of the currently visible spine resource.
     * @param direction           Requested navigation direction.
     * @param locators            Current locators (for fragment-free next/prev).
     * @param progression         Progression within the current spine item.
     * @param mergedLocators      All known locators.
     * @param readingOrder        Ordered list of spine resources.
     * @param tableOfContents     ToC entries.
     * @param defaultTitle        Fallback title when the spine item has none.
     * @param hasFragment         Pass `true` when the current URL contains a `#fragment`.
     */
    override fun findAdjacentLocator(
        currentResourceUrl: String,
        direction: PageDirection,
        locators: List<Locator?>,
        progression: Double,
        mergedLocators: LinkedList<Locator?>,
        readingOrder: ArrayList<Link?>,
        tableOfContents: ArrayList<Link?>,
        defaultTitle: String,
        hasFragment: Boolean
    ): Locator? {
        var currentResourceIndex = -1
        var targetLocator: Locator? = null

        if (hasFragment) {
            // ── Fragment path ────────────────────────────────────────────────
            // 1. Resolve the current href to its ToC entry, falling back to the first ToC entry.
            val currentSpineHref = readingOrder.find { currentResourceUrl.contains(it?.href.toString()) }
            val currentTocLink = currentSpineHref?.let { spineLinkPos ->
                var foundLink: Link? = null
                var position = readingOrder.indexOf(spineLinkPos)
                while (foundLink == null && position > -1) {
                    foundLink = (LibraryUtils.flattenLinks(tableOfContents, 0, null, 7) as List<Link>).find { tocLink ->
                        stripFragment(tocLink.href) == stripFragment(readingOrder[position]?.href)
                    }
                    position--
                }
                foundLink
            } ?: tableOfContents.firstOrNull()

            // 2. Walk deduplicated reading order to find adjacent entry.
            val normalizedLinks = readingOrder.distinctBy { link -> stripFragment(link?.href) }

            // The first spine entry whose href matches the current URL wins; stays -1 when none
            // does.
            for ((index, tocLink) in normalizedLinks.withIndex()) {
                if (AppUtils.urlsMatch(currentResourceUrl, tocLink?.href)) {
                    currentResourceIndex = index
                    break
                }
            }

            val targetIndex = currentResourceIndex + direction.offset

            // Both bounds are checked, so the first or last spine item, or an unmatched URL,
            // yields null rather than wrapping or clamping.
            if (currentResourceIndex >= 0 && targetIndex >= 0 && targetIndex < normalizedLinks.size) {
                val neighbour = normalizedLinks[targetIndex]
                // The neighbour's own title is preferred; defaultTitle is only used when it has
                // none.
                targetLocator = neighbour?.let { Locator.fromLink(it, it.title ?: defaultTitle) }
            }

            return targetLocator

        } else {
            // ── No-fragment path ─────────────────────────────────────────────
            // Try to use the current locator directly.
            val currentLocator: Locator? = if (direction == PageDirection.NEXT)
                // NEXT steps on from the last visible locator and other directions from the first,
                // so the move skips past everything on screen.
                locators.lastOrNull()
            else
                locators.firstOrNull()

            if (currentLocator == null) {
                // Fall back to progression-based ToC lookup.
                val currentItemIdx = indexInTableOfContents(
                    currentResourceUrl, progression, readingOrder, mergedLocators, tableOfContents
                )
                // No ToC entry could be resolved, so there is nothing to step from.
                if (currentItemIdx == -1) return null

                var localCurrentLocatorIdx = -1
                // Scanning from the end picks the last merged locator with the ToC href when
                // several share it.
                mergedLocators.listIterator(mergedLocators.size).let { iterator ->
                    while (iterator.hasPrevious()) {
                        if (iterator.previous()?.href == tableOfContents[currentItemIdx]?.href) {
                            // After previous(), nextIndex() is the index of the element just
                            // returned.
                            localCurrentLocatorIdx = iterator.nextIndex()
                            break
                        }
                    }
                }

                if (localCurrentLocatorIdx != -1) {
                    // A negative offset is clamped to 0, so going back first targets the matched
                    // locator itself, e.g. match at 4 gives 4 for a backward step and 5 for an
                    // offset of 1.
                    val idx = localCurrentLocatorIdx + direction.offset.coerceAtLeast(0)
                    targetLocator = mergedLocators.getOrNull(idx)

                    // Same resource at the same progression: step once more in the requested direction.
                    val isRepeatingLocator =
                        AppUtils.urlsMatch(currentResourceUrl, targetLocator?.href) &&
                        targetLocator?.locations?.progression?.let { abs(it - progression) < 1e-9 } == true
                    // The target is the page already shown, so the unclamped offset is applied
                    // from the match; leaving the list returns null.
                    if (isRepeatingLocator) {
                        targetLocator = mergedLocators.getOrNull(
                            localCurrentLocatorIdx + direction.offset
                        ) ?: return null
                    }
                }
            } else {
                // Walk the merged list to find the neighbour of [currentLocator].
                var temp: Locator? = null
                var lastLocator: Locator? = null

                val iterator = mergedLocators.iterator()
                while (temp == null && iterator.hasNext()) {
                    val locator = iterator.next()
                    // Matches by equals(), and the loop stops at the first equal entry.
                    if (locator == currentLocator) {
                        temp = if (direction == PageDirection.NEXT) {
                            // At the end of the list NEXT returns the current locator itself, not
                            // null.
                            if (iterator.hasNext()) iterator.next() else locator
                        } else {
                            // Null when the current locator is the first entry.
                            lastLocator
                        }
                    }
                    lastLocator = locator
                }
                targetLocator = temp
            }

            return targetLocator?.copy()?.also { locator ->
                if (locator.href.contains("#")) {
                    locator.locations?.apply {
                        // For "ch2.xhtml#sec1" the fragment becomes "#sec1".
                        this.fragment = "#${locator.href.substringAfter("#", locator.href)}"
                    }
                }
            }
        }
    }

    /**
     * Returns the index of [currentResourceUrl] in the ToC.
     * Falls back through: merged locators → reading order spine → first of merged locators.
     */
    fun indexInTableOfContents(
        currentResourceUrl: String,
        progression: Double,
        readingOrder: List<Link?>,
        mergedLocators: LinkedList<Locator?>,
        tableOfContents: List<Link?>
    ): Int {
        // A blank URL can never match, so -1 is returned at once.
        if (currentResourceUrl.isBlank()) return -1

        var index: Int
        // Latest locator on this resource at or before the reading position, e.g. starts 0.0, 0.4,
        // 0.7 at progression 0.5 picks 0.4.
        mergedLocators.lastOrNull { existingLocator ->
            val existingProgression = existingLocator?.locations?.progression
            AppUtils.urlsMatch(currentResourceUrl, existingLocator?.href)
                    && existingProgression != null && existingProgression <= progression
        }.let { matchingLocator ->
            index = matchingLocator?.let { locator ->
                tableOfContents.indexOfFirst {
                    // ToC hrefs are compared exactly, fragment included.
                    it?.href == locator.href
                }
            } ?: -1
        }
        if (index == -1) {
            val currentSpineIndex = readingOrder.indexOfLast {
                AppUtils.urlsMatch(currentResourceUrl, it?.href)
            }

            if (currentSpineIndex >= 0) {
                // Starts at the previous spine item (0 for the first) and walks back to 0, e.g.
                // index 3 checks 2, 1, 0.
                var last = currentSpineIndex - 1
                if (last < 0) last = 0
                repeat(last + 1) { offset ->
                    val resourceIndex = last - offset
                    // Drops any fragment; an href without '#' is kept whole.
                    val href = readingOrder[resourceIndex]?.href
                        ?.substringBefore("#", readingOrder[resourceIndex]?.href.toString())
                    if (href != null) {
                        var matchingLocator: Locator? = null
                        mergedLocators.lastOrNull { existingLocator ->
                            AppUtils.urlsMatch(href, existingLocator?.href)
                        }.let { loc -> matchingLocator = loc }
                        index = matchingLocator?.let { locator ->
                            tableOfContents.indexOfFirst { it?.href == locator.href }
                        } ?: -1
                        // The nearest earlier spine item with a ToC match wins.
                        if (index != -1) return index
                    }
                }
            }

            // Then tries exact spine hrefs, backward from the current item first, then forward.
            if (index == -1 && currentSpineIndex >= 0) {
                // Walk backward from current position to find a spine item with a ToC entry.
                var tocIndex = currentSpineIndex
                while (tocIndex >= 0) {
                    val found = tableOfContents.indexOfFirst {
                        it?.href == readingOrder[tocIndex]?.href
                    }
                    if (found != -1) return found
                    tocIndex--
                }

                // Walk forward from current position.
                var forwardIdx = currentSpineIndex
                while (forwardIdx < readingOrder.size) {
                    val found = tableOfContents.indexOfFirst {
                        it?.href == readingOrder[forwardIdx]?.href
                    }
                    if (found != -1) return found
                    forwardIdx++
                }
            }

            // Last resort is the first merged locator; stays -1 when the list is empty or it has
            // no ToC entry.
            if (index == -1) {
                var matchingLocator: Locator? = null
                mergedLocators.firstOrNull().let { loc -> matchingLocator = loc }
                index = matchingLocator?.let { locator ->
                    tableOfContents.indexOfFirst { it?.href == locator.href }
                } ?: -1
            }
        }
        return index
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun stripFragment(href: String?) = href?.substringBefore("#", href ?: "")
}
