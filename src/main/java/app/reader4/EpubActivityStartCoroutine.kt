/*
 * Launches a coroutine in the activity's lifecycle scope that animates the bookmark banner out,
 * returning its Job.
 */
package app.reader4

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner
import kotlinx.coroutines.launch

internal fun EpubActivity.EpubActivityStartCoroutine() = lifecycleScope.launch {
    BookmarkBanner.animateOut(binding.bookmarkBanner)
}
