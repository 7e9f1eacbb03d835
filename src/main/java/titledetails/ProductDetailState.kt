package titledetails

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail

/**
 * A loaded title as the details screen shows it: the texts ProductDetailViewModel2 prepares from
 * the [productDetail], in constructor order, plus the header values read from the detail itself.
 */
class ProductDetailState(
    val bestsellers: List<String>,
    val awards: List<String>,
    val highlightQuotes: List<String>,
    /** The title's summary, shown as the description. */
    val emptyText: String?,
    val publisher: String?,
    seriesText: String?,
    val teasers: List<String>?,
    val subtitle: String?,
    val duration: String?,
    val pageCount: String?,
    val fictionLabel: String?,
    /** The genres, one per line. */
    val subjects: String?,
    val audience: String?,
    val explicit: Boolean,
    val publishDate: String?,
    val formatInfo: String?,
    val layoutType: ProductDetail.LayoutType?,
    val types: List<ProductDetail.TypesEntry>?,
    /** The ISBN, shown in the edition row. */
    val edition: String?,
    val quotes: List<String>,
    val notes: List<String>,
    val reviews: List<String>,
    val productDetail: ProductDetail,
    val restrictions: List<String>?,
) {
    val seriesName: String = seriesText ?: ""

    val title: String? get() = productDetail.title

    val authors: String? get() = productDetail.authorsAsString

    /** The teasers, one per line; blank when there are none. */
    val message: String get() = teasers?.joinToString("\n") ?: ""

    /** A title whose release date is still ahead. */
    val isUpcoming: Boolean get() = productDetail.releaseDate * 1000 > System.currentTimeMillis()
}
