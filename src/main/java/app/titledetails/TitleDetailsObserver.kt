/*
 * Routes values emitted to the title details screen into updates of a TitleDetailsActivity's views
 * and into navigation. One class serves many streams: the kind given at construction picks the
 * handler in invoke, and the event and page handlers switch on kind again, so each instance
 * handles one stream. The handlers read and write state held by the activity, such as its
 * availability, its click delegate and the preview view model's productId. Most of them first
 * compare an incoming id with the title view model's productId and drop values that belong to
 * another title.
 */
package app.titledetails

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import app.access.StorageDirs
import app.banner.MultiActionClickListener
import app.catalog2.OpenEvent
import app.catalog2.ActionType2 as PreviewAction
import app.catalog2.PreviewActionData
import app.catalog2.PreviewButtonState
import titledetails.ProductDetailState
import app.catalog2.PreviewInfo
import app.catalog2.PreviewLoadCoroutine
import app.catalog2.PreviewType
import app.context.AppContext
import app.covers.CoverRequestFactory
import app.di.GuiDataPage
import app.enums.Event
import app.enums.LoanOutcome
import app.log.AppLog
import app.productlist.MoreFromProductConfiguration
import app.startup2.ConnectivityChecker
import app.toc.PdfReaderIntents
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.VirtualDownloadable
import com.google.common.base.Joiner
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * Implements Function1 so an instance can be passed where an (Any?) -> Unit callback is expected;
 * it keeps only the activity and the kind and holds no other state of its own.
 */
