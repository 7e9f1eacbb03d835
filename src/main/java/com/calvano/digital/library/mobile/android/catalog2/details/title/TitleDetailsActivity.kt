package com.calvano.digital.library.mobile.android.catalog2.details.title

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.PreviewViewModel
import app.catalog2.ProductDetailViewModel
import app.catalog2.ProductDetailViewModel2
import app.di.GuiDataPage
import app.dialog.ProductRestrictionCoroutine
import app.enums.LoanOutcome
import app.enums.LoanOutcomeType
import app.enums.ProductListViewModel
import app.enums.ProductOutcome
import app.log.AppLog
import app.loan.LoanEventListener
import app.loan.LoanType
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import app.productlist.MoreFromProductConfiguration
import app.titledetails.AccessibilitySelleVexMapper
import app.titledetails.ClickDelegate
import app.titledetails.SelleVexTextMapper
import app.titledetails.ItemLongClickListener
import app.titledetails.ProductLoadedHandler
import app.titledetails.TitleLoadCallback
import app.enums.ModelResult
import app.catalog2.productLoadCoroutine
import app.catalog2.productShortResultCoroutine
import app.format.PreviewListener
import app.player.PlayerState
import androidx.lifecycle.viewModelScope
import app.titledetails.TitleDetailsAction
import app.titledetails.onAvailabilityChanged
import app.catalog.AvailabilityChangedEvent
import app.titledetails.TitleDetailsObserver
import app.titledetails.TitleDetailsObserver2
import app.performer.listeners.PerformerLayoutListener
import app.wishlist6.WishListViewModel
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ContentListBinding
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.titledetails.PreviewMediaPlayer
import com.google.firebase.heartbeatinfo.e_2
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import titledetails.ProductDetailState

/**
 * Shows one title: its header, availability, the borrow, reserve and preview buttons, the details
 * section, the "more from" rows and the wish-list menu. The product id comes in the "ProductId"
 * extra; the observers and click listeners of app.titledetails do the binding.
 */
class TitleDetailsActivity : Hilt_TitleDetailsActivity(), PreviewListener {

    lateinit var binding: ContentListBinding

    val previewViewModel: PreviewViewModel by viewModels()
    val detailViewModel: ProductDetailViewModel2 by viewModels()
    val productDetailViewModel: ProductDetailViewModel by viewModels()
    val productListViewModel: ProductListViewModel by viewModels()
    val wishListViewModel: WishListViewModel by viewModels()

    @JvmField
    var inWishlist = false

    @JvmField
    var availability: Availability? = null

    var selectedAvailabilityId: String? = null

    @JvmField
    var popupMenu: PopupMenu? = null

    @JvmField
    var previewPlayer: PreviewMediaPlayer? = null

    @JvmField
    val previewPlayerTag = "PreviewMediaPlayer"

    /** The scroll position kept over a configuration change, restored by TitleDetailsAction. */
    var scrollPoint: Point? = null

    var clickDelegate: ClickDelegate? = null

    /** Adds the title to the wish list (set once the title has loaded). */
    var actionRunner: (() -> Unit)? = null

    /** Removes the title from the wish list (set once the title has loaded). */
    var secondaryActionRunner: (() -> Unit)? = null

    private var productSource: String? = null

    /** Set when the reader sent the user here to borrow or reserve the full title. */
    private var pendingLoanType: LoanType? = null

    fun previewViewModel(): PreviewViewModel = previewViewModel

    /** The audio preview player (PreviewMediaPlayer) reports its state; the preview button follows it. */
    override fun onPlayerStateChanged(state: PlayerState) = previewViewModel.onPlayerStateChanged(state)

    fun detailViewModel(): ProductDetailViewModel2 = detailViewModel

    fun titleViewModel(): ProductDetailViewModel = productDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The cover takes at most half of the screen's height.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(PerformerLayoutListener(this, 1))
        // With the fading transition the screen waits for its cover (see CoverLoadedListener).
        if (intent.getBooleanExtra("useFadingTransaction", false)) {
            supportPostponeEnterTransition()
        }
        scrollPoint = savedInstanceState?.getParcelable(STATE_SCROLL)

