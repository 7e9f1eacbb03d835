/*
 * Shows an audiobook's details in the player. onCreate takes a ProductShort_OLD and an
 * AudioPlayerProductDetail out of the fragment arguments, and onViewCreated copies their fields
 * into the top slider section, the bottom description section and the details table inside it. The
 * top and bottom getters read children of the description binding on every call, and either may be
 * null. onCreate must run before onViewCreated, which reads the lateinit fields that onCreate
 * sets. One QuoteRenderer draws both quotes and reviews, and its return values decide whether the
 * reviews container is shown.
 */
package com.calvano.digital.library.mobile.android.player.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import app.context.AppContext
import app.sellevex.DurationFormatter
import app.player.bindLines
import app.player.bindText
import app.player2.AudioplayerDetailsInflater
import app.player2.LanguageLookup
import app.player2.LoadState
import app.util.time.DateFormats
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.base.BaseViewBindingFragment
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import android.widget.TextView
import app.player.QuoteRenderer
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerDetailsBinding
import com.bravato.BorrowBoxLibrary.databinding.DetailsDescriptionBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding
import com.bravato.BorrowBoxLibrary.databinding.SliderBinding
import com.google.common.base.Joiner
import com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre
import org.slf4j.helpers.h_2

/**
 * The base class inflates the layout through AudioplayerDetailsInflater. binding, and so top and
 * bottom, can be null, which is why most view writes below use safe calls.
 */
class AudioPlayerDetailsFragment : BaseViewBindingFragment<AudioplayerDetailsBinding>(AudioplayerDetailsInflater) {

    /**
     * One renderer, tied to this fragment, is reused for the highlight quotes and for the three
     * review lists further down.
     */
    private val quoteRenderer = QuoteRenderer(this)

    /**
     * The description's bottom section (AudioplayerDetailsInflater: variant 4 of the description
     * holds it first, the top section second).
     */
    private val bottom: DetailsDescriptionBinding?
        get() = binding?.audioPlayerDetailsDescription?.firstChild as DetailsDescriptionBinding?

    /**
     * The top section: SliderBinding variant 1 built from, in this order, author, noDetails,
     * loanInfo, narrator, seriesNameOrTeaser, subtitle, title.
     */
    private val top: SliderBinding?
        get() = binding?.audioPlayerDetailsDescription?.secondChild as SliderBinding?

    private lateinit var productShort: ProductShort_OLD
    /**
     * Both lateinit fields are filled only in onCreate, from the arguments bundle. Reading either
     * one before then throws.
     */
    private lateinit var productDetail: AudioPlayerProductDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Both parcelables must be in the arguments, because !! throws if either is missing.
            // With no arguments at all, apply is skipped and both fields stay unset.
            productShort = BundleCompat.getParcelable(
                this,
                KEY_PRODUCT_SHORT,
                ProductShort_OLD::class.java
            )!!
            productDetail = BundleCompat.getParcelable(
                this,
                KEY_PRODUCT_DETAIL,
                AudioPlayerProductDetail::class.java
            )!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize the view flipper
        binding?.contentFlipper?.displayedChild = LoadState.LOADING.viewItem
        binding?.contentFlipper?.displayedChild = LoadState.CONTENT.viewItem

