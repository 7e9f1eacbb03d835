/*
 * Formats the recommendation body used by ShareRecommendation and picks one of three string
 * templates by product type. It reads the library's friendly link through the app's Hilt entry
 * point and returns null when that link is blank, so callers must handle a missing body.
 */
package app.beltetro

import android.content.Context
import app.account.LibraryInfoRepository
import app.context.AppComponent
import app.context.AppContext
import app.proto.UserProfile
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import dagger.hilt.android.EntryPointAccessors
import org.joda.time.DateTime

object ShareTextBuilder {
    suspend fun buildShareText(
        context: Context,
        detail: ProductDetail,
        wishlist: UserProfile?,
        bookName: String,
        author: String,
        detailUrl: String,
        libName: String
    ): String? {
        // Uses the profile's display name, falls back to its email when the name is blank, and
        // gives an empty string with no profile.
        val emailName = (wishlist?.let {
            it.displayName.ifBlank { it.email }
        }) ?: ""
        val productShort = detail.productShort
        // Narrators appear only in the audiobook template; a null value becomes "unknown".
        val narratorsAsString = productShort.getNarratorsAsString() ?: "unknown"
        val requestQueue = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getRequestQueue()
        val friendlyLink2 = (requestQueue as LibraryInfoRepository).getFriendlyLink2()
        if (friendlyLink2.isBlank()) {
            return null
        }
        // The book link is formatted from the friendly link and the product id.
        val bookUrl =
            AppContext.getStringFormatted(R.string.share_recommendation_url, friendlyLink2, detail.id)
        // The current year from the device clock is the last argument of each template.
        val currentYear = DateTime.now().year
        // Argument order must match each template's placeholders. Magazines drop the author and
        // narrator, and every type that is neither audiobook nor magazine falls through to the
        // ebook template.
        return if (detail.selleVex == ProductShort_OLD.SelleVex.Audiobook) {
            AppContext.getStringFormatted(
                R.string.share_recommendation_audiobook,
                emailName,
                bookName,
                author,
                narratorsAsString,
                detailUrl,
                bookUrl,
                libName,
                currentYear
            )
        } else if (detail.selleVex == ProductShort_OLD.SelleVex.Magazine || detail.selleVex == ProductShort_OLD.SelleVex.MagazineIssue) {
            AppContext.getStringFormatted(
                R.string.share_recommendation_magazine,
                emailName,
                bookName,
                detailUrl,
                bookUrl,
                libName,
                currentYear
            )
        } else {
            AppContext.getStringFormatted(
                R.string.share_recommendation_ebook,
                emailName,
                bookName,
                author,
                detailUrl,
                bookUrl,
                libName,
                currentYear
            )
        }
    }
}