class TitleDetailsObserver(private val activity: TitleDetailsActivity, private val kind: Int) :
    Function1<Any?, Unit> {
    // kind selects which observed value this instance handles
    override fun invoke(value: Any?) {
        // Kinds 0 to 9 each pick a handler and a cast; any other kind, negatives included, treats
        // the value as PreviewInfo. A value of the wrong type fails its cast with an exception,
        // and kinds whose cast target is non-null (1, 3, 4, 7, 8, 9 and the else case) also fail
        // on null. Kinds 1, 3, 7 and 8 share onResult, and 5 and 6 share onState, because those
        // methods switch on kind again.
        when (kind) {
            0 -> {
                onAvailabilityLoaded(value as Availability?)
            }

            1 -> {
                onResult(value as Event)
            }

            2 -> {
                onPreviewButtonState(value as PreviewButtonState?)
            }

            3 -> {
                onResult(value as Event)
            }

            4 -> {
                onProductDetail(value as ProductDetailState)
            }

            5 -> {
                onState(value as GuiDataPage?)
            }

            6 -> {
                onState(value as GuiDataPage?)
            }

            7 -> {
                onResult(value as Event)
            }

            8 -> {
                onResult(value as Event)
            }

            9 -> {
                onViewState(value as PreviewActionData)
            }

            else -> {
                onViewState(value as PreviewInfo)
            }
        }
    }

    /**
     * Binds a loaded product's detail state. It starts the preview load if none was started yet,
     * installs a fresh click delegate built from this state, binds views in one of three layouts
     * chosen by loan format, and finally shows the content child of the flipper.
     */
    private fun onProductDetail(productDetailState: ProductDetailState) {
        val productDetail = productDetailState.productDetail
        val productId = productDetail.id
        activity.previewViewModel().also {
            // The preview load starts only on the first non-null productId the preview view model
            // sees. The check reads productId before the assignment below stores it, so later
            // emissions find it set and skip the launch. If the first id is null, nothing
            // launches, and a later non-null id still triggers the load.
            if (it.productId == null && productId != null) {
                // viewModelScope ties the load to the view model, so it is cancelled when the view
                // model is cleared rather than when this activity instance goes away.
                it.viewModelScope.launch {
                    PreviewLoadCoroutine(
                        it,
                        productId,
                    ).run()
                }
            }

            it.productId = productId
        }

        // Each emission replaces the delegate, so clicks act on the most recent state.
        activity.clickDelegate = ClickDelegate(activity, productDetailState, 0)

        val selleVex = productDetail.selleVex
        // A null loan format maps to -1. That value, and any mapped case other than 3 or 4, goes
        // to the else branch. The ordinal index needs selleVexCases to hold an entry for every
        // enum constant.
        val selleVexCase = if (selleVex == null) -1 else EnumSwitchMaps.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[selleVex.ordinal]
        val subjects = productDetailState.subjects
        val seriesName = productDetailState.seriesName
        val publisher = productDetailState.publisher
        val edition = productDetailState.edition
        val publishDate = productDetailState.publishDate
        val authors = productDetailState.authors
        val title = productDetailState.title
        val emptyText = productDetailState.emptyText
        when (selleVexCase) {
            // Case 3 binds the header, the actions and the core text fields, and shows the
            // alternate edition row. It then hides nearly every secondary section and list,
            // including the list flipper.
            3 -> {
                activity.binding.emptyText.text = emptyText
                activity.bindHeader(productDetailState)
                activity.bindActions(productDetailState)
                val includedSection = activity.binding.includedSection
                includedSection.titleText.text = title
                includedSection.authorText.text = authors
                includedSection.metaText.text = publishDate
                includedSection.alternateEditionLayout.visibility = View.VISIBLE
                includedSection.alternateEditionText.text = edition
                includedSection.publisherText.text = publisher
                // Series text is only ever made visible here, never hidden, so a blank name leaves
                // the view at whatever visibility it already had.
                if (!seriesName.isBlank()) {
                    val seriesText = includedSection.seriesText
                    seriesText.visibility = View.VISIBLE
                    seriesText.text = seriesName
                }

                val productLanguages = productDetail.languages
                if (productLanguages != null) {
                    // Elements are joined by their toString with ", ", so entries a and b yield
                    // "a, b". The container appears only if the joined text is not blank, unlike
                    // the else branch below.
                    val languages = productLanguages.joinToString(", ")
                    if (!languages.isBlank()) {
                        includedSection.languagesContainer.visibility = View.VISIBLE
                        includedSection.languagesText.text = languages
                    }
                }
                if (subjects != null && !subjects.isEmpty()) {
                }

                // These views are hidden after the text is bound, and nothing in this branch sets
                // any of them back to visible.
                val binding = activity.binding
                val section = binding.includedSection
                section.detailsRowContainer.visibility = View.GONE
                section.detailsFooterContainer.visibility = View.GONE
                section.detailsExtraContainer.visibility = View.GONE
                binding.bestsellerList.visibility = View.GONE
                binding.awardList.visibility = View.GONE
                binding.footerLayout.visibility = View.GONE
                binding.quoteList.visibility = View.GONE
                binding.reviewList.visibility = View.GONE
                val includedEmptyState = binding.includedEmptyState
                includedEmptyState.extraInfoLayout.visibility = View.GONE
                (includedEmptyState.extraLabelText as TextView).visibility = View.GONE
                (includedEmptyState.extraValueText as TextView).visibility = View.GONE
                (includedEmptyState.extraNoteText as TextView).visibility = View.GONE
                binding.listFlipper.visibility = View.GONE
            }

            // Case 4 (a magazine) binds only its borrow button, which subscribes (showLoanDialog's confirm names the
            // magazine's frequency); the content flipper below still switches to child 1.
            4 -> activity.bindActions(productDetailState)

            else -> {
                (activity.binding.includedEmptyState.messageText as TextView).text = productDetailState.message
                // The message line is hidden when the message is blank, so a missing message takes
                // no space in the layout.
                val messageText = activity.binding.includedEmptyState.messageText as TextView
                messageText.visibility =
                    if (messageText.text.isBlank()) View.GONE else View.VISIBLE
                // fixedLayout is shown only for the FIXED layout type and hidden for every other
                // value, so the view is set on each binding rather than left at an earlier state.
                if (productDetailState.layoutType == ProductDetail.LayoutType.FIXED) {
                    activity.binding.includedEmptyState.fixedLayout.visibility = View.VISIBLE
                } else {
                    activity.binding.includedEmptyState.fixedLayout.visibility = View.GONE
                }

                activity.bindHeader(productDetailState)
                activity.binding.emptyText.text = emptyText
                activity.bindActions(productDetailState)
                val includedSection = activity.binding.includedSection
                includedSection.titleText.text = title
                includedSection.subtitleText.text = productDetailState.subtitle
                includedSection.authorText.text = authors
                // For an upcoming title the date gains a suffix: a publish date text D becomes "D
                // - " followed by the string resource. Otherwise the date is shown as given.
                val date = if (productDetailState.isUpcoming) {
                    StringBuilder().append(publishDate).append(" - ")
                        .append(activity.getString(2132083761))
                        .toString()
                } else {
                    publishDate
                }
                includedSection.metaText.text = date
                includedSection.editionLabelText.text = edition
                includedSection.publisherText.text = publisher
                // bindSelleVex gets the raw loan format, which may be null, together with the
                // format info.
                activity.bindSelleVex(productDetail.selleVex, productDetailState.formatInfo)
                if (!seriesName.isBlank()) {
                    includedSection.seriesContainer.visibility = View.VISIBLE
                    includedSection.seriesText.text = seriesName
                }

                val productLanguages = productDetail.languages
                // Here each element goes through PerformerNameMapper.STRING_TRANSFORM before
                // joining, and a null languages list gives null text. The container is made
                // visible in both cases, without the blank check used in case 3.
                val languages = if (productLanguages != null) productLanguages.joinToString(
                    ", ",
                    transform = PerformerNameMapper.STRING_TRANSFORM
                ) else null
                includedSection.languagesContainer.visibility = View.VISIBLE
                includedSection.languagesText.text = languages
                if (subjects != null && !subjects.isEmpty()) {
                }

                // Bestsellers use QuoteHighlightAdapter(true, 6), while awards, highlight quotes
                // and the footer lists below use (false, 7). Each list gets a new
                // LinearLayoutManager and adapter, and configureList then receives that same view
                // and adapter.
                val firstAdapter = QuoteHighlightAdapter(true, 6)
                firstAdapter.items = productDetailState.bestsellers.toList()
                val firstLayout: LayoutManager = LinearLayoutManager(activity)
                activity.binding.bestsellerList.layoutManager = firstLayout
                activity.binding.bestsellerList.adapter = firstAdapter
                val firstRecyclerView: RecyclerView = activity.binding.bestsellerList
                TitleDetailsActivity.configureList(firstRecyclerView, firstAdapter)
                val secondAdapter = QuoteHighlightAdapter(false, 7)
                secondAdapter.items = productDetailState.awards.toList()
                val secondLayout: LayoutManager = LinearLayoutManager(activity)
                activity.binding.awardList.layoutManager = secondLayout
                activity.binding.awardList.adapter = secondAdapter
                val secondRecyclerView: RecyclerView = activity.binding.awardList
                TitleDetailsActivity.configureList(secondRecyclerView, secondAdapter)
                val tertiaryAdapter = QuoteHighlightAdapter(false, 7)
                tertiaryAdapter.items = productDetailState.highlightQuotes.toList()
                val tertiaryLayout: LayoutManager = LinearLayoutManager(activity)
                activity.binding.highlightQuoteList.layoutManager = tertiaryLayout
                activity.binding.highlightQuoteList.adapter = tertiaryAdapter
                val tertiaryRecyclerView: RecyclerView = activity.binding.highlightQuoteList
                TitleDetailsActivity.configureList(tertiaryRecyclerView, tertiaryAdapter)
                val t = productDetailState.quotes
                val isEmpty1 = t.isEmpty()
                val u = productDetailState.notes
                val isEmpty2 = u.isEmpty()
                val v = productDetailState.reviews
                val isEmpty3 = v.isEmpty()
                // The footer is hidden only when quotes, notes and reviews are all empty. If any
                // one has items, all three lists are bound, the empty ones with empty adapters,
                // and footerLayout's visibility is left unchanged here. For example, quotes [q]
                // with no notes and no reviews give a quote list with one row, q plus a newline,
                // and two empty lists.
                if (isEmpty1 && isEmpty2 && isEmpty3) {
                    activity.binding.footerLayout.visibility = View.GONE
                } else {
                    val quoteAdapter = QuoteHighlightAdapter(false, 7)
                    // Every item gets a trailing newline, and the ArrayList is sized to the source
                    // list so it doesn't need to grow while filling.
                    val quoteArrayList = ArrayList<String>(t.size)
                    for (item in t) {
                        quoteArrayList.add(StringBuilder().append(item).append("\n").toString())
                    }

                    quoteAdapter.items = quoteArrayList.toList()
                    val quoteLayout: LayoutManager = LinearLayoutManager(activity)
                    activity.binding.quoteList.layoutManager = quoteLayout
                    activity.binding.quoteList.adapter = quoteAdapter
                    val quoteRecyclerView: RecyclerView = activity.binding.quoteList
                    TitleDetailsActivity.configureList(quoteRecyclerView, quoteAdapter)
                    val noteAdapter = QuoteHighlightAdapter(false, 7)
                    val noteArrayList = ArrayList<String>(u.size)
                    for (item in u) {
                        noteArrayList.add(StringBuilder().append(item).append("\n").toString())
                    }

                    noteAdapter.items = noteArrayList.toList()
                    val noteLayout: LayoutManager = LinearLayoutManager(activity)
                    // Notes are shown in detailsRecyclerView rather than in a list named after
                    // notes.
                    activity.binding.detailsRecyclerView.layoutManager = noteLayout
                    activity.binding.detailsRecyclerView.adapter = noteAdapter
                    val noteRecyclerView: RecyclerView = activity.binding.detailsRecyclerView
                    TitleDetailsActivity.configureList(noteRecyclerView, noteAdapter)
                    val reviewAdapter = QuoteHighlightAdapter(false, 7)
                    val reviewArrayList = ArrayList<String>(v.size)
                    for (item in v) {
                        reviewArrayList.add(StringBuilder().append(item).append("\n").toString())
                    }

                    reviewAdapter.items = reviewArrayList.toList()
                    val reviewLayout: LayoutManager = LinearLayoutManager(activity)
                    activity.binding.reviewList.layoutManager = reviewLayout
                    activity.binding.reviewList.adapter = reviewAdapter
                    val reviewRecyclerView: RecyclerView = activity.binding.reviewList
                    TitleDetailsActivity.configureList(reviewRecyclerView, reviewAdapter)
                }
            }
        }

        // This runs for every loan-format case.
        activity.binding.contentFlipper.displayedChild = 1
    }

    /**
     * Sets up the retry button from a preview button state in two passes. First the preview type
     * picks the button's click listener or hides the button, then the load state sets its text and
     * the progress views. A null state changes nothing.
     */
    private fun onPreviewButtonState(previewButtonState: PreviewButtonState?) {
        if (previewButtonState != null) {
            // Types not listed here keep whatever listener was set before. Because the load state
            // is handled second, a button hidden here for type NONE is shown again when the state
            // maps to case 2.
            when (previewButtonState.previewType) {
                PreviewType.PLAYER -> {
                    activity.binding.retryButton.setOnClickListener(
                        MultiActionClickListener(
                            activity,
                            previewButtonState,
                            3
                        )
                    )
                }

                PreviewType.READER_PDF, PreviewType.READER_EPUB -> {
                    activity.binding.retryButton.setOnClickListener(
                        TitleDetailsClickListener2(
                            activity,
                            0
                        )
                    )
                }

                PreviewType.NONE -> {
                    activity.binding.retryButton.setVisibility(View.GONE)
                }

                else -> {
                }
            }

            // The switch map turns the load state's ordinal into cases 1 to 4; an ordinal that
            // maps to any other number leaves the views as they are.
            when (EnumSwitchMaps.`$SwitchMap$actions$LoadState`[previewButtonState.previewState.ordinal]) {
                1 -> {
                    activity.binding.progressContainer.setVisibility(View.GONE)
                    // onPreviewReady is called only here, after the progress container is hidden.
                    activity.onPreviewReady()
                }

                2 -> {
                    activity.binding.progressContainer.setVisibility(View.VISIBLE)
                    val displayRetryButtonId = 2132083788
                    // Case 2 reads its label through AppContext.getString2, while case 4 uses the
                    // activity's getString. Case 4 leaves the button's visibility unchanged and
                    // hides only the progress bar.
                    val string = AppContext.getString2(displayRetryButtonId)
                    activity.binding.retryButton.setText(string)
                    activity.binding.retryButton.setVisibility(View.VISIBLE)
                    activity.binding.progressBar.setVisibility(View.VISIBLE)
                }

                3 -> {
                    activity.binding.retryButton.setVisibility(View.GONE)
                }

                4 -> {
                    activity.binding.progressContainer.setVisibility(View.VISIBLE)
                    val displayRetryButtonId = 2132083789
                    val string = activity.getString(displayRetryButtonId)
                    activity.binding.retryButton.setText(string)
                    activity.binding.progressBar.setVisibility(View.GONE)
                }
            }

            // This runs after the block above, so its result is the visibility that stays.
            // progressContainer ends hidden for cases 1 and 3 and shown for cases 2 and 4.
            when (EnumSwitchMaps.`$SwitchMap$actions$LoadState`[previewButtonState.previewState.ordinal]) {
                1, 3 -> activity.binding.progressContainer.setVisibility(View.GONE)

                4 -> {
                    activity.binding.progressContainer.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Reacts to an availability for the shown title; null values and those whose id differs from
     * the title view model's productId are ignored. The first match is stored. A later one that is
     * not equal to the stored value makes the activity record the stored value's id as selected
     * and refresh. This method never stores the newer value, so each later value is compared
     * against the first one.
     */
    private fun onAvailabilityLoaded(availability: Availability?) {
        if (availability != null) {
            if (activity.titleViewModel().productId == availability.id) {
                val currentAvailability = activity.availability
                if (currentAvailability != null) {
                    if (availability != currentAvailability) {
                        activity.selectedAvailabilityId = currentAvailability.id
                        activity.refreshAvailability()
                    }
                } else {
                    // initial load
                    activity.availability = availability
                }
            }
        }
    }

    /**
     * Shows the action buttons that fit the preview action, but only when the label equals the
     * current productId. BORROW shows actionButton, RESERVE shows footerButton and PREVIEW_ONLY
     * shows neither, and all three keep retryButton visible. NONE hides all three buttons, and any
     * other action leaves them untouched.
     */
    private fun onViewState(previewData: PreviewActionData) {
        val action = previewData.label
        if (action == activity.titleViewModel().productId) {
            when (previewData.action) {
                PreviewAction.BORROW -> {
                    activity.binding.footerButton.setVisibility(View.GONE)
                    activity.binding.actionButton.setVisibility(View.VISIBLE)
                    activity.binding.retryButton.setVisibility(View.VISIBLE)
                }

                PreviewAction.RESERVE -> {
                    activity.binding.footerButton.setVisibility(View.VISIBLE)
                    activity.binding.actionButton.setVisibility(View.GONE)
                    activity.binding.retryButton.setVisibility(View.VISIBLE)
                }

                PreviewAction.PREVIEW_ONLY -> {
                    activity.binding.footerButton.setVisibility(View.GONE)
                    activity.binding.actionButton.setVisibility(View.GONE)
                    activity.binding.retryButton.setVisibility(View.VISIBLE)
                }
                PreviewAction.NONE -> {
                    activity.binding.footerButton.setVisibility(View.GONE)
                    activity.binding.actionButton.setVisibility(View.GONE)
                    activity.binding.retryButton.setVisibility(View.GONE)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Shows a colored status line when the info's name matches the current productId. A non-null
     * description is shown in a color resolved from count, and the early return skips the hide
     * below. A null description hides the container, and info for another product changes nothing.
     */
    private fun onViewState(previewInfo: PreviewInfo) {
        val productId = previewInfo.name
        if (productId == activity.titleViewModel().productId) {
            val includedEmptyState = activity.binding.includedEmptyState
            val statusText = previewInfo.description
            if (statusText != null) {
                (includedEmptyState.colorContainer as RelativeLayout).visibility = View.VISIBLE
                includedEmptyState.descriptionText.text = statusText
                includedEmptyState.descriptionText.setTextColor(
                    ConnectivityChecker.resolveColor(
                        activity,
                        previewInfo.count
                    )
                )
                return
            }

            (includedEmptyState.colorContainer as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * Kind 5 shows a list page and hides listFlipper only on null, so an empty page still goes to
     * showListPage. Kind 6 also hides pageFlipper when the page's guiData is empty. Neither path
     * makes a flipper visible again here.
     */
    private fun onState(guiData: GuiDataPage?) {
        when (kind) {
            5 -> {
                if (guiData != null) {
                    activity.showListPage(guiData)
                } else {
                    activity.binding.listFlipper.setVisibility(View.GONE)
                }
            }

            else -> {
                if (guiData != null && !guiData.guiData.isEmpty()) {
                    activity.showPage(guiData)
                } else {
                    activity.binding.pageFlipper.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Handles one-shot events by kind. Null content is ignored in every case, and kinds other than
     * 1, 3, 7 and 8 do nothing.
     */
    private fun onResult(event: Event) {
        when (kind) {
            1 -> {
                val loanOutcome = event.getContentIfNotHandled() as LoanOutcome?
                if (loanOutcome != null) {
                    // launchWhenResumed holds the coroutine until the activity is resumed, so the
                    // loan outcome is handled only while the screen is in the foreground. The
                    // coroutine belongs to the activity's lifecycle and is cancelled when the
                    // activity is destroyed.
                    activity.lifecycleScope.launchWhenResumed {
                        activity.titleDetailsCoroutine(loanOutcome)
                    }
                }
            }

            3 -> {
                val openEvent = event.getContentIfNotHandled() as OpenEvent?
                if (openEvent != null) {
                    // Ordinal 0 opens the EPUB preview reader and ordinal 1 the PDF preview. Other
                    // ordinals do nothing, and so do both cases when there is no availability.
                    val openEventType = openEvent.openEventType.ordinal
                    val productShort = openEvent.productShort
                    val availability = openEvent.availability
                    when (openEventType) {
                        0 -> {
                            if (availability != null) {
                                // Only ePub products open here; a product of any other format
                                // under ordinal 0 is ignored.
                                if (productShort != null && productShort.format == ProductShort_OLD.Format.ePub) {
                                    // The preview id is "preview/" plus the product id, so id 42
                                    // gives "preview/42"; the PDF path below builds the same
                                    // string.
                                    val draftId =
                                        StringBuilder().append("preview/").append(productShort.id)
                                            .toString()
                                    val isOnline = availability.isAvailable
                                    AppLog.logDebug("EpubActivity : prepareIntentForPreview : productId = " + productShort.id)
                                    val intent2 = Intent(activity, EpubActivity::class.java)
                                    val ebookTitle = productShort.title
                                    val ebookAuthor = productShort.authorsAsString
                                    val coverRequest =
                                        productShort.let {
                                            CoverRequestFactory.createCoverRequest(
                                                it,
                                                false
                                            )
                                        }
                                    val isPreviewReader = true
                                    val isOnlineValue = isOnline
                                    // The availability type is passed as its enum ordinal, an Int,
                                    // rather than as the enum itself.
                                    val availabilityType =
                                        productShort.availability.availabilityType.ordinal
                                    val showImmediately = false

                                    val previewPairs = arrayOf(
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PREVIEW_ID", draftId),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_ID", productShort.id),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_TITLE", ebookTitle),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_AUTHOR", ebookAuthor),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_COVERVIEW_DATA", coverRequest),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_PREVIEW_READER", isPreviewReader),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_AVAILABLE", isOnlineValue),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_AVAILABILITY", availabilityType),
                                        Pair("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_SHOW_IMMEDIATELY", showImmediately)
                                    )

                                    // All reader values travel in one Bundle stored under the key
                                    // "bundle", not as separate intent extras.
                                    val bundle = bundleOf(*previewPairs)
                                    intent2.putExtra("bundle", bundle)
                                    activity.startActivity(intent2)
                                }
                            }
                        }

                        1 -> {
                            if (availability != null) {
                                if (productShort != null) {
                                    try {
                                        // The PDF is looked for as <id>.pdf in the preview
                                        // directory, and that file is wrapped with the id and loan
                                        // format in a VirtualDownloadable.
                                        val file = File(StorageDirs.previewDir(), productShort.id + ".pdf")
                                        val productId = productShort.id
                                        val selleVex = productShort.selleVex
                                        val virtualDownloadable = VirtualDownloadable(
                                            file,
                                            productId,
                                            selleVex
                                        )
                                        val productId2 = productShort.id
                                        val title = productShort.title
                                        val authors = productShort.authors

                                        // Authors are joined by each Performer's toString. A null
                                        // list is replaced by an empty one, so the result is an
                                        // empty string instead of Joiner failing on null.
                                        var authorsStr = Joiner.on(", ").join(authors ?: arrayListOf<Performer>())
                                        val intent = PdfReaderIntents.createIntent(
                                            activity,
                                            virtualDownloadable,
                                            productId2,
                                            title,
                                            authorsStr,
                                            "preview/" + productShort.id,
                                            productShort.selleVex,
                                            availability.isAvailable, true
                                        )

                                        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any
                                        // activities above an existing reader instance in the task
                                        // instead of stacking a second reader on top.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        activity.startActivity(intent)
                                    } catch (e: IOException) {
                                        AppLog.reportException(e)
                                    }
                                }
                            }
                        }
                    }
                }
            }


            7 -> {
                // The event carries an href string. The title details intent built from it is
                // started for a result, which comes back to the activity's onActivityResult with
                // request code 10911.
                val href = event.getContentIfNotHandled() as String?
                if (href != null) {
                    activity.startActivityForResult(
                        com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(
                            activity.applicationContext,
                            href,
                            true
                        ), 10911
                    )
                }
            }

            8 -> {
                // The configuration is passed on to showMoreFrom unchanged.
                val configuration = event.getContentIfNotHandled() as MoreFromProductConfiguration?
                if (configuration != null) {
                    activity.showMoreFrom(configuration)
                }
            }
        }
    }
}
