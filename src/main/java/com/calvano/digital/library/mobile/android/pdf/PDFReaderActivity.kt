package com.calvano.digital.library.mobile.android.pdf

import android.app.Dialog
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.IntentCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.account.DownloadRepository
import app.bookmark.db.BookmarkRepository2
import app.bookmarks.NavTab
import app.bookmarks.PdfNavSource
import app.continuation.PageNavigator
import app.db.PrintAssetDaoContract
import app.encryption.EncryptedDataProvider
import app.flow.ProgressStore
import app.geofence2.GeofenceMonitor
import app.log.AppLog
import app.navigation3.PageSelection
import app.pdf.coroutines.ActivityActionLambda
import app.pdf.coroutines.AttachOverlayTask
import app.pdf.coroutines.BookmarkBannerCoroutine
import app.pdf.coroutines.BottomBarUpdateTask
import app.pdf.coroutines.PageNumberUpdateTask
import app.pdf.coroutines.DelayedLaunchTask
import app.pdf.coroutines.GeofenceStopCoroutine
import app.pdf.coroutines.GoToPageDrawerListener
import app.pdf.coroutines.LayoutChangeListener
import app.pdf.coroutines.ReaderFlowCollector
import app.pdf.coroutines.ReaderCallbacks
import app.pdf.coroutines.ReaderDocumentListener
import app.pdf.coroutines.ReaderEventHandler
import app.pdf.coroutines.ReaderLoadLoanAction
import app.pdf.coroutines.ReaderSaveProgressAction
import app.pdf.coroutines.ReaderTrackingStartAction
import app.pdf.coroutines.ReflowStatusTask
import app.pdf.coroutines.SearchActionExpandListener
import app.pdf.coroutines.SearchQueryListener
import app.pdf.coroutines.ShowConsentDialogAction
import app.pdf.coroutines.StartupCoroutine
import app.pdf.coroutines.LayoutModeUpdater
import app.pdf.coroutines.ZoomTapHandler
import app.pdf.settings.BrightnessApplier
import app.pdf.settings.SettingsLoader
import app.pdf.settings.SettingsSection
import app.pdf.settings.SettingsSectionState
import app.reader.toc.SearchResultAdapter
import app.reader2.EpubSession
import app.reflow.ChapterShortInfo
import app.reflow.ReaderTapSource
import app.reflow.ReflowRepository
import app.reflow.RootProductTitleLoader
import app.toc.TocResolver
import app.ui.switchmap.PdfReflowAnalytics
import app.zone.mapper.TextRectF
import app.pdf.coroutines.BackPressedCallbackSetup
import app.pdf.coroutines.BookmarkIconUpdater
import app.pdf.coroutines.ToolbarClickListener
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.ActivityPdfReaderBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.geofencing.GeofenceTriggerFactory
import com.calvano.digital.library.mobile.android.geofencing.WifiGeofence
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfSearchPresenter
import com.calvano.digital.library.mobile.android.pdf.utils.MetaOutlineElement
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.pspdfkit.annotations.actions.GoToAction
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.document.OutlineElement
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.PdfFragment
import highlight.HighlightViewProvider
import highlight.PageOverlayProvider
import java.lang.ref.WeakReference
import kotlin.reflect.g0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reader for downloaded PDF loans (books and magazine issues). The document is shown by the PDF
 * SDK's PdfFragment; the coroutines, tasks and listeners of app.pdf.coroutines do the work and
 * are started from here.
 */
class PDFReaderActivity : Hilt_PDFReaderActivity() {

    // Set by Hilt_PDFReaderActivity.inject.
    lateinit var epubSession: EpubSession
    lateinit var downloadRepository: DownloadRepository
    lateinit var progressStore: ProgressStore
    @JvmField var reflowRepository: ReflowRepository? = null
    @set:JvmName("assignPrintAssetDao") @get:JvmName("printAssetDaoValue")
    lateinit var printAssetDao: PrintAssetDaoContract
    lateinit var downloadState: PdfReflowAnalytics
    lateinit var bookmarkRepository: BookmarkRepository2

