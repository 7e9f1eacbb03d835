package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * launchWhenStarted runs the block only while started; age-restricted readers never see the
 * banner.
 */
private fun EpubActivity.BookmarkBannerCoroutine() = lifecycleScope.launchWhenStarted {
    // Show bookmark banner
    if (!readerPreferences().ageRestricted) {
        binding.bookmarkBanner.animateIn()
    }

    updateTouchExploration()
}
