/*
 * Moves the open book to a position given as one of three progress kinds: a chapter with a
 * progression, an absolute page, or a bare chapter. Each branch checks the chapter index against
 * the publication's reading order and returns without moving when it is out of range. It then logs
 * the request to AppLog and ProgressLog. Finally it builds a Locator from that reading-order
 * entry's href and type plus the publication title, and passes it to goToLocator.
 */
package app.reader4

import app.epub.Locations
import app.epub.Locator
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import progress.sync.ProgressLog

internal suspend fun EpubActivity.startSync(
    progress: com.google.firebase.b_2,
    skipTransition: Boolean,
) {
    when (progress) {
        is ChapterProgression -> {
            val totalChapters = session().publication.readingOrder.size
            val chapter = progress.chapter
            // Rejects negative indexes and any index at or past the reading order size, so the
            // list lookups below stay in bounds.
            if (chapter !in 0..<totalChapters) return // check chapter is valid
            val t =
                "setLocalBookProgress ChapterProgression chapter=${progress.chapter} " +
                        "progress=${progress.progression}"
            AppLog.logInfoWithTag("READER", t)
            ProgressLog.logProgress("EpA: $t", null)

            // A missing href or type becomes an empty string rather than failing.
            val url = session().publication.readingOrder[progress.chapter].href ?: ""
            val type = session().publication.readingOrder[progress.chapter].typeLink ?: ""
            val title = session().publication.metadata.title()
            val location = Locator(
                href = url,
                type = type,
                title = title,
                locations = Locations(progression = progress.progression),
            )
            goToLocator(
                location,
                skipTransition,
                false,
            )
        }

        is Page2 -> {
            val i = viewModel.countingResults
            // When no page counts exist yet, the page is treated as lying in chapter 0.
            val chapter = i?.getResourceIndexForPage(progress.page) ?: 0

            // Sums the page counts of every chapter indexed below the target one; this is 0 when
            // there are no counts.
            val pagesPastChapter =
                i?.pagesByIndex?.filter { it.key < chapter }?.values?.sum() ?: 0
            if (chapter !in 0..<session().publication.readingOrder.size) return
            // For example, with counts {0:10, 1:8, 2:12} and page 20 resolving to chapter 2, 18
            // pages come before it, so the target is page 2 of that chapter and the progression is
            // 2/12 ≈ 0.17. Without counts, any page from 1 up divides by 1 and is clamped to 1.0.
            val targetPage = (progress.page - pagesPastChapter).coerceAtLeast(0)
            val t = "setLocalBookProgress Page chapter=${chapter} targetPageIndex=${targetPage}"
            AppLog.logInfoWithTag("READER", t)
            ProgressLog.logProgress("EpA: $t", null)

            // A chapter missing from the page count map divides by 1, and the progression is kept
            // within the chapter.
            val progress = Locations(
                progression = ((targetPage).toDouble() /
                        (viewModel.countingResults?.pagesByIndex?.get(chapter) ?: 1))
                    .coerceIn(0.0, 1.0),
            )

            val url = session().publication.readingOrder[chapter].href ?: ""
            val type = session().publication.readingOrder[chapter].typeLink ?: ""
            val title = session().publication.metadata.title()
            val location = Locator(
                href = url,
                type = type,
                title = title,
                locations = progress,
            )
            goToLocator(
                location,
                skipTransition,
                false,
            )
        }

        is Chapter -> {
            val totalChapters = session().publication.readingOrder.size
            val chapter = progress.chapter
            if (chapter !in 0..<totalChapters) return // check chapter is valid

            val t = "setLocalBookProgress Chapter chapter=${progress.chapter}"
            AppLog.logInfoWithTag("READER", t)
            ProgressLog.logProgress("EpA: $t", null)

            val url = session().publication.readingOrder[progress.chapter].href ?: ""
            val type = session().publication.readingOrder[progress.chapter].typeLink ?: ""
            val title = session().publication.metadata.title()
            val location = Locator(
                href = url,
                type = type,
                title = title,
                locations = Locations(progression = 0.0),
            )
            // This branch always starts at progression 0.0 and passes no transition flags, so
            // goToLocator's defaults apply.
            goToLocator(location)
        }
    }
}
