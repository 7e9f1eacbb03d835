package titledetails

import app.covers.CoverRequest
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * The header of a title as ProductDetailViewModel2 builds it from the short product: cover, series
 * text, teasers, title, authors, narrators ("Read by ..."), format and ids. productSource is the
 * root product (a magazine's title), audiobookId the latest available issue.
 */
class DetailHeaderState(
    @JvmField val coverViewData: CoverRequest,
    @JvmField val subtitle: String?,
    @JvmField val teasers: List<String>,
    @JvmField val title: String,
    @JvmField val author: String?,
    @JvmField val extraText: String?,
    @JvmField val selleVex: ProductShort_OLD.SelleVex,
    @JvmField val productId: String?,
    @JvmField val productSource: String?,
    @JvmField val audiobookId: String?,
) {
    val format: ProductShort_OLD.SelleVex get() = selleVex

    /** The authors one by one. */
    val authors: List<String>? get() = author?.split(", ")
}
