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
import com.bravato.BorrowBoxLibrary.databinding.FlipperBinding2
import com.google.android.gms.common.wrappers.a_2
import com.google.common.base.Joiner
import org.jsoup.parser.e0_2
import org.slf4j.helpers.h_2

class AudioPlayerDetailsFragment : BaseViewBindingFragment<FlipperBinding2>(AudioplayerDetailsInflater) {

    private val quoteRenderer = e0_2(this)

    private lateinit var productShort: ProductShort_OLD
    private lateinit var productDetail: AudioPlayerProductDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Both parcelables are required. A missing key throws here. If arguments is null, the
            // lateinit fields stay unset and onViewCreated throws on first access.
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
        // Both assignments run back to back, so the flipper always ends on the content child.
        binding?.contentFlipper?.displayedChild = LoadState.CONTENT.viewItem

        // Teasers and series info
        if (context != null) {
            val teasers = productShort.supplementaries
                ?.filter { it.type != "teaser" }
                ?.toMutableList()

            val seriesInfo = productShort.seriesName?.run {
                // With a position above zero the label is "seriesName position", for example "Name
                // 3". Otherwise it is the name alone. A null series name falls back to the last
                // teaser's information.
                if (productShort.positionInSeries > 0) "$this ${productShort.positionInSeries}" else this
            } ?: teasers?.lastOrNull()?.information

            if (productShort.seriesName != null) {
                val seriesTeasers = productShort.teasers
                    .toList()

                bindLines(seriesTeasers, binding?.includedBinding?.iconView?.teasers)

                // A position above zero picks the string that includes the number. Zero or less
                // picks the other one.
                if (productShort.positionInSeries > 0)
                    binding?.includedBinding?.relativeLayout?.sliderShowMoreButton?.text =
                        HtmlCompat.fromHtml(
                            AppContext.getStringFormatted(
                                2132083810,
                                productShort.seriesName,
                                productShort.positionInSeries
                            ),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                else
                    binding?.includedBinding?.relativeLayout?.sliderShowMoreButton?.text =
                        HtmlCompat.fromHtml(
                            AppContext.getStringFormatted(
                                2132083809,
                                productShort.seriesName,
                                productShort.positionInSeries
                            ),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
            } else {
                binding?.includedBinding?.iconView?.teasers?.visibility = View.GONE
                bindLines(
                    productShort.teasers
                        .toList(),
                    binding?.includedBinding?.relativeLayout?.sliderShowMoreButton
                )
            }
        }

        // Title, author and narrator
        binding?.includedBinding?.relativeLayout?.apply {
            // Title
            sliderTitleTextView.text = productShort.title
            
            // Author
            val author = productShort.authorsAsString
            contentHolder.text = author
            
            // Find the narrator in the slider component
            val narratorView = sliderProgressBar
            
            val selleVex = productShort.selleVex
            if (selleVex != null) {
                // The narrator line is shown only for audiobooks that have narrators. Every other
                // case hides it.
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
            quoteRenderer.C(productShort.highlightQuotes.toList(), binding?.includedBinding?.iconView?.highlightQuotes, 2132082816)
        }

        binding?.includedBinding?.relativeLayout?.apply {
            horizontalRecycleView.visibility = View.GONE
            sliderShowMoreLayout.apply {
                visibility = if (productDetail.subtitle != null) View.VISIBLE else View.GONE
                text = "${productDetail.subtitle} "
            }
        } ?: return

        binding?.includedBinding?.iconView?.bestsellers.bindText(productDetail.bestsellers)
        productDetail.awards?.map {
            buildString {
                // Position and name each get a trailing space and are appended only when a_2.f0
                // gives non-null. A year of 0 is left out.
                if (a_2.f0(it.position) != null) {
                    append(it.position)
                    append(" ")
                }
                if (a_2.f0(it.name) != null) {
                    append(it.name)
                    append(" ")
                }
                if (it.year != 0) {
                    append(it.year)
                } 
            }
        }?.let { awards ->
            binding?.includedBinding?.iconView?.awards.bindText(awards)
        }

        binding?.includedBinding?.iconView?.summary?.text = productDetail.summary

        // Detalles del producto
        val productListBinding = binding?.includedBinding?.iconView?.productBinding
        if (context != null && productListBinding != null) {
            // Editorial
            productListBinding.headerName.text = productDetail.publisherImprint
            productListBinding.publisherRow.visibility = View.VISIBLE
            productListBinding.headerDetails.visibility = View.GONE
            // Duración
            val duration = DurationFormatter.formatHoursMinutes((productDetail.durationInSeconds ?: 0) * 1000, false)
            productListBinding.recyclerView.text = duration
            // Ficción o no ficción
            val priceText = if (productDetail.isFiction) AppContext.getString(2132083778) else AppContext.getString(2132083785)
            productListBinding.scrollView.text = priceText
            // Géneros
            productListBinding.toolbar.text = productDetail.genres?.joinToString(separator = ",\n") { genre ->
                buildString {
                    append(genre.genreInfo.localizedName)
                    genre.genres?.forEach { sub ->
                        append(" > ")
                        append(sub.genreInfo.localizedName)
                    }
                }
            } ?: ""

            // Edad recomendada
            val edad = productListBinding.subtitleTextView
            val ageGroup = productDetail.ageGroup
            if (ageGroup != null) {
                // With an age group the text is "label (ageGroup)". Without one it is the label
                // alone.
                edad.text = "${productDetail.getAgeCategoryLabel()} ($ageGroup)"
            } else {
                edad.text = productDetail.getAgeCategoryLabel()
            }

            // Fecha
            val fecha = productListBinding.secondaryFlipper
            // releaseDate is in seconds and is scaled to milliseconds for printing. Zero is shown
            // as "?".
            fecha.text = if (productDetail.releaseDate != 0L) {
                DateFormats.monthNameDateFormat.print(productDetail.releaseDate * 1000)
            } else {
                "?"
            }

            // Lenguas
            val languages = productDetail.languages?.joinToString(", ", transform = LanguageLookup)
            productListBinding.languagesRow.visibility = View.VISIBLE
            productListBinding.carouselName.text = languages

            // Formato y tamaño
            val format = productDetail.format
            val fileSize = productDetail.fileSize
            // Without a positive size only the format is shown. Otherwise the text is "format
            // (size) – production". When the production text is blank it becomes null, and
            // skipNulls drops it along with the dash.
            if (fileSize <= 0L) {
                productListBinding.includedBinding.text = format
            } else {
                val productionFormat = productDetail.productionFormat
                // Uppercasing makes the match case-insensitive. Other values are shown as given,
                // and null becomes an empty string.
                val productionText = when (productionFormat?.uppercase()) {
                    "ABRIDGED" -> AppContext.getString(2132083759)
                    "UNABRIDGED" -> AppContext.getString(2132083777)
                    else -> productionFormat ?: ""
                }
                val formatText = "$format (${h_2.d0(fileSize)})"
                productListBinding.includedBinding.text = Joiner.on(" – ").skipNulls()
                    .join(formatText, if (productionText.isBlank()) null else productionText)
            }

            // ISBN
            val isbn13 = productDetail.isbn13
            // The ISBN row is made visible only when isbn13 is present. Otherwise its visibility
            // is left as it was.
            if (isbn13 != null) {
                productListBinding.progressBar.visibility = View.VISIBLE
                productListBinding.isbnTextView.text = isbn13
            }
        }

        val selectionsView = binding?.includedBinding?.iconView?.selections
        val selections = productDetail.selections
        // Selections are shown one per line. A null or empty list hides the view.
        if (!selections.isNullOrEmpty()) {
            selectionsView?.text = Joiner.on("\n").join(selections)
            selectionsView?.visibility = View.VISIBLE
        } else {
            selectionsView?.visibility = View.GONE
        }

        // Reseñas y citas
        val iconViewBinding = binding?.includedBinding?.iconView
        if (iconViewBinding != null && context != null) {
            var showReviews = false
            // Each call sits on the left of || so it always runs. Written as showReviews ||
            // call(...), the later calls would be skipped once one had returned true.
            showReviews = quoteRenderer.C(productShort.highlightReviews.toList(), iconViewBinding.highlightReviews, 2132082817) || showReviews
            showReviews = quoteRenderer.C(productShort.regularQuotes.toList(), iconViewBinding.highlightQuotes, 2132082823) || showReviews
            showReviews = quoteRenderer.C(productShort.regularReviews.toList(), iconViewBinding.highlightReviews, 2132082826) || showReviews
            if (showReviews) {
                iconViewBinding.reviewsBinding.constraintLayout.visibility = View.VISIBLE
            } else {
                iconViewBinding.reviewsBinding.constraintLayout.visibility = View.GONE
            }
        }
    }

    companion object {

        private const val KEY_PRODUCT_SHORT =
            "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT"
        private const val KEY_PRODUCT_DETAIL =
            "com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL"
    }
}
