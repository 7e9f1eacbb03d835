package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Updates the page label.
 *
 */
internal suspend fun EpubActivity.LocatorFlowCollector() =
    viewModel.visibleLocatorsState.collectLatest { LocatorObserverCoroutine(it, this) }
