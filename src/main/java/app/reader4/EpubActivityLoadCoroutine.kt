/*
 * Launches loadResourcesList in the activity's lifecycle scope and returns the Job, so a caller
 * can cancel the load.
 */
package app.reader4

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlinx.coroutines.launch

internal fun EpubActivity.EpubActivityLoadCoroutine() = lifecycleScope.launch { loadResourcesList() }
