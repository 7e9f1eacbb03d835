/*
 * Suspending helper that reapplies the reader background on the activity.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

private suspend fun EpubActivity.EpubActivityContinuation() { applyReaderBackground() }
