/*
 * Wraps the banner's suspending image load as a callable object that returns whatever
 * loadBannerImage produces.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner

// Continuation for BookmarkBanner.loadBannerImage.
class BookmarkBannerContinuation(
    private val banner: BookmarkBanner
) {
    suspend operator fun invoke(): Any? {
        return banner.loadBannerImage()
    }
}
