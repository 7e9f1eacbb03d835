/*
 * Delegates to the activity's navigatePage, passing false.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

private suspend fun readerHideCoroutine(activity: EpubActivity) {
    activity.navigatePage(false)
}
