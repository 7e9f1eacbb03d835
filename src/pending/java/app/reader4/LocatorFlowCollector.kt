package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Updates the page label.
 *
 */
private suspend fun EpubActivity.LocatorFlowCollector() =
    readerViewModel.locatorFlow.collectLatest { LocatorObserverCoroutine(it, this) }
