/*
 * Suspending helper that resets the page label by passing zero for both the page and the page
 * count.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

private suspend fun EpubActivity.EpubActivityProgressContinuation() { updatePageLabel(0, 0) }