    lateinit var binding: ActivityPdfReaderBinding
    lateinit var readerSettings: PdfUserSettings
    @JvmField val controllerPresenter = PageNavigator()
    @JvmField var pdfLCPresenter: PdfLifeCyclePresenter? = null
    @JvmField var pdfSearchPresenter: PdfSearchPresenter? = null
    @JvmField var searchListResultAdapter: SearchResultAdapter? = null
    @JvmField var documentListener: DocumentListener? = null

    @JvmField var pdfFragment: PdfFragment? = null
    @JvmField var pdfConfiguration: PdfConfiguration? = null
    @JvmField var document: PdfDocument? = null
    @JvmField var documentLoaded = false
    @JvmField var pageTextLoaded = false
    @JvmField var pageTextJob: Job? = null
    var pageTextMap: HashMap<Int, ArrayList<TextRectF>> = HashMap()

    @JvmField var overlayProvider: PageOverlayProvider? = null
    internal var highlightProvider: HighlightViewProvider? = null
    /** Hides the reflow highlights when set. */
    val highlights = false
    var highLightOverlayProvider: PageOverlayProvider? = null
        get() = field ?: overlayProvider
    @JvmField val sparseEnabledClickAnnotsTypesArray = SparseArray<Any>()
    @JvmField var showOverlays = true
    /** The dog-ear drawable of each page, shown when the page has a user bookmark. */
    val bookmarkDrawables = HashMap<Int, Drawable>()

    @JvmField var searchMenuItem: MenuItem? = null
    @JvmField var bookmarkMenuItem: MenuItem? = null
    @JvmField var searchQuery: String? = null
    @JvmField var searchProgressDialog: Dialog? = null
    lateinit var loadingDialog: Dialog

    @JvmField var productShort: ProductShort_OLD? = null
    private var downloadable: Downloadable? = null
    private var documentUri: Uri? = null
    @JvmField var preview = false
    private var bookTitle: String = ""
    var currentLoanId: String = ""
    var selleVex: ProductShort_OLD.SelleVex = ProductShort_OLD.SelleVex.Book
    var productId: String = ""

    var geofenceMonitor: GeofenceMonitor? = null
    private val blocked = MutableStateFlow(false)
    /** True while the content is blocked by the loan's location restriction. */
    val restrictionState: StateFlow<Boolean> get() = blocked
    var downloadService: DownloadService? = null

    /** The page to open at, from the intent; -1 for none. */
    var pendingPageFromIntent = -1
    /** The go-to action waiting for the document to load. */
    var pendingValue: GoToAction? = null
    private val pageHistory = PageHistory().also { history ->
        history.onChanged = {
            binding.bottomController.binding.historyBack.visibility =
                if (it.currentIndex > 0) View.VISIBLE else View.INVISIBLE
            binding.bottomController.binding.historyForward.visibility =
                if (it.currentIndex < it.pages.size - 1) View.VISIBLE else View.INVISIBLE
        }
    }
    var delayedLaunchDone = false
    var loading = false
    var isSynchronizingProgress = false
    var isToolbarHidden = false
        private set
    private var controlsVisible = true

