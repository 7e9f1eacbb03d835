/*
 * Refreshes the activity's pager state first, then persists reading progress.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

internal suspend fun epubResumeCoroutine(activity: EpubActivity) {
    activity.updatePagerState()
    activity.persistProgress()
}
