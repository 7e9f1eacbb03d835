/*
 * Carries out a jump requested through bundle extras. It closes the reader if the publication is
 * not open, otherwise it syncs to a chapter, a chapter progression or a page.
 */
package app.reader4

import android.os.Bundle
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

class PendingJumpHandler(
    private val activity: EpubActivity,
    private val extras: Bundle
) {

    suspend fun run() {
        when {
            !activity.session().isPublicationOpen -> {
                // No jump-pending flag is set on this path.
                activity.closeReader()
            }
            else -> {
                activity.pager().fragmentJumpPending = true
                // Chapter takes precedence over page. With neither key present, the pending flag
                // is still set but no sync starts.
                when {
                    extras.containsKey("chapter") -> {
                        when {
                            extras.containsKey("progress") -> {
                                activity.startSync(ChapterProgression(extras.getInt("chapter"), extras.getDouble("progress")), false)
                            }
                            else -> {
                                activity.startSync(Chapter(extras.getInt("chapter")), false)
                            }
                        }
                    }
                    extras.containsKey("page") -> {
                        activity.startSync(Page2(extras.getInt("page")), false)
                    }
                }
            }
        }
    }
}