        // Teasers and series info
        if (context != null) {
            val teasers = productShort.supplementaries
                ?.filter { it.type == "teaser" }
                ?.toMutableList()

            val seriesInfo = productShort.seriesName?.run {
                if (productShort.positionInSeries > 0) "$this ${productShort.positionInSeries}" else this
            } ?: teasers?.lastOrNull()?.information

            // With a series name, the teasers go to the bottom teaser view and the top slider gets
            // the series line. Without one, the bottom teaser view is hidden and the teasers are
            // written to the top slider instead.
            if (productShort.seriesName != null) {
                val seriesTeasers = productShort.teasers
                    .toList()

                bindLines(seriesTeasers, bottom?.titleDetailsTeaser)

                // Both branches pass the same arguments and differ only in the format string. The
                // first is used when positionInSeries is above 0, for example 3; the second is
                // used for 0 or below. The result is parsed as compact HTML.
                if (productShort.positionInSeries > 0)
                    (top?.sliderLayout as TextView?)?.text =
                        HtmlCompat.fromHtml(
                            AppContext.getStringFormatted(
                                2132083810,
                                productShort.seriesName,
                                productShort.positionInSeries
                            ),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                else
                    (top?.sliderLayout as TextView?)?.text =
                        HtmlCompat.fromHtml(
                            AppContext.getStringFormatted(
                                2132083809,
                                productShort.seriesName,
                                productShort.positionInSeries
                            ),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
            } else {
                bottom?.titleDetailsTeaser?.visibility = View.GONE
                bindLines(
                    productShort.teasers
                        .toList(),
                    top?.sliderLayout as TextView?
                )
            }
        }

        // Title, author and narrator
        top?.apply {
            // Title
            (sliderShowMoreLayout as TextView).text = productShort.title
            
            // Author
            val author = productShort.authorsAsString
            sliderShowMoreButton.text = author
            
            // The narrator line of the top section
            val narratorView = horizontalRecycleView as TextView
            
            // The narrator line is visible only for an Audiobook whose narrators list is non-null.
            // Every other case, including a null selleVex, hides it.
            val selleVex = productShort.selleVex
            if (selleVex != null) {
                when (selleVex) {
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        if (productShort.narrators != null) {
                            narratorView.visibility = View.VISIBLE
                            val narratorText = AppContext.getStringFormatted(2132082820, productShort.narratorsAsString)
                            narratorView.text = narratorText
                        } else {
                            narratorView.visibility = View.GONE
                        }
                    }
                    else -> {
                        narratorView.visibility = View.GONE
                    }
                }
            } else {
                narratorView.visibility = View.GONE
            }
        }
        
        // Quotes
        if (context != null) {
            // This context check, like the others in this method, skips rendering when the
            // fragment has no context.
            quoteRenderer.render(productShort.highlightQuotes.toList(), bottom?.titleDetailsHighlightQuotes, 2132082816)
        }

        // If top is null, the ?: return ends onViewCreated here. Nothing below is bound then,
        // including the details table, the selections and the reviews.
        top?.apply {
            // The "no details" note stays hidden: the details follow.
            sliderTitleTextView.visibility = View.GONE
            (sliderProgressBar as TextView).apply {
                // When subtitle is null, the view is hidden, so the "null " text written next is
                // never seen.
                visibility = if (productDetail.subtitle != null) View.VISIBLE else View.GONE
                text = "${productDetail.subtitle} "
            }
        } ?: return

        bottom?.titleDetailsBestseller.bindText(productDetail.bestsellers)
        // Each award becomes one string. For example, position "1", name "Gold" and year 0 give "1
        // Gold ", keeping the trailing space. A null awards list leaves the awards view untouched.
        productDetail.awards?.map {
            buildString {
                // Position and name each get a trailing space and are appended only when not null
                // or blank. A year of 0 is left out.
                if (!it.position.isNullOrBlank()) {
                    append(it.position)
                    append(" ")
                }
                if (!it.name.isNullOrBlank()) {
                    append(it.name)
                    append(" ")
                }
                if (it.year != 0) {
                    append(it.year)
                } 
            }
        }?.let { awards ->
            bottom?.titleDetailsAwards.bindText(awards)
        }

        bottom?.titleDetailsDescription?.text = productDetail.summary

        // Detalles del producto
        // The details table (ProductListBinding variant 0, see its constructor for the row order)
        val productListBinding: ProductListBinding? = bottom?.include4
        if (context != null && productListBinding != null) {
            // Editorial
            (productListBinding.includedBinding as TextView).text = productDetail.publisherImprint
            // An audiobook has a duration and no pages.
            productListBinding.toolbar.visibility = View.VISIBLE
            (productListBinding.toolbarBinding as View).visibility = View.GONE
            // Duración
            val duration = DurationFormatter.formatHoursMinutes((productDetail.durationInSeconds ?: 0) * 1000, false)
            productListBinding.subtitleTextView.text = duration
            // Ficción o no ficción
            val priceText = if (productDetail.isFiction) AppContext.getString2(2132083778) else AppContext.getString2(2132083785)
            productListBinding.priceTextView.text = priceText
            // Géneros
            (productListBinding.contentBinding as TextView).text = productDetail.genres?.joinToString(separator = ",\n") { genre ->
                buildString {
                    // Each genre reads as its own name, then " > " and each sub-genre's name, so
                    // genre A with subs B and C gives "A > B > C". Genres are joined by a comma
                    // and a newline, and a null list gives an empty string.
                    append(genre.genreInfo.localizedName)
                    genre.genres?.forEach { sub ->
                        append(" > ")
                        append((sub as Genre).genreInfo.localizedName)
                    }
                }
            } ?: ""

            // Edad recomendada
            val edad = productListBinding.progressBar as TextView
            val ageGroup = productDetail.ageGroup
            if (ageGroup != null) {
                // With an age group of 12, for example, the row shows the category label followed
                // by " (12)". Without an age group it shows the label alone.
                edad.text = "${productDetail.getAgeCategoryLabel()} ($ageGroup)"
            } else {
                edad.text = productDetail.getAgeCategoryLabel()
            }

            // Fecha
            val fecha = productListBinding.coverImageView as TextView
            // releaseDate is held in seconds and scaled to milliseconds for printing. A value of 0
            // marks an unknown date and shows "?".
            fecha.text = if (productDetail.releaseDate != 0L) {
                DateFormats.monthNameDateFormat.print(productDetail.releaseDate * 1000)
            } else {
                "?"
            }

            // Lenguas
            val languages = productDetail.languages?.joinToString(", ", transform = LanguageLookup)
            productListBinding.secondaryFlipper.visibility = View.VISIBLE
            productListBinding.headerTextView.text = languages

            // Formato y tamaño
            val format = productDetail.format
            val fileSize = productDetail.fileSize
            // A size of 0 or less shows the format alone. Otherwise the line is the format with
            // the size in brackets, then " – " and the production text. ABRIDGED and UNABRIDGED
            // match in any case and map to their strings, while other values show as they are. A
            // blank or null production text becomes null, so skipNulls drops it together with its
            // separator.
            if (fileSize <= 0L) {
                (productListBinding.detailsLayout as TextView).text = format
            } else {
                val productionFormat = productDetail.productionFormat
                val productionText = when (productionFormat?.uppercase()) {
                    "ABRIDGED" -> AppContext.getString2(2132083759)
                    "UNABRIDGED" -> AppContext.getString2(2132083777)
                    else -> productionFormat ?: ""
                }
                val formatText = "$format (${h_2.formatMegabytes(fileSize)})"
                (productListBinding.detailsLayout as TextView).text = Joiner.on(" – ").skipNulls()
                    .join(formatText, if (productionText.isBlank()) null else productionText)
            }

            // ISBN
            val isbn13 = productDetail.isbn13
            // This only ever makes the ISBN row visible. With a null isbn13, the row keeps
            // whatever visibility the layout gave it.
            if (isbn13 != null) {
                productListBinding.scrollView.visibility = View.VISIBLE
                (productListBinding.recyclerView as TextView).text = isbn13
            }
        }

        val selectionsView = bottom?.titleDetailsSelections
        val selections = productDetail.selections
        // Selections are shown one per line, and a null or empty list hides the view.
        if (!selections.isNullOrEmpty()) {
            selectionsView?.text = Joiner.on("\n").join(selections)
            selectionsView?.visibility = View.VISIBLE
        } else {
            selectionsView?.visibility = View.GONE
        }

        // Reseñas y citas
        val iconViewBinding = bottom
        if (iconViewBinding != null && context != null) {
            var showReviews = false
            // On each line render is called before the ||, so all three lists are rendered even
            // after one call has returned true. showReviews ends true if any call returned true,
            // and that alone decides whether the container is shown.
            showReviews = quoteRenderer.render(productShort.highlightReviews.toList(), iconViewBinding.titleDetailsHighlightReviews, 2132082817) || showReviews
            showReviews = quoteRenderer.render(productShort.regularQuotes.toList(), iconViewBinding.audioplayerQAR.firstChild as TextView?, 2132082823) || showReviews
            showReviews = quoteRenderer.render(productShort.regularReviews.toList(), iconViewBinding.audioplayerQAR.secondChild as TextView?, 2132082826) || showReviews
            if (showReviews) {
                iconViewBinding.audioplayerQAR.mainView.visibility = View.VISIBLE
            } else {
                iconViewBinding.audioplayerQAR.mainView.visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * These are the argument keys onCreate reads. Any caller that builds this fragment must
         * put both parcelables under them.
         */
        private const val KEY_PRODUCT_SHORT =
            "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT"
        private const val KEY_PRODUCT_DETAIL =
            "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL"
    }
}
