/*
 * Finds the reader's current chapter by matching the locator's href against the reflow links,
 * looks up that link's parent by id, and returns both titles and ids as a ChapterShortInfo.
 */
package app.reader4

import app.reflow.ChapterShortInfo
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/** Finds the current chapter link from the reading locator position. */
class CurrentLinkLookupRoutine(private val activity: EpubActivity) {

    suspend fun lookup(): ChapterShortInfo {
        val locator = activity.currentLocator(null)
        val reflow = activity.reflowRepository

        // An unmatched or null href leaves every field null.
        val currentLink = locator.href?.let { href -> reflow.links.firstOrNull { it.href == href } }
        val parentId = currentLink?.parentId
        val parentLink =
            currentLink?.let { parentId?.let { pid -> reflow.links.firstOrNull { it.id == pid } } }

        val chapterTitle = currentLink?.title
        val chapterId = currentLink?.id
        val parentTitle = parentLink?.title
        val parentChapterId = parentLink?.id

        // Without a parent, the current link's own id fills the parent id slot.
        return ChapterShortInfo(chapterTitle, parentTitle, chapterId, parentChapterId ?: currentLink?.id)
    }
}
