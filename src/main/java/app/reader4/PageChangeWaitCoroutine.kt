/*
 * Suspends until the activity's waitForPageChange returns.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

internal suspend fun pageChangeWaitCoroutine(activity: EpubActivity) {
    activity.waitForPageChange()
}
