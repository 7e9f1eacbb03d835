package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.lifecycleScope

/**
 * launchWhenStarted runs the block only while started; preview readers never see the banner.
 */
internal fun EpubActivity.BookmarkBannerCoroutine() = lifecycleScope.launchWhenStarted {
    // Show bookmark banner
    if (!isPreview) {
        BookmarkBanner.animateIn(binding.bookmarkBanner)
    }

    touchExplorationEnabled = (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled
}
