/*
 * Builds and launches a plain-text share that recommends a loaded product. The invoke operator
 * reads the user profile and the library name from app-wide Hilt entry points, then joins the
 * authors and picks a subject by product type. It asks ShareTextBuilder for the body. It returns
 * false without sharing when the product is missing, when running in a test lab, or when no body
 * can be built, and returns true once the chooser is started.
 */
package app.beltetro

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.account.LoginRepository
import app.account.SyncRepository
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import app.context.AppComponent
import app.context.AppContext
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException

class ShareRecommendation(
    private val context: Context,
    private val detail: ProductDetail?
) {
    /**
     * Returns whether a share chooser was started; it suspends because
     * ShareTextBuilder.buildShareText is a suspend function.
     */
    suspend operator fun invoke(): Boolean {
        if (detail == null) {
            AppLog.reportWarning("Can't share now, because book isn't loaded yet!")
            return false
        }



        if (ConnectivityChecker.isRunningInTestLab()) {
            AppLog.logInfo("Disabled sharing because of testlab runner")
            return false
        }

        AppLog.logDebug("Trying to share ${detail.title}")
        val cacheStore = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getCacheStore()
        // The cache store is cast to SyncRepository to read the user profile; a null profile
        // leaves the user's name empty in both subject and body.
        val wishlist = (cacheStore as SyncRepository).getWishlistIfChanged()
        val settings = EntryPointAccessors.fromApplication(context, AppComponent::class.java).getSettings()
        // With no login, or a login whose site name is null, the body names "Unknown library".
        val login = (settings as LoginRepository).getLoginDetails() as LoginDetails?
        val libraryName = login?.siteName ?: "Unknown library"
        val productShort = detail.productShort
        val bookName = productShort.title
        var authors = StringBuilder()
        try {
            // Joins author names with ", ": authors A and B give "A, B", and no authors give an
            // empty string.
            val itr = detail.authors.iterator()
            if (itr.hasNext()) {
                authors.append(itr.next().toString())
                while (itr.hasNext()) {
                    authors.append(", ")
                    authors.append(itr.next().toString())
                }
            }
        } catch (e: IOException) {
            throw AssertionError(e)
        }
        val authorsStr = authors.toString()
        val resources = context.resources
        val emailName = wishlist?.let {
            it.displayName.ifBlank { it.email }
        } ?: ""
        // Audiobook and ebook subjects take the name, the authors and the user; magazine subjects
        // leave out the authors. Any other type gets no title, so the fixed subject set below
        // stays.
        val title = when (detail.selleVex) {
            ProductShort_OLD.SelleVex.Audiobook -> String.format(
                AppContext.getString2(R.string.share_title_recommend_audio),
                bookName, authorsStr, emailName
            )
            ProductShort_OLD.SelleVex.Book -> String.format(
                AppContext.getString2(R.string.share_title_recommend_ebook),
                bookName, authorsStr, emailName
            )
            ProductShort_OLD.SelleVex.MagazineIssue, ProductShort_OLD.SelleVex.Magazine -> String.format(
                AppContext.getString2(R.string.share_title_recommend_magazine),
                bookName, emailName
            )
            else -> null
        }
        val resources2 = context.resources
        // The detail URL argument is passed empty. A null body means the library's friendly link
        // is blank, so the user sees a toast and nothing is shared.
        val shareStr = ShareTextBuilder.buildShareText(
            context,
            detail,
            wishlist,
            bookName,
            authorsStr,
            "",
            libraryName
        )
            ?: run {
                Toast.makeText(
                    context,
                    R.string.share_recommendation_known_problem,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            }
        resources.let {
            val str = "text/plain"
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = str
            // The fixed subject is a fallback; putExtra with the same key replaces it when a typed
            // title exists.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Storyshelf Recommendation")
            if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, shareStr)
            context.startActivity(
                Intent.createChooser(
                    intent,
                    AppContext.getString2(R.string.share_send_chooser_title)
                )
            )
            return true
        }
    }
}