    @JvmField val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                binding.drawerLayout.isDrawerOpen(GravityCompat.START) -> binding.drawerLayout.closeDrawers()
                searchMenuItem?.isActionViewExpanded == true -> searchMenuItem?.collapseActionView()
                else -> finish()
            }
        }
    }

    /** The pages visited through navigation, for back and forward through them. */
    class PageHistory {
        val pages = ArrayList<Int>()
        var currentIndex = -1

        fun push(page: Int) {
            if (currentIndex >= 0 && pages[currentIndex] == page) return
            while (pages.size > currentIndex + 1) pages.removeAt(pages.size - 1)
            pages.add(page)
            currentIndex = pages.size - 1
            onIndexChanged()
        }

        /** Set by the reader: shows the history back/forward buttons that apply. */
        var onChanged: ((PageHistory) -> Unit)? = null

        /** The page at currentIndex, or null when the history is empty. */
        fun currentPage(): Int? = pages.getOrNull(currentIndex)

        /** Called after currentIndex moved (or a page was pushed). */
        fun onIndexChanged() {
            onChanged?.invoke(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntent()
        binding = ActivityPdfReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.title = bookTitle
        binding.toolbar.addOnLayoutChangeListener(LayoutChangeListener(this, 0))
        loadingDialog = Dialog(this)

        controllerPresenter.activityRef = WeakReference(this)
        pdfSearchPresenter = PdfSearchPresenter(this)
        readerSettings = PdfUserSettings(productId, selleVex, this, false)
        lifecycle.addObserver(readerSettings)
        geofenceMonitor = when (intent.getStringExtra("restriction")) {
            "LOCATION" -> GeofenceTriggerFactory.createTrigger(this, intent, downloadable as PrintMedia?)
            "WIFI" -> WifiGeofence()
            else -> null
        }

        binding.bottomController.setOnProgressListener(ReaderEventHandler(this))
        binding.bottomController.setSearchButtonClickListener(ToolbarClickListener(this, 3))
        binding.bottomController.setPageViewButtonClickListener(ToolbarClickListener(this, 1))
        binding.bottomController.setTextViewButtonClickListener(ToolbarClickListener(this, 1))
        binding.bottomController.setPreviousChapterButtonClickListener(ToolbarClickListener(this, 5))
        binding.bottomController.setNextChapterButtonClickListener(ToolbarClickListener(this, 6))
        // The style button opens the reader settings: theme, brightness and page columns.
        binding.bottomController.setStyleButtonClickListener { readerSettings.userSettingsPopUp(it) }
        binding.listNavigationView.drawerLayout = binding.drawerLayout
        binding.outlineButton.setOnClickListener(ToolbarClickListener(this, 2))

        lifecycleScope.launch { BackPressedCallbackSetup(this@PDFReaderActivity).setup() }
        lifecycleScope.launch { StartupCoroutine(this@PDFReaderActivity).run() }
        lifecycleScope.launch { DelayedLaunchTask(this@PDFReaderActivity).execute() }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { checkGeofence() } }
    }

    private fun readIntent() {
        preview = intent.getBooleanExtra("EXTRA_PREVIEW", false)
        productId = intent.getStringExtra("EXTRA_ID").orEmpty()
        bookTitle = intent.getStringExtra("EXTRA_TITLE").orEmpty()
        currentLoanId = intent.getStringExtra("EXTRA_LOAN_ID").orEmpty()
        (IntentCompat.getSerializableExtra(intent, "EXTRA_LOAN_FORMAT", ProductShort_OLD.SelleVex::class.java))?.let { selleVex = it }
        downloadable = IntentCompat.getParcelableExtra(intent, "EXTRA_DOWNLOADABLE", Downloadable::class.java)
        documentUri = IntentCompat.getParcelableExtra(intent, "EXTRA_URI", Uri::class.java)
        pendingPageFromIntent = intent.getIntExtra("EXTRA_PAGE", -1)
    }

    /** Loads the reader settings, then opens the loan's document and puts it on screen. */
    suspend fun initialize() {
        reflowRepository().setProductId(productId)
        // The toolbar shows the magazine's and the titles once they are known.
        reflowRepository().statusLiveData.observe(this) { ReaderCallbacks(this, 1)(it) }
        SettingsLoader(readerSettings).run()
        RootProductTitleLoader(reflowRepository(), true).load()
        // The loan's product, which the switch to the reflowed text hands on.
        app.access.EntityAccess.getInstance().loadEntity(ProductShort_OLD::class.java, productId,
            app.browse.ProductLoadSuccess(this, 2), app.browse.ProductLoadFailure(this, 2), this)
        val layoutMode = if (preview) PageLayoutMode.SINGLE else PageLayoutMode.AUTO
        val configuration = PdfConfiguration.Builder().layoutMode(layoutMode).build()
        openDocument(documentUri, configuration)
    }

    /**
     * Opens the document: an encrypted loan through its decrypting data provider, else the plain
     * file. A failure is shown by the lifecycle presenter's load-failure dialog.
     */
    suspend fun openDocument(uri: Uri?, configuration: PdfConfiguration?) {
        val file = uri ?: return
        pdfConfiguration = configuration
        val presenter = pdfLCPresenter
            ?: PdfLifeCyclePresenter(this, controllerPresenter, progressStore, reflowRepository()).also { pdfLCPresenter = it }
        val opened = try {
            withContext(Dispatchers.IO) {
                val source = downloadable?.let { item ->
                    val iv = item.encryptionIV
                    val key = item.encryptionKey
                    if (!iv.isNullOrEmpty() && !key.isNullOrEmpty()) EncryptedDataProvider(item.file, currentLoanId, iv, key) else null
                }
                loadLayoutModeDocument(source, file)
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
            presenter.onDocumentLoadFailed(e)
            return
        }
        if (opened == null) {
            presenter.onDocumentLoadFailed(IllegalStateException(getString(R.string.msg_loading_error)))
            return
        }
        document = opened
        pdfFragment = PdfFragment.newInstance(opened, configuration ?: PdfConfiguration.Builder().build())
        documentListener = ReaderDocumentListener(this)
        reloadFragment()
    }

    fun currentDocumentTarget(): Uri? = documentUri

    /** Opens the document at target again, with the current configuration. */
    suspend fun startDocumentLoading(target: Uri?) = openDocument(target, pdfConfiguration)

    /** Puts pdfFragment into the page container, with the reader's listeners on it. */
    fun reloadFragment() {
        val fragment = pdfFragment ?: return
        documentListener?.let { fragment.addDocumentListener(it) }
        pdfLCPresenter?.let {
            fragment.addDocumentListener(it)
            fragment.setOnDocumentLongPressListener(it)
        }
        documentLoaded = false
        supportFragmentManager.beginTransaction()
            .replace(binding.pdfContainer.id, fragment)
            .commitNowAllowingStateLoss()
    }


    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (geofenceMonitor != null) lifecycleScope.launch { GeofenceStopCoroutine(this@PDFReaderActivity).run() }
        if (pdfFragment != null && documentLoaded && !preview) {
            lifecycleScope.launch { pdfLCPresenter?.saveLastOpenedBookmark() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pdf_reader, menu)
        bookmarkMenuItem = menu.findItem(R.id.action_bookmark)
        val search = menu.findItem(R.id.action_search)
        searchMenuItem = search
        search?.setOnActionExpandListener(SearchActionExpandListener(this, 0))
        (search?.actionView as? SearchView)?.let {
            it.setOnQueryTextListener(SearchQueryListener(this))
            // Opening the search shows the result list.
            it.setOnSearchClickListener(app.banner.MultiActionClickListener(this, it, 11))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_bookmark -> {
                lifecycleScope.launch { toggleBookmark() }
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /** Adds a user bookmark on the current page, or removes the one there. */
    private suspend fun toggleBookmark() {
        val fragment = pdfFragment ?: return
        val repository = bookmarkRepository as? app.bookmark.db.BookmarkRepository ?: return
        val count = pageCount
        if (count <= 0) return
        val page = fragment.pageIndex
        val existing = TocResolver.findUserBookmark(count, page, loadBookmarks())
        if (existing != null) {
            repository.removeBookmark(existing)
        } else {
            val position = (page + 1).toDouble() / count
            repository.addBookmark(
                Bookmark(
                    productId = productId,
                    selleVex = selleVex,
                    createdTimeSeconds = System.currentTimeMillis() / 1000,
                    majorPosition = "",
                    minorPosition = position,
                    lastUsedReader = ProductShort_OLD.Format.PDF,
                    title = findChapterForPage(page)?.title ?: "",
                    type = app.bookmark.BookmarkType.USER_GENERATED,
                    format = ProductShort_OLD.Format.PDF,
                    tocIndex = reflowRepository().findPageIndex(page)
                )
            )
        }
        refreshBookmarkState(this)
    }

    private var initialLayoutApplied = false

    /** Applies a changed section of the reader settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReaderConfigChanged(event: SettingsSectionState) {
        when (event.type) {
            SettingsSection.INITIAL -> if (!initialLayoutApplied && document != null) {
                // Once: the new fragment reports its document loaded again.
                initialLayoutApplied = true
                lifecycleScope.launch { LayoutModeUpdater(this@PDFReaderActivity, event).invoke() }
            }
            SettingsSection.PAGES -> lifecycleScope.launch { LayoutModeUpdater(this@PDFReaderActivity, event).invoke() }
            SettingsSection.BRIGHTNESS -> BrightnessApplier(readerSettings).run()
            SettingsSection.THEME -> PdfUserSettings.applyTheme(readerSettings)
            else -> {}
        }
    }

    // ---- what the pieces read

    fun reflowRepository(): ReflowRepository = reflowRepository!!
    fun getReflowRepository(): ReflowRepository = reflowRepository()
    /** The reflow repository also holds the reader's reflow state and progress. */
    fun readerViewModel(): ReflowRepository = reflowRepository()
    fun getPrintAssetDao(): PrintAssetDaoContract = printAssetDao
    val progressRepository: ProgressStore get() = progressStore
    val userInfoRepository: DownloadRepository? get() = downloadRepository
    val analyticsRepository: PdfReflowAnalytics get() = downloadState as PdfReflowAnalytics

    fun getPdfFragment(): PdfFragment? = pdfFragment
    fun getDocument(): PdfDocument? = document
    fun getPdfDocument(): PdfDocument? = document
    fun currentDocument(): PdfDocument? = document
    fun binding(): ActivityPdfReaderBinding = binding
    fun bottomControllerView() = binding.bottomController

    fun productId(): String = productId
    fun currentProductId(): String = productId
    fun getProductShort(): ProductShort_OLD? = productShort
    fun bookId(): String = productId
    fun bookID(): String = productId
    fun title(): String = bookTitle
    fun documentId(): String = productId
    fun getDocumentId(): String = productId
    fun getReflowId(): String = productId
    fun getMediaId(): String = currentLoanId
    fun analyticsId(): String = currentLoanId
    val resourceId: String get() = productId
    val isPreview: Boolean get() = preview
    fun downloadable(): Downloadable? = downloadable

    val outline: List<OutlineElement> get() = document?.outline ?: emptyList()
    fun outlineElements(): List<OutlineElement> = outline.filter { it.action is GoToAction }

    /** The outline flattened depth first, entries without a page left out. */
    fun flatOutline(): List<MetaOutlineElement> =
        ArrayList<MetaOutlineElement>().also { TocResolver.flattenOutline(outline, it, 0, "root") }

    val pageCount: Int get() = document?.pageCount ?: 0
    fun pageCount(): Int = pageCount
    val currentPage: Int get() = pdfFragment?.pageIndex ?: 0
    fun getPageIndex(): Int = currentPage
    fun currentPageIndex(): Int = currentPage
    fun displayedPageIndex(): Int = currentPage
    fun getSpreadMode(): Int = currentPage
    fun getDocumentIndex(): Int = pageCount
    fun getDisplayedPage(): PageSelection? = pdfFragment?.let { g0_2.getPageSpread(it, currentPage) }
    fun pageHistory(): PageHistory = pageHistory

    /** The chapter the page lies in, from the reflow table of contents or the PDF outline. */
    suspend fun findChapterForPage(pageIndex: Int): ChapterShortInfo? {
        val fragment = pdfFragment ?: return null
        return TocResolver.resolveTocEntry(productId, outline, reflowRepository(), pageIndex, g0_2.getPageSpread(fragment, pageIndex))
    }

    suspend fun findChapter(pageIndex: Int): ChapterShortInfo? = findChapterForPage(pageIndex)
    suspend fun getChapterForPage(pageIndex: Int): ChapterShortInfo? = findChapterForPage(pageIndex)

    /** Shows the title of the chapter of the displayed pages in the bottom bar. */
    suspend fun loadTitleForPage(selection: PageSelection?) {
        val chapter = findChapterForPage(currentPage)
        binding.bottomController.setChapter(chapter?.parentTitle ?: "")
    }

    // ---- navigation

    /** Goes to the action's page; with the drawer open, once the drawer has closed. */
    fun handleGoToAction(action: GoToAction) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.addDrawerListener(GoToPageDrawerListener(this, action))
            binding.drawerLayout.closeDrawers()
        } else {
            navigateTo(action, true)
        }
    }

    /** Shows the action's page and records it in the page history. */
    fun navigateTo(action: GoToAction, animated: Boolean) {
        val fragment = pdfFragment
        if (fragment == null || !documentLoaded) {
            // Held until the document is on screen.
            pendingValue = action
            return
        }
        val page = action.pageIndex.coerceIn(0, maxOf(0, pageCount - 1))
        pageHistory.push(fragment.pageIndex)
        pageHistory.push(page)
        fragment.setPageIndex(page, animated)
    }

    fun navigate(action: GoToAction, animated: Boolean) = navigateTo(action, animated)

    /** Moves within the shown double page without recording history. */
    fun navigateInSpread(action: GoToAction, animated: Boolean) {
        jumpTo(action, animated)
    }

    fun jumpTo(action: GoToAction, animated: Boolean) {
        val fragment = pdfFragment ?: return
        if (action.pageIndex in 0 until pageCount) fragment.setPageIndex(action.pageIndex, animated)
    }

    fun performAction(action: GoToAction, animated: Boolean) = navigateTo(action, animated)

    /** Runs the pending go-to action, if any. */
    fun performAction() {
        val action = pendingValue ?: return
        pendingValue = null
        navigateTo(action, false)
    }

    fun scheduleAction(action: GoToAction, animated: Boolean) {
        pendingValue = action
        if (documentLoaded) performAction()
    }

    fun onPageJumpDone() {
        isSynchronizingProgress = false
    }

    fun scrollToPage(pageIndex: Int) = controllerPresenter.scrollToPage(pageIndex)

    /** Opens the page the intent asked for, once. */
    fun applyPageState(page: Int) {
        if (page >= 0) {
            pendingPageFromIntent = -1
            navigateTo(GoToAction(page), false)
        }
    }

    suspend fun loadPage(pageIndex: Int): Any? {
        updatePageIndicator(pageIndex)
        return pageTextMap[pageIndex]
    }

    fun updatePageIndicator(pageIndex: Int) {
        val fragment = pdfFragment ?: return
        lifecycleScope.launch {
            BottomBarUpdateTask(this@PDFReaderActivity, pageIndex, g0_2.getPageSpread(fragment, pageIndex)).execute()
            PageNumberUpdateTask(this@PDFReaderActivity, pageIndex).execute()
            refreshBookmarkState(this@PDFReaderActivity)
        }
    }

    // ---- toolbar, controls and search

    fun isControlsVisible(): Boolean = controlsVisible

    fun showControls() {
        controlsVisible = true
        binding.bottomController.visibility = View.VISIBLE
        showToolbar()
    }

    fun hideControls() {
        controlsVisible = false
        binding.bottomController.visibility = View.GONE
        hideToolbar()
    }

    fun showToolbar() {
        isToolbarHidden = false
        binding.toolbar.visibility = View.VISIBLE
    }

    fun hideToolbar() {
        isToolbarHidden = true
        binding.toolbar.visibility = View.GONE
    }

    fun setSearchMode(enabled: Boolean) {
        if (!enabled) showSearchResults(false)
    }

    fun showSearchResults(show: Boolean) {
        binding.searchResultsList.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ---- bookmarks

    /** Gives the navigation drawer the document's contents and the loan's bookmarks. */
    fun bindDocument(document: PdfDocument) {
        binding.listNavigationView.pdfReflowController = reflowRepository()
        // A contents row goes to its page, a bookmark row to the bookmark's page.
        binding.listNavigationView.setTOCCallback(ReaderCallbacks(this, 2))
        binding.listNavigationView.setBookmarkCallback(ReaderCallbacks(this, 0))
        binding.listNavigationView.datasource = PdfNavSource(
            this, document, flatOutline(), bookmarkRepository, printAssetDao, productId, selleVex,
            currentLoanId, document.hasOutline(), NavTab.TOC,
            { source, rows -> ZoomTapHandler(this, 0).onBookmarksLoaded(source as PdfNavSource, rows as List<*>) }
        )
    }

    suspend fun loadBookmarks(): List<Bookmark> =
        bookmarkRepository.getBookmarksFlow(productId, ProductShort_OLD.Format.PDF).first()

    // ---- reflow

    /** Shows whether the issue can be read as reflowed text. */
    suspend fun refreshReader() {
        ReflowStatusTask(this).execute()
    }

    suspend fun reloadReflow() {
        reflowRepository().setProductId(productId)
        refreshReader()
    }

    /**
     * Opens a reflowed article of the issue in the text reader: the article becomes the saved
     * position, then the reader switches to text.
     */
    fun openArticle(href: String, tapSource: ReaderTapSource) {
        val fragment = pdfFragment ?: return
        lifecycleScope.launch {
            ReaderSaveProgressAction(this@PDFReaderActivity, tapSource, href, fragment).run()
        }
    }

    // ---- loan, download and geofence

    fun prepareLoading() {
        loading = true
    }

    suspend fun readerLoadLoan() {
        ReaderLoadLoanAction(this).run()
        loading = false
    }

    fun handleMissingProduct() {
        AppLog.reportMessage("PDFReaderActivity: product $productId not found")
        finish()
    }

    /** Starts the location check of a restricted loan and follows its result. */
    suspend fun checkGeofence() {
        if (geofenceMonitor == null) return
        // Wi-Fi tracking suspends while it polls, so the restriction is followed beside it.
        coroutineScope {
            launch { ReaderTrackingStartAction(this@PDFReaderActivity).run() }
            ReaderFlowCollector(this@PDFReaderActivity).run()
        }
    }

    /** Blocks the content until the loan's location restriction is met again. */
    suspend fun enforceGeofence() {
        blocked.value = true
        binding.pdfContainer.visibility = View.INVISIBLE
        ShowConsentDialogAction(this).invoke()
        blocked.value = false
        binding.pdfContainer.visibility = View.VISIBLE
    }

    companion object {
        @JvmField val TAG = "PDFReaderActivity"

        /** Hooks the search, overlay and bookmark pieces to a freshly loaded document. */
        @JvmStatic
        suspend fun prepareReader(activity: PDFReaderActivity) {
            if (activity.searchListResultAdapter == null && activity.document != null) {
                activity.searchListResultAdapter = SearchResultAdapter(activity, activity.reflowRepository(), activity.selleVex)
            }
            activity.refreshReader()
        }

        @JvmStatic
        suspend fun applyDocument(activity: PDFReaderActivity, document: PdfDocument) {
            activity.document = document
            activity.documentLoaded = true
            activity.bindDocument(document)
            activity.applyPageState(activity.pendingPageFromIntent)
            activity.performAction()
            activity.updatePageIndicator(activity.currentPage)
            activity.lifecycleScope.launch { AttachOverlayTask(activity).execute() }
        }

        @JvmStatic
        fun ensureReady(activity: PDFReaderActivity): Boolean = activity.documentLoaded && activity.pdfFragment != null

        @JvmStatic
        suspend fun awaitLoaded(activity: PDFReaderActivity) {
            while (!activity.documentLoaded) kotlinx.coroutines.delay(100)
        }

        @JvmStatic
        suspend fun refreshBookmarkState(activity: PDFReaderActivity) {
            val fragment = activity.pdfFragment ?: return
            BookmarkIconUpdater(fragment, activity).update()
        }

        /** Back to a page after a tap on its overlay. */
        @JvmStatic
        fun resetToPage(activity: PDFReaderActivity, pageIndex: Int) {
            activity.jumpTo(GoToAction(pageIndex), false)
        }

        @JvmStatic
        suspend fun stepActivity(activity: PDFReaderActivity) {
            BookmarkBannerCoroutine(activity).run()
        }
    }

    suspend fun awaitReady() = awaitLoaded(this)
}
