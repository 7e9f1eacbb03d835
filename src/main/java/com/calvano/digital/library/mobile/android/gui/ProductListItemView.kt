/*
 * Renders one product (book, audiobook, magazine or magazine issue) as a list row, either as a
 * catalogue card or as a loans-style row, depending on the LibraryTab given to bind. bind looks up
 * the child views for that look into browseHolder or holder and then calls refresh. refresh
 * cancels the running coroutine scope, starts a fresh one, and under the mutex stores the product,
 * availability and loan before running updateLook2. updateLook2 fills texts, buttons, badges,
 * progress and cover from those fields plus MyLoansRepository and ProgressStore, and can start
 * another refresh with a newly fetched product. All coroutines live in scope, which is cancelled
 * on every refresh and on detach, so only work started for the latest bind keeps running.
 */
package com.calvano.digital.library.mobile.android.gui

import app.banner.MultiActionClickListener
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.bravato.BorrowBoxLibrary.R
import app.covers.AspectRatio
import app.covers.CoverRequestFactory
import com.google.android.material.button.MaterialButton
import dagger.hilt.EntryPoints
import app.task3.NetworkType2
import app.build.BuildFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.titledetails.ItemLongClickListener
import app.sellevex.LoanStatusFormatter
import app.sellevex.SimpleLoanStatusFormatter
import app.loans.AvailabilityClickListener
import app.loans.LoanActionClickListener
import app.loans.ProductClickListener
import app.log.AppLog
import app.access.EntityAccess
import org.joda.time.DateTime
import app.borrow.coroutines.BookItemViews
import app.borrow.coroutines.LibraryTab
import app.borrow.coroutines.MainScreenViews
import app.borrow.coroutines.ViewLabelConsumer
import app.dispatch2.MyLoansRepository
import app.loans3.ProductLoanTuple
import app.context.AppComponent
import app.flow.ProgressStore
import dagger.hilt.android.EntryPointAccessors
import app.span.BadgeSpan
import app.context.AppContext
import app.geofence.setDebouncedClickListener
import theme.ThemeUtils

class ProductListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Written only inside refresh's locked coroutine and read by updateLook2; if it is null,
     * updateLook2 reports it and draws nothing.
     */
    var productShort: ProductShort_OLD? = null
    /**
     * Chooses the view set. holder is initialised only by bind for non-catalogue looks, and
     * browseHolder only for BROWSE_CATALOGUE, so code must touch only the holder that matches
     * look. Reading the other one throws UninitializedPropertyAccessException.
     */
    private var look: LibraryTab = LibraryTab.BROWSE_CATALOGUE
    var availability: Availability? = null
    var loanInfo: LoanInfo? = null
    /**
     * For magazine rows, updateLook2 overwrites this from the repository's subscription state, so
     * a value from setSubscribed lasts only until the next bind.
     */
    @JvmField var subscribed: Boolean = false
    /**
     * Set by the caller before binding. In the loans look it forces the progress display on, and
     * for magazine issues it picks the icon colour and the button and footer set.
     */
    @JvmField var onLoan: Boolean = false
    /**
     * When true, the magazine branch fetches no separate issue (it shows the bound product itself)
     * and leaves the footer title untouched.
     */
    @JvmField var latestIssue = false
    /**
     * Issue id for a magazine row. If set, it takes precedence over the product's
     * latestAvailableIssueProductId when choosing which issue to show.
     */
    @JvmField var latestId: String? = null
    /**
     * Assigned on every non-catalogue bind; must not be read before the first such bind.
     */
    lateinit var holder: BookItemViews
    /**
     * Assigned on every catalogue bind, with the same precondition as holder.
     */
    private lateinit var browseHolder: MainScreenViews
    /** The availability text colours from the layout, read on first use before any bind changes them. */
    private val availabilityDefaultColors by lazy { browseHolder.availabilityText.textColors }
    /**
     * Only consulted during updateLook2, so it must be set before bind for the row click to be
     * wired.
     */
    var callbackHolder: ViewLabelConsumer? = null

    /**
     * Replaced on each refresh after the old one is cancelled; onDetachedFromWindow cancels it
     * too. refreshProduct launches into whatever scope is current.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Makes each refresh's field writes and updateLook2 run one at a time, so two launched updates
     * never interleave their state changes.
     */
    val mutex = Mutex()
    /**
     * The entry point's getPreferences result is used as the loans repository; the cast throws
     * ClassCastException if it is any other type.
     */
    private val productRepository: MyLoansRepository =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).getPreferences() as MyLoansRepository
    val progressRepository: ProgressStore =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).getSessionManager()
    private val coreService: AppComponent =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java)
    /**
     * In the layout editor preview (isInEditMode) a SimpleLoanStatusFormatter is used and no
     * EntityAccess singleton is fetched. loanManager is then null, and it is passed as null to
     * LoanActionClickListener.
     */
    private val formatter: LoanStatusFormatter = if (isInEditMode) SimpleLoanStatusFormatter() else LoanStatusFormatter()
    private val loanManager: EntityAccess? = if (isInEditMode) null else EntityAccess.getInstance()

    /** The magazine's back issues on loan: loans of issues whose root is this magazine. */
    private fun MyLoansRepository.getBackIssues(productId: String?): List<ProductLoanTuple> =
        (loanOverview.value?.editionLoans as List<ProductLoanTuple>?).orEmpty()
            .filter { productId != null && it.product.rootProductId == productId }

    /**
     * Suspends for the repository lookup; a null result makes the magazine branch fall back to the
     * bound product.
     */
    private suspend fun MyLoansRepository.getProduct(productId: String): ProductShort_OLD? = fetchProductForId(productId)

    /**
     * Looks only for an active loan; getLoanForProduct below accepts every LoanStatus.
     */
    private suspend fun MyLoansRepository.getLoanInfo(productId: String): LoanInfo? = findActiveLoan(productId)

    /**
     * updateLook2 reads .value from this as a one-off snapshot of the current loan items; it does
     * not observe later changes.
     */
    private val MyLoansRepository.loans
        get() = loanItems

    /** An issue counts as read once it was borrowed before (it is in the loan history). */
    private fun MyLoansRepository.hasBeenRead(selleVex: ProductShort_OLD.SelleVex?, productId: String?): Boolean =
        loanHistory.value?.any { it.product.id == productId && it.product.selleVex == selleVex } == true

    /** The loan (of any status) the user holds for the product. */
    private suspend fun MyLoansRepository.getLoanForProduct(productId: String): ProductLoanTuple? =
        findLoanItem(productId, LoanInfo.LoanStatus.values().toList())

    /**
     * Delegates to getStatusText; the result is written straight into dateText.
     */
    private fun LoanStatusFormatter.format(info: LoanInfo?, time: DateTime): String? = getStatusText(info, time)

    /** The bound product (the name the row's coroutines use). */
    val productShortOLD: ProductShort_OLD?
        @JvmName("boundProductShortOLD") get() = productShort

    /** The loans repository the row reads products, loans and subscriptions from. */
    val repository: MyLoansRepository
        get() = productRepository

    /** Whether the row is highlighted as subscribed. */
    val highlightState: Boolean
        get() = subscribed

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Cancelling scope stops the progress collector and any pending updateLook2, so a detached or
     * recycled row is not updated for its old product. Later refreshProduct launches do nothing
     * until refresh installs a new scope.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val product = productShort
        AppLog.logInfoWithTag("PLIV", "Detached PLIV for ${product?.id}(${product?.title}), stopping jobs")
        scope.cancel()
    }

    /**
     * The child views are looked up again on every bind, so the same view can switch between
     * looks. The look is stored first because updateLook2 reads it.
     */
    fun bind(look: LibraryTab, old: ProductShort_OLD?, availability: Availability?, info: LoanInfo?, time: DateTime) {
        this.look = look
        when (look) {
            LibraryTab.BROWSE_CATALOGUE -> {
                val itemContainer: View = findViewById(R.id.simpleCardItemContainer)
                browseHolder = MainScreenViews().apply {
                    pending = itemContainer
                    title = findViewById(R.id.simpleCardItemFirstLineText)
                    subtitle = findViewById(R.id.simpleCardItemSecondLineText)
                    caption = findViewById(R.id.simpleCardItemThirdLineText)
                    footer = findViewById(R.id.simpleCardItemFourthLineText)
                    badge = findViewById(R.id.simpleCardItemFifthLineText)
                    availabilityText = findViewById(R.id.simpleCardItemSixthLineText)
                    cover = findViewById(R.id.simpleCardItemImageView)
                    container = findViewById(R.id.simpleCardItemImageViewBoundingBox)
                }
                // The inner card container gets its own listener, built from the product passed
                // here with action 8. updateLook2 may also put a listener on the whole row when
                // callbackHolder is set.
                itemContainer.setOnClickListener(MultiActionClickListener(this, old, 8))
            }
            else -> {
                // Many of these fields are used with ?. throughout the class, so a layout can
                // leave them out. titleText and cover are used without it and must exist.
                holder = BookItemViews().apply {
                    cover = findViewById(R.id.productListItemView_cover)
                    progressImage = findViewById(R.id.productListenToIcon)
                    authorText = findViewById(R.id.productAuthor)
                    statusText = findViewById(R.id.productNarrator)
                    titleText = findViewById(R.id.productTitle)
                    dateText = findViewById(R.id.productRenewalInfo)
                    actionText = findViewById(R.id.productInfo)
                    primaryButton = findViewById(R.id.productBorrow)
                    secondaryButton = findViewById(R.id.productReserve)
                    firstButton = findViewById(R.id.productReturn)
                    secondButton = findViewById(R.id.productRenew)
                    thirdButton = findViewById(R.id.productRenewOutlined)
                    progressText = findViewById(R.id.productProgress)
                    pageText = findViewById(R.id.debugInfo)
                    footerText = findViewById(R.id.productLatestIssueDate)
                    captionText = findViewById(R.id.productAvailability)
                    stackLayout = findViewById(R.id.productIssueStack)
                    badgeText = findViewById(R.id.productBackIssues)
                    subtitleText = findViewById(R.id.productSubscribed)
                }
            }
        }
        refresh(old, availability, info, time)
    }

    /**
     * Cancelling first stops the previous bind's updateLook2 and progress collector before the new
     * one starts. The fields change only when the launched coroutine runs on the main dispatcher,
     * so they still hold the old values right after this returns.
     */
    fun refresh(old: ProductShort_OLD?, availability: Availability?, pLoanInfo: LoanInfo?, newDate: DateTime) {
        scope.cancel()
        scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            mutex.withLock {
                productShort = old
                this@ProductListItemView.availability = availability
                loanInfo = pLoanInfo
                updateLook2(newDate)
            }
        }
    }

    /**
     * Uses the loan overview snapshot. The back-issues badge is shown if at least one loaned
     * edition has this product as its root, and hidden otherwise, including when old or its id is
     * null. It only touches holder, so it is only valid for non-catalogue looks.
     */
    fun refreshProduct(old: ProductShort_OLD?) {
        scope.launch {
            val backIssues = productRepository.getBackIssues(old?.id)
            holder.badgeText?.visibility = if (backIssues.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Must run on the main thread because it changes views; refresh calls it inside the mutex. It
     * may suspend several times on repository calls, and the view can be left partly updated if
     * the scope is cancelled in between.
     */
    suspend fun updateLook2(time: DateTime) {
        AppLog.logDebugWithTag("ProductListItemView", "updateLook: $look")
        // The content of the row changes below, so a new layout pass is requested up front.
        requestLayout()
        val product = productShort
        if (product == null) {
            AppLog.reportMessage("ProductShort was null in updateLook()")
            return
        }
        // The back-issues badge starts hidden here and is shown again by refreshProduct near the
        // end when a stackLayout exists.
        if (look != LibraryTab.BROWSE_CATALOGUE) holder.badgeText?.visibility = View.GONE

        // Remains 0 for a null or unlisted selleVex. It is applied to progressImage in the loans
        // branch and again after the cover is set.
        var iconRes = 0
        when (productShort?.selleVex) {
            ProductShort_OLD.SelleVex.Audiobook -> iconRes = R.drawable.ic_eaudiobook
            ProductShort_OLD.SelleVex.Book -> iconRes = R.drawable.ic_ebook
            ProductShort_OLD.SelleVex.Magazine, ProductShort_OLD.SelleVex.MagazineIssue -> iconRes = R.drawable.ic_emagazine
            else -> {}
        }

        // Each existing button's content description becomes its text followed by the product
        // title, so screen readers say which title an action affects.
        productShort?.takeIf { look != LibraryTab.BROWSE_CATALOGUE }?.let { current ->
            holder.primaryButton?.let { ViewUtils.setTitleForAccessibility(it, current.title) }
            holder.secondaryButton?.let { ViewUtils.setTitleForAccessibility(it, current.title) }
            holder.firstButton?.let { ViewUtils.setTitleForAccessibility(it, current.title) }
            holder.secondButton?.let { ViewUtils.setTitleForAccessibility(it, current.title) }
            holder.thirdButton?.let { ViewUtils.setTitleForAccessibility(it, current.title) }
        }

        // Branches on the enum's position, not on the constant, so reordering LibraryTab changes
        // which branch runs.
        when (look.ordinal) {
            // Catalogue card
            3 -> {
                val supplementaries = product.supplementaries
                // Series information takes precedence over the first supplementary; with neither,
                // the footer is hidden.
                if (product.isInSeries) {
                    browseHolder.footer.visibility = View.VISIBLE
                    browseHolder.footer.text = AppContext.getStringFormatted(2132083195, product.seriesName, product.positionInSeries)
                } else if (supplementaries.size > 0) {
                    browseHolder.footer.visibility = View.VISIBLE
                    browseHolder.footer.text = supplementaries[0].information
                } else {
                    browseHolder.footer.visibility = View.GONE
                }
                // Debug builds show debugTitle instead of the plain title.
                browseHolder.title.text = if (BuildFlags.isDebugBuild()) product.debugTitle else product.title
                browseHolder.subtitle.text = AppContext.getStringFormatted(2132083188, product.authorsAsString)
                // Narrators appear only for audiobooks with a non-null narrator string; all other
                // types hide the caption.
                when (product.selleVex) {
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        val narratorsAsString = product.narratorsAsString
                        if (narratorsAsString != null) {
                            browseHolder.caption.visibility = View.VISIBLE
                            browseHolder.caption.text = narratorsAsString
                        } else {
                            browseHolder.caption.visibility = View.GONE
                        }
                    }
                    else -> browseHolder.caption.visibility = View.GONE
                }
                // Only the first bestseller entry is shown.
                if (product.bestsellers.size > 0) {
                    browseHolder.badge.text = TextFormatter.formatBestseller(product.bestsellers[0])
                    browseHolder.badge.visibility = View.VISIBLE
                } else {
                    browseHolder.badge.visibility = View.GONE
                }
                // Null availability and available titles both hide the line. Only unavailable
                // titles show it, with sold-out ones in the lighter text colour.
                if (availability != null) {
                    AppLog.logDebugWithTag("ProductListItemView", "Found availability data.")
                    if (availability!!.isUnavailable) {
                        AppLog.logInfoWithTag("ProductListItemView", "Availability of ${product.title} is $availability, showing it.")
                        browseHolder.availabilityText.text = availability?.toString()
                        browseHolder.availabilityText.visibility = View.VISIBLE
                        // The lazy property captures the layout's colours the first time this line
                        // runs, before the setTextColor calls below. Restoring them matters
                        // because a recycled row may still show the lighter sold-out colour from
                        // an earlier product.
                        val defaultColors = availabilityDefaultColors
                        if (availability!!.isSoldOut) {
                            browseHolder.availabilityText.setTextColor(
                                ThemeUtils.getColorFromAttr(browseHolder.availabilityText.context, R.attr.app_text_lighter)
                            )
                        } else {
                            browseHolder.availabilityText.setTextColor(defaultColors)
                        }
                    } else {
                        AppLog.logDebugWithTag("ProductListItemView", "Availability of ${product.title} is $availability, hiding it.")
                        browseHolder.availabilityText.visibility = View.GONE
                    }
                } else {
                    AppLog.logInfoWithTag("ProductListItemView", "Unavailability is unknown, showing it as available for now.")
                    browseHolder.availabilityText.visibility = View.GONE
                }
                // Row-wide click with action 9. The selector background gives touch feedback only
                // when a callback exists.
                callbackHolder?.let { callback ->
                    background = ContextCompat.getDrawable(context, android.R.drawable.list_selector_background)
                    setOnClickListener(MultiActionClickListener(callback, product, 9))
                }
            }
            // Loans with reading progress
            0 -> {
                // Progress is shown when the caller marked the row as on loan, or when the loan
                // status is LOANED.
                val showProgress = onLoan || loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED
                // Redraws progress on every emission for product.id until the scope is cancelled
                // by the next refresh or by detach. The one-off read below uses the latest issue's
                // id when there is one.
                scope.launch {
                    progressRepository.observeProgressByProductId(product.id).collect { updateProgress(product, it, showProgress) }
                }
                // Throws if both the latest issue id and the product id are null.
                val progressId = (product.latestAvailableIssueProductId ?: product.id)!!
                val progress = progressRepository.getProgressByProductId(progressId)
                // A missing progress record counts as 0.0, meaning not started.
                val started = (progress?.progressNormalized ?: 0.0) > 0.0
                // Holds only for titles whose availability type is ON_LOAN. The row counts as
                // reserved only when the loan says RESERVED and the product is reservable;
                // otherwise the mismatch is reported.
                var canReserve = ProductUtils.canBeReserved(product)
                val reservedStatus = loanInfo?.loanStatus == LoanInfo.LoanStatus.RESERVED
                var isReserved = reservedStatus && canReserve
                if (!canReserve && reservedStatus) {
                    AppLog.reportMessage("A product is reserved, but cannot technically be reserved.")
                }

                // A recycled view still shows another product's cover
                val coverViewData = holder.cover.coverViewData
                // A null coverViewData means nothing has been drawn yet. A different product id
                // means the row is recycled, so the footer, cover and stacked issue images are
                // cleared. INVISIBLE keeps the stack's layout space.
                if (coverViewData != null && product.id != coverViewData.productId) {
                    holder.footerText?.text = ""
                    holder.cover.setImageResource(holder.cover.placeHolder)
                    holder.stackLayout?.let { stack ->
                        for (child in stack.children) {
                            if (child is ImageView) {
                                child.visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                // Resets every view to its loans default, because the row is recycled. The
                // branches below change only what differs from these defaults.
                holder.authorText?.visibility = View.VISIBLE
                holder.statusText?.visibility = View.GONE
                holder.titleText.visibility = View.VISIBLE
                holder.actionText?.visibility = View.GONE
                holder.dateText?.visibility = View.VISIBLE
                holder.progressText?.visibility = View.INVISIBLE
                holder.progressImage?.visibility = View.INVISIBLE
                holder.progressImage?.progress = 0
                holder.secondButton?.visibility = View.VISIBLE
                holder.thirdButton?.isEnabled = true
                holder.thirdButton?.visibility = View.GONE
                holder.primaryButton?.visibility = View.GONE
                holder.secondaryButton?.visibility = View.GONE
                holder.dateText?.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.app_text_default))
                holder.subtitleText?.visibility = View.GONE

                // Each button gets its own mutated drawable, so changing one button's icon does
                // not affect the other or any other user of the shared drawable.
                for (button in listOf(holder.primaryButton, holder.secondaryButton)) {
                    ContextCompat.getDrawable(context, R.drawable.ic_emagazine)?.mutate()?.let { icon ->
                        button?.icon = icon
                        button?.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                    }
                }

                // One listener with action 0 serves both renew buttons, so only one of them needs
                // to be visible at a time.
                val renewListener = ProductClickListener(product, loanInfo, 0)
                holder.secondButton?.setOnClickListener(renewListener)
                holder.thirdButton?.setOnClickListener(renewListener)

                // Picks the renew controls in order. No loan shows the warning date colour and
                // hides renew and firstButton. RESERVED hides renew. No renewals left shows the
                // outlined button half-transparent and disabled, plus actionText. More than 5 days
                // left shows the outlined button enabled. Otherwise the filled renew stays, with
                // the warning colour. Example: renewalsLeft 2 and 3 days left take the last
                // branch.
                val info = loanInfo
                if (info == null) {
                    holder.dateText?.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.app_availability_warning))
                    holder.secondButton?.visibility = View.GONE
                    holder.thirdButton?.visibility = View.GONE
                    holder.firstButton?.visibility = View.GONE
                } else if (info.loanStatus == LoanInfo.LoanStatus.RESERVED) {
                    holder.secondButton?.visibility = View.GONE
                    holder.thirdButton?.visibility = View.GONE
                } else if (loanInfo!!.renewalsLeft <= 0) {
                    holder.secondButton?.visibility = View.GONE
                    holder.thirdButton?.visibility = View.VISIBLE
                    holder.thirdButton?.alpha = 0.5f
                    holder.actionText?.visibility = View.VISIBLE
                    holder.thirdButton?.isEnabled = false
                } else if (loanInfo!!.expiresInDaysFromNow > 5) {
                    holder.secondButton?.visibility = View.GONE
                    holder.thirdButton?.visibility = View.VISIBLE
                    holder.thirdButton?.alpha = 1.0f
                } else {
                    holder.dateText?.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.app_availability_warning))
                }

                // Shown only when a loan exists. A reserved row gets the action-1 product
                // listener. Any other loan gets LoanActionClickListener with loanManager, which is
                // null in the editor preview.
                holder.firstButton?.takeIf { info != null }?.let { button ->
                    if (isReserved) {
                        button.setText(2132083219)
                        button.setOnClickListener(ProductClickListener(product, loanInfo, 1))
                    } else {
                        button.setText(2132083218)
                        button.setOnClickListener(LoanActionClickListener(loanManager, product, loanInfo))
                    }
                    button.visibility = View.VISIBLE
                }
                holder.authorText?.text = AppContext.getStringFormatted(2132083188, product.authorsAsString)
                holder.titleText.text = if (BuildFlags.isDebugBuild()) product.debugTitle else product.title
                holder.dateText?.text = formatter.format(loanInfo, time)
                holder.progressImage?.setImageResource(iconRes)
                // Only books and audiobooks are tinted green here; magazine issue tints are set
                // further down.
                if (product.selleVex == ProductShort_OLD.SelleVex.Audiobook || product.selleVex == ProductShort_OLD.SelleVex.Book) {
                    holder.progressImage?.setColorFilter(ThemeUtils.getColorFromAttr(context, R.attr.app_accent_green))
                }
                // Draws the one-off progress value at once, before the observed flow emits.
                updateProgress(product, progress, showProgress)

                if (productShort!!.selleVex == ProductShort_OLD.SelleVex.Magazine ||
                    productShort!!.selleVex == ProductShort_OLD.SelleVex.MagazineIssue
                ) {
                    // Subscription is keyed by the root product, falling back to the product's own
                    // id; the !! throws if both are null.
                    val rootProductId = (productShort!!.rootProductId ?: productShort!!.id)!!
                    subscribed = productRepository.isSubscribed(rootProductId, NetworkType2.LOCAL)
                    holder.subtitleText?.visibility = if (subscribed) View.VISIBLE else View.GONE

                    // Chooses the issue shown on a magazine row. latestIssue gives the bound
                    // product. Otherwise latestId is fetched; failing that, a Magazine with a
                    // latest issue id fetches that issue; anything else uses the bound product.
                    // Any null fetch result falls back to the bound product through the elvis.
                    val issue = (if (!latestIssue) {
                        val id = latestId
                        if (id != null) {
                            productRepository.getProduct(id)
                        } else if (productShort!!.selleVex == ProductShort_OLD.SelleVex.Magazine &&
                            productShort!!.latestAvailableIssueProductId != null
                        ) {
                            val latestIssueId: String = productShort!!.latestAvailableIssueProductId
                            productRepository.getProduct(latestIssueId)
                        } else {
                            productShort
                        }
                    } else {
                        null
                    }) ?: productShort!!

                    // != compares with equals, so a fetched copy equal to the bound product counts
                    // as the same issue. For a different issue, reservability and loanInfo are
                    // recomputed for it, and the loanInfo field itself is overwritten.
                    if (issue != productShort && productShort!!.latestAvailableIssueProductId != null) {
                        canReserve = ProductUtils.canBeReserved(issue)
                        loanInfo = productRepository.getLoanInfo((issue.id ?: productShort!!.latestAvailableIssueProductId)!!)
                        isReserved = loanInfo?.loanStatus == LoanInfo.LoanStatus.RESERVED && canReserve
                    }

                    // Restriction is taken from the bound product, while loan state and read
                    // history are taken from the chosen issue. A null loan snapshot counts as not
                    // on loan.
                    val notRestricted = !product.isRestricted()
                    val onLoanNow = productRepository.loans.value?.firstOrNull {
                        it.product.id == issue.id && it.loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED
                    } != null
                    val hasBeenRead = productRepository.hasBeenRead(issue.selleVex, issue.id)

                    // A loaned or reserved issue hides borrow and reserve and shows firstButton
                    // with actionText.
                    if (onLoanNow || isReserved) {
                        holder.primaryButton?.visibility = View.GONE
                        holder.secondaryButton?.visibility = View.GONE
                        holder.firstButton?.visibility = View.VISIBLE
                        holder.actionText?.visibility = View.VISIBLE
                    }

                    // The badge is reset to plain default styling and then the first matching case
                    // wins, so the order matters. Example: a restricted issue on loan fails both
                    // "not restricted" cases and every "not on loan" case, so it ends INVISIBLE,
                    // keeping its space.
                    holder.captionText?.let { badge ->
                        badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default))
                        badge.setPadding(0, 0, 0, 0)
                        badge.setBackgroundResource(0)
                        badge.contentDescription = ""
                        if (!onLoanNow && !isReserved && hasBeenRead) {
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_availability_read))
                            badge.setText(2132083302)
                            badge.contentDescription = AppContext.getString2(2132082754)
                            badge.visibility = View.VISIBLE
                        } else if (notRestricted && onLoanNow && !started && !isReserved) {
                            badge.setBackgroundResource(R.drawable.rounded_green)
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default_inverse))
                            badge.setText(2132083301)
                            badge.contentDescription = AppContext.getString2(2132082752)
                            badge.visibility = View.VISIBLE
                        } else if (notRestricted && onLoanNow && started) {
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_green))
                            badge.setText(2132083303)
                            badge.contentDescription = AppContext.getString2(2132082755)
                            badge.visibility = View.VISIBLE
                        } else if (!onLoanNow && !hasBeenRead && canReserve && !isReserved) {
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_orange))
                            badge.contentDescription = AppContext.getString2(2132082756)
                            badge.visibility = View.VISIBLE
                            val label = AppContext.getString2(2132083301)
                            val detail = AppContext.getString2(2132083304)
                            val backgroundColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_orange)
                            val textColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default_inverse)
                            // BadgeSpan and the inverse text colour cover only the label, from 0
                            // to its length. The detail after the space keeps the badge's plain
                            // text colour.
                            val span = BadgeSpan(backgroundColor, textColor, badge.textSize)
                            val builder = SpannableStringBuilder("$label $detail")
                            builder.setSpan(span, 0, label.length, 17)
                            val labelColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default_inverse)
                            builder.setSpan(ForegroundColorSpan(labelColor), 0, label.length, 17)
                            badge.text = builder
                        } else if (!onLoanNow && isReserved) {
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_orange))
                            val reservedText = AppContext.getString2(2132083305)
                            badge.contentDescription = reservedText
                            badge.visibility = View.VISIBLE
                            badge.text = reservedText
                        } else if (!onLoanNow && !hasBeenRead) {
                            badge.setTextColor(ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_green))
                            badge.contentDescription = AppContext.getString2(2132082753)
                            badge.visibility = View.VISIBLE
                            val label = AppContext.getString2(2132083301)
                            val detail = AppContext.getString2(2132083300)
                            val backgroundColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_accent_green)
                            val textColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default_inverse)
                            val span = BadgeSpan(backgroundColor, textColor, badge.textSize)
                            val builder = SpannableStringBuilder("$label $detail")
                            builder.setSpan(span, 0, label.length, 17)
                            val labelColor = ThemeUtils.getColorFromAttr(badge.context, R.attr.app_text_default_inverse)
                            builder.setSpan(ForegroundColorSpan(labelColor), 0, label.length, 17)
                            badge.text = builder
                        } else {
                            badge.visibility = View.INVISIBLE
                        }
                    }

                    // With latestIssue false the footer names the chosen issue; with latestIssue
                    // true it keeps whatever it had.
                    if (!latestIssue) {
                        holder.footerText?.text = issue.title
                        holder.footerText?.contentDescription = AppContext.getStringFormatted(2132082744, issue.title)
                        holder.footerText?.visibility = View.VISIBLE
                    }
                    // The caption's text, padding and background may have changed, so it is marked
                    // for a new layout.
                    holder.captionText?.forceLayout()

                    // Magazine issues get availability listeners (0 for primary, 1 for secondary).
                    // The icon uses the finished colour only when the row is neither on loan nor
                    // reserved.
                    if (productShort!!.selleVex == ProductShort_OLD.SelleVex.MagazineIssue) {
                        holder.primaryButton?.setOnClickListener(AvailabilityClickListener(availability, 0))
                        holder.secondaryButton?.setOnClickListener(AvailabilityClickListener(availability, 1))
                        val iconColor = if (!onLoan && !isReserved) R.attr.app_myloans_progress_icon_finished else R.attr.app_accent_green
                        holder.progressImage?.setColorFilter(ThemeUtils.getColorFromAttr(context, iconColor))
                        // This hides the issue title set just above. When latestIssue is set and
                        // the issue is not reserved, the onLoan field (not the repository check)
                        // and canReserve choose between firstButton, the primary button and the
                        // secondary button, each with its own footer text.
                        if (!latestIssue) {
                            holder.footerText?.visibility = View.INVISIBLE
                        } else if (!isReserved) {
                            if (onLoan) {
                                holder.primaryButton?.visibility = View.GONE
                                holder.secondaryButton?.visibility = View.GONE
                                holder.firstButton?.visibility = View.VISIBLE
                                holder.footerText?.let { label ->
                                    label.text = AppContext.getString2(2132083277)
                                    label.contentDescription = AppContext.getString2(2132083277)
                                    label.setTextColor(ThemeUtils.getColorFromAttr(label.context, R.attr.app_text_lighter))
                                    label.visibility = View.VISIBLE
                                }
                            } else if (!canReserve) {
                                val current = productShort
                                // Read history here is checked for the bound product, not the
                                // chosen issue, and picks between the read label and the green
                                // label.
                                val read = if (current != null) {
                                    productRepository.hasBeenRead(current.selleVex, current.id)
                                } else {
                                    false
                                }
                                holder.primaryButton?.visibility = View.VISIBLE
                                holder.secondaryButton?.visibility = View.GONE
                                holder.firstButton?.visibility = View.GONE
                                holder.footerText?.let { label ->
                                    if (read) {
                                        label.text = AppContext.getString2(2132083302)
                                        label.contentDescription = AppContext.getString2(2132082754)
                                        label.setTextColor(ThemeUtils.getColorFromAttr(label.context, R.attr.app_text_lighter))
                                    } else {
                                        label.text = AppContext.getString2(2132083299)
                                        label.contentDescription = AppContext.getString2(2132083299)
                                        label.setTextColor(ThemeUtils.getColorFromAttr(label.context, R.attr.app_accent_green))
                                    }
                                    label.visibility = View.VISIBLE
                                }
                            } else {
                                holder.primaryButton?.visibility = View.GONE
                                holder.secondaryButton?.visibility = View.VISIBLE
                                holder.firstButton?.visibility = View.GONE
                                holder.footerText?.let { label ->
                                    label.text = AppContext.getString2(2132083277)
                                    label.contentDescription = AppContext.getString2(2132083277)
                                    label.setTextColor(ThemeUtils.getColorFromAttr(label.context, R.attr.app_text_lighter))
                                    label.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }

                // The debounce ignores repeated taps within 1000 ms, and the callback receives
                // this row and the product id.
                callbackHolder?.let { callback ->
                    setDebouncedClickListener(1000L) { callback.accept(this, product.id) }
                }
            }
            // Every action is hidden except firstButton, which gets the same text and action-1
            // listener as a reserved row in the loans look.
            1 -> {
                holder.authorText?.visibility = View.VISIBLE
                holder.statusText?.visibility = View.GONE
                holder.titleText.visibility = View.VISIBLE
                holder.actionText?.visibility = View.GONE
                holder.dateText?.visibility = View.VISIBLE
                holder.secondButton?.visibility = View.GONE
                holder.thirdButton?.visibility = View.GONE
                holder.progressImage?.visibility = View.GONE
                holder.progressText?.visibility = View.GONE
                holder.primaryButton?.visibility = View.GONE
                holder.secondaryButton?.visibility = View.GONE
                holder.firstButton?.let { button ->
                    button.setText(2132083219)
                    button.visibility = View.VISIBLE
                    button.setOnClickListener(ProductClickListener(product, loanInfo, 1))
                }
                holder.authorText?.text = AppContext.getStringFormatted(2132083188, product.authorsAsString)
                holder.titleText.text = if (BuildFlags.isDebugBuild()) product.debugTitle else product.title
                holder.dateText?.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.app_text_default))
                holder.dateText?.text = formatter.format(loanInfo, time)
                holder.captionText?.visibility = View.GONE
                callbackHolder?.let { callback ->
                    setDebouncedClickListener(1000L) { callback.accept(this, product.id) }
                }
            }
            // A display-only row: every button and progress view is hidden and no row click is
            // installed in this branch.
            2 -> {
                holder.authorText?.visibility = View.VISIBLE
                holder.statusText?.visibility = View.GONE
                holder.titleText.visibility = View.VISIBLE
                holder.actionText?.visibility = View.GONE
                holder.dateText?.visibility = View.VISIBLE
                holder.firstButton?.visibility = View.GONE
                holder.secondButton?.visibility = View.GONE
                holder.thirdButton?.visibility = View.GONE
                holder.progressImage?.visibility = View.GONE
                holder.progressText?.visibility = View.GONE
                holder.primaryButton?.visibility = View.GONE
                holder.secondaryButton?.visibility = View.GONE
                holder.authorText?.text = AppContext.getStringFormatted(2132083188, product.authorsAsString)
                holder.titleText.text = if (BuildFlags.isDebugBuild()) product.debugTitle else product.title
                holder.dateText?.setTextColor(ThemeUtils.getColorFromAttr(context, R.attr.app_text_default))
                holder.dateText?.text = formatter.format(loanInfo, time)
            }
        }

        // Only non-catalogue rows with an issue stack do this. The back-issues badge is refreshed,
        // then the product is fetched again by id, which throws if the id is null.
        if (look != LibraryTab.BROWSE_CATALOGUE && holder.stackLayout != null) {
            refreshProduct(productShort!!)
            val fetched = productRepository.getProduct(productShort?.id!!)
            // The latest issue changed, so bind the fresh product instead
            if (fetched?.latestAvailableIssueProductId != productShort?.latestAvailableIssueProductId) {
                refresh(fetched, availability, loanInfo, time)
                return
            }
        }

        val magazine = ProductShort_OLD.SelleVex.Magazine
        if (productShort?.selleVex == magazine) {
            // Only magazine rows get the long-click listener, with mode 1.
            findViewById<View>(R.id.productListItemView).setOnLongClickListener(ItemLongClickListener(this, 1))
        }
        // The second argument is true only for ACTIVE_LOANS.
        val coverData = CoverRequestFactory.createCoverRequest(product, look == LibraryTab.ACTIVE_LOANS)
        when (look) {
            LibraryTab.BROWSE_CATALOGUE -> {
                // The catalogue cover box width depends on the cover's aspect ratio. getDimension
                // gives pixels as a float, and toInt truncates them.
                val width = (if (coverData.aspectRatio == AspectRatio.NARROW) {
                    context.resources.getDimension(R.dimen.simple_card_item_image_bounding_box_narrow_width)
                } else {
                    context.resources.getDimension(R.dimen.simple_card_item_image_bounding_box_wide_width)
                }).toInt()
                browseHolder.container.layoutParams.width = width
                width
                browseHolder.cover.coverViewData = coverData
            }
            else -> {
                // Loans-style rows always show the title in bold.
                holder.titleText.setTypeface(null, Typeface.BOLD)
                holder.cover.coverViewData = coverData
            }
        }
        if (look != LibraryTab.BROWSE_CATALOGUE) holder.progressImage?.setImageResource(iconRes)
        // Only magazines and magazine issues with a latest issue id go on to the final icon tint.
        if (productShort?.selleVex != magazine && productShort?.selleVex != ProductShort_OLD.SelleVex.MagazineIssue) {
            return
        }
        val latestIssueId = productShort?.latestAvailableIssueProductId ?: return
        // Looks up a loan of any status. LOANED or RESERVED gives the unfinished icon colour, and
        // any other status gives the finished one. Catalogue rows are skipped because they have no
        // holder.
        val loan = productRepository.getLoanForProduct(latestIssueId)
        if (loan != null && look != LibraryTab.BROWSE_CATALOGUE) {
            val isLoaned = loan.loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED
            val isReserved = loan.loanInfo?.loanStatus == LoanInfo.LoanStatus.RESERVED
            if (!isLoaned && !isReserved) {
                holder.progressImage?.setColorFilter(ThemeUtils.getColorFromAttr(context, R.attr.app_myloans_progress_icon_finished))
            } else {
                holder.progressImage?.setColorFilter(ThemeUtils.getColorFromAttr(context, R.attr.app_myloans_progress_icon_unfinished))
            }
        }
    }

    fun getLook(): LibraryTab {
        return look
    }

    fun setLatestId(lId: String?) {
        latestId = lId
    }

    fun setLatestIssue(lTag: Boolean) {
        latestIssue = lTag
    }

    fun setOnLoan(isLoan: Boolean) {
        onLoan = isLoan
    }

    /**
     * Stores the look only; nothing is redrawn until the next refresh, and bind overwrites it.
     */
    fun setLook(lLook: LibraryTab) {
        look = lLook
    }

    fun getProductShortOLD(): ProductShort_OLD? {
        return productShort
    }

    /**
     * Takes effect at the next updateLook2, where the row click listener is installed.
     */
    fun setOnClickCallback(callback: ViewLabelConsumer) {
        callbackHolder = callback
    }

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    fun getLatestId(): String? {
        return latestId
    }

    fun getOnLoan(): Boolean {
        return onLoan
    }

    /**
     * Progress is scaled to 0..10000 for the progress view. Example: 0.4237 becomes 4237, 1.2
     * becomes 12000 and is clamped to 10000, and null or 0.0 gives 0. Text is written only for
     * Audiobook, Book and MagazineIssue. Without forceUpdate the text is hidden and the bar reads
     * 0.
     */
    fun updateProgress(old: ProductShort_OLD, progress: Progress?, forceUpdate: Boolean) {
        val progressValue: Int
        if (forceUpdate) {
            if (progress != null) {
                val selleVex = old.selleVex
                if (selleVex != null) {
                    holder.progressText?.visibility = View.VISIBLE
                    when (selleVex) {
                        ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.MagazineIssue -> {
                            val normalized = progress.progressNormalized
                            progressValue = if (normalized != null && normalized != 0.0) {
                                (normalized * 10000.0).toInt().coerceIn(0, 10000)
                            } else {
                                0
                            }
                            holder.progressText?.text = progress.toHumanReadable()
                        }
                        else -> {
                            progressValue = 0
                        }
                    }
                } else {
                    progressValue = 0
                }
            } else {
                progressValue = 0
            }
        } else {
            holder.progressText?.visibility = View.INVISIBLE
            progressValue = 0
        }
        // The bar is always made visible at the end, which overrides the INVISIBLE default that
        // the loans branch set.
        holder.progressImage?.progress = progressValue
        holder.progressImage?.visibility = View.VISIBLE
    }

}

/** Names the product on the row's buttons for accessibility: "<button text> <title>". */
private object ViewUtils {
    /**
     * Non-TextView views contribute only the title; null parts are dropped, and both null gives an
     * empty description.
     */
    fun setTitleForAccessibility(view: View, title: String?) {
        val label = (view as? android.widget.TextView)?.text
        view.contentDescription = listOfNotNull(label, title).joinToString(" ")
    }
}

private object ProductUtils {
    /** Only a title that is on loan to others can be reserved (a hold). */
    fun canBeReserved(product: ProductShort_OLD): Boolean =
        product.availability.availabilityType == Availability.AvailabilityType.ON_LOAN
}

private object TextFormatter {
    /** A bestseller entry is shown as the catalogue gives it. */
    fun formatBestseller(bestseller: String): String = bestseller
}
