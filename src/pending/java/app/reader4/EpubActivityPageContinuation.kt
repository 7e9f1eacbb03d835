/*
 * Suspending helper that calls resolveSpread with the argument 0.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

private suspend fun EpubActivity.EpubActivityPageContinuation() {
    resolveSpread(0)
}
