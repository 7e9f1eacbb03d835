/*
 * Suspending helper that calls refreshLocators with a null argument.
 */
package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

private suspend fun EpubActivity.EpubActivityLocatorContinuation() { refreshLocators(null) }
