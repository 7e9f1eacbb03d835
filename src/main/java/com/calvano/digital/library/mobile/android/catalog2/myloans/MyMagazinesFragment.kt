/*
 * Shows the loans for one magazine as a list with a latest-issue row, a currently-reading section
 * and back issues grouped by year, or a dimmed cover when the magazine has no issues at all.
 * onViewCreated posts the magazine id to SubscriptionViewModel and starts collecting the
 * repository's magazineSummary LiveData. Each emission is stored in myMagazinesData, and
 * buildContentList rebuilds the whole list, hands it to the recycler and sets
 * PageState.ContentPage, which stops the refresh spinner and shows the content. Reloads come from
 * swipe-to-refresh, subscription status changes, four broadcast receivers (registered in onResume,
 * unregistered in onPause) and EventBus availability events. Tapping an issue opens the reader,
 * unless its loan is long expired.
 */
package com.calvano.digital.library.mobile.android.catalog2.myloans

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import app.catalog.ui.FragmentMenuProvider
import app.catalog.ui.magazineSubscribeMenu
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionInflater
import app.context.AppContext
import app.geofence.typedCacheKey
import app.catalog2.ProductDetailViewModel
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyMagazinesBinding
import app.covers.AspectRatio
import app.covers.CoverRequest
import app.covers.CoverType
import app.covers.CoverUrls
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.StyledAlertDialogBuilder
import app.layout.DisplayUtils
import app.item.EmptyItemData
import app.catalog.AvailabilityChangedEvent
import app.model.header.CalvanoHeaderItemData
import app.product3.WishlistEntryController
import app.myloans.item.MyMagazinesItemData
import app.sellevex.isLongExpired
import app.borrow.coroutines.ViewLabelConsumer
import app.geofence.AppContextUtils
import app.magazine.MagazineCoverLauncher
import app.magazine.readerType
import app.product2.PrintMediaPreloadData
import app.productlist.BackIssuesConfiguration
import androidx.lifecycle.asFlow
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.launch
import app.loading2.LoadingItemData
import app.loans3.MyMagazinesData
import app.loans3.ProductLoanTuple
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import app.di.GuiDataPage
import app.settings.model2.ReadStatus
import app.settings.model2.SliderBackIssuesItemData
import app.settings.model2.SliderItemList
import app.library.PageState
import app.library.SubscriptionViewModel
import app.banner.OldProductTracker
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

@AndroidEntryPoint
class MyMagazinesFragment : Hilt_MyMagazinesFragment<FragmentMyMagazinesBinding>() {

    /**
     * Both view models are scoped to this fragment by viewModels(), so they survive configuration
     * changes but not removal of the fragment.
     */
    val magazinesViewModel by viewModels<SubscriptionViewModel>()
    val loansViewModel by viewModels<ProductDetailViewModel>()

    /**
     * Read from the arguments in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var magazineId: String
    internal lateinit var magazineTitle: String

    /**
     * All four receivers are built in onCreate, registered in onResume and unregistered in
     * onPause, so they only get broadcasts while the fragment is resumed.
     */
    private lateinit var returnReceiver: BroadcastReceiver
    private lateinit var renewalReceiver: BroadcastReceiver
    private lateinit var borrowReceiver: BroadcastReceiver
    private lateinit var reserveReceiver: BroadcastReceiver
    var menu: Menu? = null
    /**
     * Replaced on every emission collected in loadMyMagazines and then read by buildContentList,
     * addSections, createItemModel and isCurrentMagazine.
     */
    internal lateinit var myMagazinesData: MyMagazinesData

    private val menuProvider = FragmentMenuProvider(this, 0)