        productDetailViewModel.availabilityLiveData.observe(this, Observer(TitleDetailsObserver(this, 0)))
        previewViewModel.getPreviewLiveData().observe(this, Observer(TitleDetailsObserver(this, 2)))
        // A preview ready to open (reader), and the dialogs of the preview and loan flows.
        (previewViewModel.navigationLiveData.value as androidx.lifecycle.LiveData<*>)
            .observe(this, Observer(TitleDetailsObserver(this, 3)))
        (previewViewModel.loaderLazy.value as androidx.lifecycle.LiveData<*>)
            .observe(this, Observer(TitleDetailsObserver(this, 1)))
        productDetailViewModel.errorLiveData.observe(this, Observer(TitleDetailsObserver(this, 1)))
        productDetailViewModel.actionLiveData.observe(this, Observer(TitleDetailsObserver(this, 9)))
        pendingLoanType = when {
            savedInstanceState?.getBoolean(STATE_LOAN_STARTED) == true -> null
            intent.getBooleanExtra("BorrowBook", false) -> LoanType.BORROW
            intent.getBooleanExtra("ReserveBook", false) -> LoanType.RESERVE
            else -> null
        }
        // The requested loan starts once, when the title's actions are known.
        productDetailViewModel.actionLiveData.observe(this) {
            val loanType = pendingLoanType
            if (loanType != null && productDetailViewModel.product != null) {
                pendingLoanType = null
                startLoan(loanType)
            }
        }
        productDetailViewModel.statusLiveData.observe(this, Observer(TitleDetailsObserver(this, 10)))
        // The detail, or (ProductDetailLoadLambda) a failed load as a ModelResult with its error.
        val detailObserver = TitleDetailsObserver(this, 4)
        (detailViewModel.productDetailLiveData.value as androidx.lifecycle.LiveData<*>)
            .observe(this) { if (it is ModelResult) showProductError(it.error) else detailObserver(it) }
        // The header: the first result (authorsState) may switch a magazine to its source, the
        // product result (listenersState) fills the header and starts the detail loads.
        (detailViewModel.authorsState.value as androidx.lifecycle.LiveData<*>)
            .observe(this) { TitleLoadCallback(this)(it as ModelResult) }
        (detailViewModel.listenersState.value as androidx.lifecycle.LiveData<*>)
            .observe(this) { ProductLoadedHandler(this)(it as ModelResult) }

        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        if (productId == null) {
            finish()
            return
        }
        loadProduct(productId)
        // The title with its authors and narrators (authorsState), and its header (listenersState).
        detailViewModel.viewModelScope.launch { detailViewModel.productLoadCoroutine(productId) }
        detailViewModel.viewModelScope.launch { productShortResultCoroutine(detailViewModel, productId) }
        loadDetails(productId)
        if (scrollPoint != null) {
            val restoreScroll = TitleDetailsAction(this, 0)
            binding.scrollView.post { restoreScroll() }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A title's availability changed elsewhere (borrowed, returned): update it here too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AvailabilityChangedEvent) {
        onAvailabilityChanged(event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_LOAN_STARTED, pendingLoanType == null)
        if (::binding.isInitialized) {
            outState.putParcelable(STATE_SCROLL, Point(binding.scrollView.scrollX, binding.scrollView.scrollY))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.title_details_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_item_list_add)?.isVisible = !inWishlist && availability?.isSoldOut != true
        menu.findItem(R.id.menu_item_list_remove)?.isVisible = inWishlist
        menu.findItem(R.id.menu_item_share)?.isVisible = clickDelegate != null
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_item_list_add -> actionRunner?.invoke()
            R.id.menu_item_list_remove -> secondaryActionRunner?.invoke()
            R.id.menu_item_share -> clickDelegate?.invoke()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Opens another title in a new details screen. */
    fun openProduct(productId: String) {
        startActivity(e_2.createTitleDetailsIntent(this, productId, false))
    }

    /** (Re)loads the title shown here. */
    fun loadProduct(productId: String) {
        productDetailViewModel.productId = productId
        productDetailViewModel.loadProductById(productId)
    }

    /** Loads the full detail (about, quotes, reviews) and hands it to the detail view model. */
    private fun loadDetails(productId: String) {
        lifecycleScope.launch {
            try {
                val detail = detailViewModel.downloadRepository.loadProductDetail(productId)
                TitleDetailsObserver2(this@TitleDetailsActivity, 1).onChanged(detail)
            } catch (e: Exception) {
                AppLog.reportException(e)
                showProductError(e)
            }
        }
    }

    /** The footer button's action: the wish-list toggle set for the loaded title. */
    fun handleSecondaryAction() {
        (if (inWishlist) secondaryActionRunner else actionRunner)?.invoke()
    }

    fun setProductSource(source: String?) {
        productSource = source
    }

    /** Reloads the title after its availability changed. */
    fun refreshAvailability() {
        productDetailViewModel.productId?.let { productDetailViewModel.updateProductShort(it) }
        invalidateOptionsMenu()
    }

    fun onPreviewReady() {
        binding.retryButton.isEnabled = true
    }

    /** Reloads the title after a successful loan, then shows the outcome dialog. */
    suspend fun handleLoanOutcome(outcome: LoanOutcome) {
        if (outcome.type == LoanOutcomeType.LOAN_SUCCESSFUL) {
            (outcome as? ProductOutcome)?.product?.id?.let {
                productDetailViewModel.productId?.let { id -> productDetailViewModel.loadProductById(id) }
            }
        }
        ProductRestrictionCoroutine(this, outcome).execute()
    }

    fun bindHeader(state: ProductDetailState) {
        val detail = state.productDetail
        supportActionBar?.title = detail.title
        binding.includedEmptyState.cover.setOnLongClickListener(ItemLongClickListener(this, 0))
    }

    /** The borrow (action) and reserve (footer) buttons; which one shows follows actionLiveData. */
    fun bindActions(state: ProductDetailState) {
        binding.actionButton.setOnClickListener { startLoan(LoanType.BORROW) }
        binding.footerButton.setOnClickListener { startLoan(LoanType.RESERVE) }
        binding.footerLayout.visibility = View.VISIBLE
        invalidateOptionsMenu()
    }

    private fun startLoan(loanType: LoanType) {
        val product = productDetailViewModel.product ?: return
        binding.actionButton.isEnabled = false
        binding.footerButton.isEnabled = false
        lifecycleScope.launch {
            productDetailViewModel.showLoanDialog(this@TitleDetailsActivity, product, loanListener, loanType)
        }
    }

    /** Every outcome re-enables the buttons; a loan or reservation reloads the title's state. */
    private val loanListener = object : LoanEventListener {
        override fun onLoanCancel() {
            binding.actionButton.isEnabled = true
            binding.footerButton.isEnabled = true
        }

        override fun onLoanFailure(errorText: String?) {
            onLoanCancel()
            if (!errorText.isNullOrBlank()) {
                ToastHelper.showToast(applicationContext, 0, errorText)
            }
        }

        override fun onLoanSuccess(loanInfo: LoanInfo?) {
            onLoanCancel()
            refreshAvailability()
        }
    }

    fun bindSelleVex(selleVex: ProductShort_OLD.SelleVex?, formatInfo: String?) {
        val label = when (selleVex) {
            ProductShort_OLD.SelleVex.Audiobook -> R.string.app_genericSelleVex_eAudiobooks
            ProductShort_OLD.SelleVex.Magazine -> R.string.app_genericSelleVex_eMagazine
            else -> R.string.app_genericSelleVex_eBooks
        }
        binding.includedEmptyState.kindText.text =
            if (formatInfo.isNullOrBlank()) getString(label) else getString(label) + " - " + formatInfo
    }

    /** A magazine's kinds (e-news, e-magazine), shown and read out by their plural labels. */
    fun showFormats(selleVex: ProductShort_OLD.SelleVex, types: List<ProductDetail.TypesEntry>) {
        bindSelleVex(selleVex, types.joinToString(", ", transform = SelleVexTextMapper))
        binding.includedEmptyState.kindText.contentDescription =
            types.joinToString(", ", transform = AccessibilitySelleVexMapper)
    }

    /** Shows the performers list (authors, narrators). */
    fun showListPage(page: GuiDataPage) {
        binding.listFlipper.visibility = View.VISIBLE
        binding.multiListView.setGuiData(page)
    }

    /** Shows the "more from" rows. */
    fun showPage(page: GuiDataPage) {
        binding.pageFlipper.visibility = View.VISIBLE
        binding.secondMultiListView.setGuiData(page)
    }

    /** Opens the "see more" list of a "more from" row. */
    fun showMoreFrom(configuration: MoreFromProductConfiguration) {
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("ARG_CONFIGURATION", configuration)
        startActivity(intent)
    }

    fun showProductError(error: Any?) {
        binding.stateFlipper.displayedChild = 1
        binding.emptyText.text = getString(R.string.title_loading_error)
    }

    fun showOfflineMessage() {
        ToastHelper.showToast(applicationContext, 0, getText(R.string.error_message_no_internet))
    }

    companion object {
        const val EXTRA_PRODUCT_ID = "ProductId"
        private const val STATE_SCROLL = "scrollPoint"
        private const val STATE_LOAN_STARTED = "loanStarted"

        /** Lays the list out and hides it when it holds nothing. */
        @JvmStatic
        fun configureList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        }
    }
}
