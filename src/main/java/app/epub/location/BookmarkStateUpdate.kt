/*
 * Shows whether the current page is bookmarked by swapping the toolbar toggle icon. For reflowable
 * publications it also sets the ribbon's shown flag and its alpha to match.
 */
package app.epub.location

import androidx.core.content.ContextCompat
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.bravato.BorrowBoxLibrary.R
import kotlin.reflect.g0_2

/**
 * Actualiza el icono del marcador y el indicador de marcador vertical.
 */
class BookmarkStateUpdate(private val activity: R2EpubActivity) {
    suspend fun execute() {
        val webView = activity.pager().currentFragment
            ?.currentWebView
        // With no current fragment or web view the chain is null and the elvis falls back to
        // false, so the plus-outline icon is shown.
        val isBookmarked = webView
            ?.updateBookmarkProgress(null) ?: false

        activity.menuBookmarkToggle?.setIcon(
            ContextCompat.getDrawable(
                activity,
                if (isBookmarked) R.drawable.bookmark_minus
                else R.drawable.bookmark_plus_outline
            )
        )

        if (g0_2.isReflowable(activity.session().publication)) {
            // The ribbon is visible only when the page is bookmarked and the web view reports its
            // vertical bookmark position reached. A null web view counts as false.
            val visiblePositionIndicator = isBookmarked &&
                    webView?.verticalBookmarkPositionReached ?: false

            // The flag is assigned only when it differs, so an equal value is never written again.
            if (activity.bookmarkRibbonShown.value != visiblePositionIndicator) {
                activity.bookmarkRibbonShown.value = visiblePositionIndicator
            }

            // Alpha 0 hides the ribbon while it keeps its place in the layout.
            activity.binding.bookmarkRibbon.setAlpha(
                if (visiblePositionIndicator) 1f else 0f
            )
        }
    }
}