    /**
     * The arguments must hold both MAGAZINE_ID and MAGAZINE_TITLE. requireArguments throws when
     * there are no arguments, and the !! throws when either key is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
        requireArguments().let {
            magazineId = it.getString("MAGAZINE_ID")!!
            magazineTitle = it.getString("MAGAZINE_TITLE")!!
        }

        // Each receiver gets its own integer selector, and the receivers are matched to broadcast
        // actions in onResume.
        renewalReceiver = app.catalog.ui.MyMagazinesReceiver(this, 1)
        returnReceiver = app.catalog.ui.MyMagazinesReceiver(this, 3)
        borrowReceiver = app.catalog.ui.MyMagazinesReceiver(this, 0)
        reserveReceiver = app.catalog.ui.MyMagazinesReceiver(this, 2)
    }

    override fun onDestroy() {
        // Clears the shared instance reached through OldProductTracker.hints before the fragment
        // is destroyed.
        OldProductTracker.hints.getInstance().clear()
        super.onDestroy()
    }

    /**
     * Fragments switched with show and hide get no onResume, so the screen is tracked here as well
     * when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            BaseApplication.screenTracker().trackScreen("MyMagazinesFragment")
        }
    }

    override fun onPause() {
        super.onPause()

        // Undoes the registrations from onResume; pause and resume always come in pairs, so each
        // receiver is registered when this runs.
        activity?.unregisterReceiver(renewalReceiver)
        activity?.unregisterReceiver(returnReceiver)
        activity?.unregisterReceiver(borrowReceiver)
        activity?.unregisterReceiver(reserveReceiver)

        // Checked first because EventBus.unregister on an object that is not registered only logs
        // a warning, and this keeps pause idempotent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { ctx ->
            ContextCompat.registerReceiver(ctx, renewalReceiver, IntentFilter(ACTION_RENEWAL_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(ctx, returnReceiver, IntentFilter(ACTION_RETURN_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(ctx, borrowReceiver, IntentFilter(ACTION_BORROW_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(ctx, reserveReceiver, IntentFilter(ACTION_RESERVE_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
            // returnReceiver is registered a second time with the cancel-reservation action, so
            // the one receiver handles both returns and cancelled reservations.
            ContextCompat.registerReceiver(ctx, returnReceiver, IntentFilter(ACTION_CANCEL_RESERVATION_EVENT), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        BaseApplication.screenTracker().trackScreen("MyMagazinesFragment")

        // The registration check avoids the EventBus exception thrown when an already-registered
        // subscriber is registered again.
        EventBus.getDefault().let {
            if (!it.isRegistered(this)) {
                it.register(this)
            }
            // A sticky AvailabilityChangedEvent posted while the fragment was paused is handled
            // once here, and then removed so a later resume does not replay it.
            it.getStickyEvent(AvailabilityChangedEvent::class.java)?.let { event -> onAvailabilityChanged(event) }
            it.removeStickyEvent(AvailabilityChangedEvent::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
        // Pulling to refresh reloads through loadOnResume; the spinner stops when the rebuilt list
        // sets ContentPage.
        binding?.swipeRefresh?.setOnRefreshListener { loadOnResume() }
        val title = magazineTitle
        (activity as? AppCompatActivity)?.run {
            // The toolbar lives in this fragment's layout but is looked up through the activity
            // and installed as its support action bar, so the title and up arrow are set on it.
            setSupportActionBar(activity?.findViewById<Toolbar>(R.id.myMagazinesFragmentToolbar))
            supportActionBar?.title = title
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Only ContentPage is handled: it stops the refresh spinner and switches the animator to
        // child 1. All other states leave the view unchanged.
        magazinesViewModel.state.observe(viewLifecycleOwner, { state ->
            when (state) {
                PageState.ContentPage -> {
                    binding?.swipeRefresh?.isRefreshing = false
                    binding?.animator?.displayedChild = 1
                }
                else -> {
                }
            }
        })
        // Every subscription status emission, loading or not, triggers a reload.
        magazinesViewModel.subscriptionStatus.observe(viewLifecycleOwner, {
            loadOnResume()
            // Once the magazine is checked, the toolbar's subscribe item follows the subscription.
            if (!it.isLoading) lifecycleScope.launch { magazineSubscribeMenu(this@MyMagazinesFragment) }
        })
        // Any error from the loans view model shows a generic error dialog, whatever the error
        // value is.
        loansViewModel.errorLiveData.observe(viewLifecycleOwner, {
            showErrorDialog()
        })

        // Only on first creation: the animator is reset to child 0 and the id is posted. After a
        // recreation the view model already holds the id.
        if (savedInstanceState == null) {
            binding?.animator?.let { animator ->
                if (animator.displayedChild != 0) {
                    animator.displayedChild = 0
                }
            }
            magazinesViewModel.selectedRootProductId.postValue(magazineId)
        }

        // A second observer on the same LiveData mirrors its isLoading flag into the refresh
        // spinner.
        magazinesViewModel.subscriptionStatus.observe(viewLifecycleOwner, { loading ->
            binding?.swipeRefresh?.isRefreshing = loading.isLoading
        })

        // Dim the placeholder cover shown when there are no issues
        val saturationMatrix = ColorMatrix()
        saturationMatrix.setSaturation(.3f)
        // The scale multiplies red, green and blue by 0.8 and alpha by 0.3; a channel value of 200
        // becomes 160, and full alpha 255 becomes about 76.
        saturationMatrix.setScale(.8f, .8f, .8f, .3f)
        val filter = ColorMatrixColorFilter(saturationMatrix)
        binding?.cover?.colorFilter = filter

        // Starts the collection that fills the list; it is bound to the view lifecycle, so it
        // restarts with each new view.
        loadMyMagazines()
    }

    /**
     * A tuple with a null loanInfo does nothing on click. Long-expired loans get a dialog that is
     * not cancelable, and all other loans open the reader.
     */
    fun onItemClicked(view: View?, productLoanTuple: ProductLoanTuple) {
        productLoanTuple.loanInfo?.let { loanInfo ->
            if (loanInfo.isLongExpired) {
                StyledAlertDialogBuilder(requireContext())
                    .setTitle(R.string.error_open_ebook_title)
                    .setMessage(R.string.error_loan_expired_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            } else {
                // The cover view of the clicked row is passed to the launcher; it is null when the
                // row has no view with that id or when view is null.
                val coverView = view?.findViewById<CoverView>(R.id.productListItemView_cover)
                lifecycleScope.launch { openProductDetails(productLoanTuple, coverView) }
            }
        }
    }

    /**
     * Used for any errorLiveData emission; the user can only dismiss it.
     */
    fun showErrorDialog() {
        StyledAlertDialogBuilder(requireContext())
            .setMessage(R.string.alert_message_error)
            .setTitle(R.string.alert_title_error)
            .setNeutralButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * launchWhenResumed holds the work until the fragment is resumed, so a swipe or status change
     * while paused runs on the next resume.
     */
    fun loadOnResume() {
        lifecycleScope.launchWhenResumed {
            magazinesViewModel.selectedRootProductId.postValue(magazineId)
            // Called with the magazine id on the same repository whose magazineSummary LiveData is
            // collected in loadMyMagazines.
            magazinesViewModel.myLoansRepository.magazineSummary(magazineId)
        }
    }

    /**
     * Opens the issue in the magazine reader through a cover launcher built for this activity.
     */
    private suspend fun openProductDetails(loan: ProductLoanTuple, coverView: CoverView?) {
        // The launcher is built from the loan id and the product, with the host activity and the
        // optional cover view.
        val launcher = MagazineCoverLauncher(PrintMediaPreloadData(loan.loanInfo.id, loan.product, null), loan.product, requireActivity(), coverView)
        // Runs readerType with the launcher inside runWithProgress, keyed by the product id held
        // in the launcher's eMagazineData.
        AppContextUtils.runWithProgress(launcher.context, launcher.eMagazineData.productId) { readerType(it, launcher) }
    }

    /**
     * Opens the list of this magazine's back issues of the given year.
     */
    private fun openBackIssues(year: String, selleVex: ProductShort_OLD.SelleVex) {
        // The year string becomes the child id, e.g. parentId set to the magazine id and childId
        // "2021", and the magazine title is used as the screen title.
        val configuration = BackIssuesConfiguration().apply {
            parentId = magazineId
            childId = year
            fragmentTitle = magazineTitle
        }
        startActivity(Intent(requireContext(), ProductListActivity::class.java).putExtra("ARG_CONFIGURATION", configuration))
    }

    internal fun loadMyMagazines() {
        // Uses the view lifecycle scope, so the collection stops when the view is destroyed and
        // does not touch a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // This collects for the view's lifetime, and each emission rebuilds the entire list.
            // Binding is always accessed with a null check.
            magazinesViewModel.myLoansRepository.magazineSummary.asFlow().collect { data ->
                myMagazinesData = data
                buildContentList()
            }
        }
    }

    /**
     * Builds one slider cell for a back issue, including its read status, formatted date, cover
     * thumbnail and click handlers.
     */
    private suspend fun createItemModel(
        productLoanTuple: ProductLoanTuple,
    ): SliderBackIssuesItemData {
        val product = productLoanTuple.product
        // READING_NOW wins when any reading-now tuple has the same product id. Otherwise the
        // repository's hasLoan check gives READ, and the fallback is NONE.
        val readStatus =
            when ((myMagazinesData.readingNow as List<ProductLoanTuple>).any { it.product.id == productLoanTuple.product.id }) {
                true -> ReadStatus.READING_NOW
                false -> if (magazinesViewModel.myLoansRepository.hasLoan(product.selleVex, product.id)) ReadStatus.READ else ReadStatus.NONE
            }
        return SliderBackIssuesItemData().apply {
            // releaseDate is in seconds, so 1609459200 becomes 1609459200000 ms and formats as
            // "January 2021" in UTC. The formatting uses the default time zone and locale.
            val formattedDate = DateTime(product.releaseDate * 1000L).toString("MMMM yyyy")
            issueDateLine = formattedDate
            tuple = productLoanTuple
            status = readStatus
            itemImageUri = Uri.parse(product.typedCacheKey(CoverType.THUMBNAIL).get().toString())
            // A click goes through onItemClicked, so back issues get the same expired-loan check
            // as the top rows.
            onClickListener = View.OnClickListener { view -> onItemClicked(view, productLoanTuple) }
            onLongClickListener = WishlistEntryController(product.id, emptyList<Int>())
            heightWidthRatio = 1.6
            sliderItemWidth = DisplayUtils.computeItemSize(3.5, AppContext.getContext())
            itemId = null
            // Stamped with the build time, so cells from two rebuilds of the same issue carry
            // different lastUpdate values.
            lastUpdate = System.currentTimeMillis()
        }
    }

    /**
     * True only when a latest issue is present and its product id equals id. With no latest issue,
     * every id gives false.
     */
    private fun isCurrentMagazine(id: String): Boolean {
        fun getLatestId(): String? {
            (myMagazinesData.latestIssue.orNull() as ProductLoanTuple?)?.let {
                return it.product.id
            }
            return null
        }
        if (getLatestId() == id) {
            return true
        }
        return false
    }

    /**
     * Appends the back-issues section: the header always comes first, followed by a loading row,
     * an empty message, or one slider row per release year.
     */
    private suspend fun addSections(contentList: ArrayList<Any>) {
        contentList.add(
            CalvanoHeaderItemData(
                getString(R.string.header_backies),
                null,
                "mymagazines_backissues_id", 0
            )
        )

        // Checked because addSections reads myMagazinesData, which stays unset until the first
        // emission.
        if (!::myMagazinesData.isInitialized) {
            contentList.add(LoadingItemData())
        } else {
            if ((myMagazinesData.backIssues as List<ProductLoanTuple>).isEmpty()) {
                contentList.add(EmptyItemData(getString(R.string.no_back_editions_yet)))
            } else {
                // The latest issue is shown in its own section, so it is left out of the back issues
                val books = when (myMagazinesData.latestIssue.isPresent) {
                    // Drops the latest issue from the back issues; e.g. back issues A, B and C
                    // with C as the latest issue leave A and B. If C was the only back issue, no
                    // row follows the header.
                    true -> (myMagazinesData.backIssues as List<ProductLoanTuple>).filter {
                        val filterID =
                            when (val latest = (myMagazinesData.latestIssue.orNull() as ProductLoanTuple?)) {
                                null -> null
                                else -> latest.product.id
                            }
                        it.product.id != filterID
                    }
                    false -> (myMagazinesData.backIssues as List<ProductLoanTuple>)
                }

                fun getIssueYear(productLoanTuple: ProductLoanTuple): Int {
                    // Uses the device's default calendar and time zone, so an issue released near
                    // midnight on New Year's Eve can fall into either year.
                    val releaseDate = Date((productLoanTuple.product.releaseDate * 1000))
                    val calendar = Calendar.getInstance()
                    calendar.time = releaseDate
                    return calendar[Calendar.YEAR]
                }

                // sortedByDescending is stable, so issues keep their incoming order within a year.
                // groupBy keeps first-appearance order, so years run newest first, e.g. 2023,
                // 2022, 2021.
                val sortedBackIssues = books.sortedByDescending { getIssueYear(it) }
                val groupedBooks = sortedBackIssues.groupBy { getIssueYear(it) }

                val isNewspaper = false

                val backIssuesList: List<Any> = (
                        groupedBooks.mapNotNull { (year, books) ->
                            val sliderItemList = books.map { createItemModel(it) }
                            if (sliderItemList.isNotEmpty()) {
                                // The first issue's selleVex stands for the whole year row and its
                                // view-all action; the !! throws if that product has no selleVex.
                                val selleVex = sliderItemList.first().tuple.product.selleVex!!
                                SliderItemList(
                                    year.toString(),
                                    selleVex,
                                    sliderItemList,
                                    getString(R.string.alphabetic_header_view_all),
                                    { openBackIssues(year.toString(), selleVex) },
                                    isNewspaper
                                )
                            } else {
                                null
                            }
                        }
                        )
                contentList.addAll(backIssuesList)
            }
        }
    }

    /**
     * Must only run after myMagazinesData is assigned, since the first check reads it without an
     * initialization test; loadMyMagazines sets it before calling this.
     */
    internal suspend fun buildContentList() {
        val contentList = ArrayList<Any>()

        // No latest issue, no reading-now loans and no back issues: the magazine's own cover is
        // shown dimmed, and the recycler gets an empty page.
        if (!myMagazinesData.latestIssue.isPresent && (myMagazinesData.readingNow as List<ProductLoanTuple>).isEmpty() && (myMagazinesData.backIssues as List<ProductLoanTuple>).isEmpty()) {
            val coverRequest = CoverRequest(
                CoverUrls.coverFor(magazineId).get(),
                AspectRatio.NARROW,
                false,
                false,
                null,
                magazineId, 0
            )
            binding?.cover?.coverViewData = coverRequest
            binding?.coverLayout?.isVisible = true
        } else {
            // When any of the three lists has data, the placeholder cover is hidden and the
            // sections are built in order: latest, reading now, back issues.
            binding?.coverLayout?.isGone = true
            if (::myMagazinesData.isInitialized) {
                (myMagazinesData.latestIssue.orNull() as ProductLoanTuple?)?.let { latestData ->

                    contentList.add(
                        CalvanoHeaderItemData(
                            getString(R.string.header_latest_issue),
                            null,
                            "mymagazines_latest_id", 0
                        )
                    )

                    // The latest issue is shown first under its own header. The last two arguments
                    // say whether its loan is LOANED and carry its product id, while reading-now
                    // rows pass true and null.
                    val listener = ViewLabelConsumer { view, _ -> onItemClicked(view, latestData) }
                    contentList.add(
                        MyMagazinesItemData(
                            latestData,
                            listener,
                            true,
                            latestData.loanInfo?.loanStatus == LoanInfo.LoanStatus.LOANED,
                            latestData.product.id
                        )
                    )
                }
            }
            contentList.add(
                CalvanoHeaderItemData(
                    getString(R.string.header_currently_reading),
                    null,
                    "mymagazines_readingnow_id", 0
                )
            )

            if (::myMagazinesData.isInitialized) {
                // The latest issue may also be in the reading list; it is only shown once
                if ((myMagazinesData.readingNow as List<ProductLoanTuple>).isEmpty() || (myMagazinesData.readingNow as List<ProductLoanTuple>).all {
                        isCurrentMagazine(
                            it.product.id
                        )
                    }) {
                    // The empty message shows when reading-now is empty, or when its only entries
                    // are the latest issue, which is already shown above.
                    contentList.add(EmptyItemData(getString(R.string.no_loans)))
                } else {
                    (myMagazinesData.readingNow as List<ProductLoanTuple>).forEach { tuple ->
                        if (!isCurrentMagazine(tuple.product.id)) {
                            val listener = ViewLabelConsumer { view, _ -> onItemClicked(view, tuple) }
                            contentList.add(
                                MyMagazinesItemData(
                                    tuple,
                                    listener,
                                    false,
                                    true,
                                    null
                                )
                            )
                        }
                    }
                }
            } else {
                contentList.add(LoadingItemData())
            }
            addSections(contentList)
        }
        // The whole list is replaced on every rebuild rather than patched.
        val dataPage = GuiDataPage(contentList, 1, 1, 1)
        binding?.recycler?.setData(dataPage)
        // Setting ContentPage stops the refresh spinner and shows animator child 1 through the
        // state observer.
        magazinesViewModel.setState(PageState.ContentPage)
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued after the poster. onResume also calls this
     * directly for a pending sticky event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAvailabilityChanged(event: AvailabilityChangedEvent) {
        // Events for a product with a null id are ignored. For any other product, the magazine id
        // is reposted once the fragment is resumed, whichever product changed.
        if (event.productShort.id != null) {
            lifecycleScope.launchWhenResumed {
                magazinesViewModel.selectedRootProductId.postValue(magazineId)
            }
        }
    }

    companion object {
        @JvmField
        var firstVisit: Boolean = true

        /**
         * Broadcast actions matched by the receivers in onResume; the cancel-reservation action
         * goes to the return receiver.
         */
        const val ACTION_RENEWAL_EVENT = "mymagazines.RENEWAL_CONFIRMED_EVENT"
        const val ACTION_RETURN_EVENT = "mymagazines.RETURN_CONFIRMED_EVENT"
        const val ACTION_BORROW_EVENT = "mymagazines.BORROW_CONFIRMED_EVENT"
        const val ACTION_CANCEL_RESERVATION_EVENT = "mymagazines.CANCEL_RESERVATION_CONFIRMED_EVENT"
        const val ACTION_RESERVE_EVENT = "mymagazines.RESERVE_CONFIRMED_EVENT"
    }
}
