package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub

import app.context.AppComponent
import app.covers.CoverRequest
import app.ui.switchmap.PdfReflowAnalytics
import app.geofence2.GeofenceMonitor
import com.calvano.digital.library.mobile.android.geofencing.GeofenceTriggerFactory
import com.calvano.digital.library.mobile.android.geofencing.WifiGeofence
import com.calvano.digital.library.mobile.android.the_kraken.sync.ProgressSync
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.account.DialogInfoRepository
import app.account.DownloadRepository
import app.bookmark.db.BookmarkRepository2
import app.content.IndexedUrl
import app.content.ResourceLocator
import app.epub.PublicationFormat
import app.pager.EpubPagerAdapter
import app.epub.Locations
import app.epub.location.BookmarkStateUpdate
import app.epub.location.PreviewOpenTask
import app.epub.Locator
import app.epub.SettingsState
import app.epub2.PubBox
import app.flow.ProgressStore
import app.log.AppLog
import app.pager.DraggingPageChangeListener
import app.reader.NavigatorListener
import app.reader.viewmodel.ReaderViewModel
import app.reader2.DownloadCatalog
import app.reader2.EpubSession
import app.reflow.ReflowRepository
import app.settings.SettingsStore
import com.bravato.BorrowBoxLibrary.databinding.EpubReaderBinding
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.NavigatorMarker
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2ActivityListener
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigator.ReaderListener
import smil.SmilPlayerListener

/**
 * The EPUB navigator screen that EpubActivity builds on. It holds the opened session, the pager
 * of resources, the toolbar and bottom controller, and the reading state the page web views and
 * the counting web view report into.
 */
abstract class R2EpubActivity :
    Hilt_R2EpubActivity(),
    CoroutineScope,
    NavigatorMarker,
    R2ActivityListener,
    NavigatorListener,
    ReaderListener {

    lateinit var epubSession: EpubSession
    lateinit var reflowRepository: ReflowRepository
    lateinit var downloadRepository: DownloadRepository
    lateinit var settingsStore: SettingsStore
    lateinit var bookmarkRepository: BookmarkRepository2
    lateinit var downloadCatalog: DownloadCatalog
    lateinit var progressStore: ProgressStore
    lateinit var dialogInfoRepository: DialogInfoRepository

    lateinit var binding: EpubReaderBinding

    val progressSync: ProgressSync by lazy {
        EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java).progressSyncProvider.get() as ProgressSync
    }

    /**
     * Watches the loan's location or Wi-Fi restriction, as the intent's "restriction" extra names it.
     */
    var geofenceMonitor: GeofenceMonitor? = null

    /**
     * In scroll mode, whether the shown page is at its top, where a bookmark ribbon can show. Each
     * change refreshes the bookmark state.
     */
    val bookmarkPositionReachedFlow = MutableStateFlow(true)

    /**
     * Whether the bookmark ribbon is shown; written only when it changes.
     */
    val bookmarkRibbonShown = MutableStateFlow(false)

    val viewModel: ReaderViewModel by viewModels()

    var bookId: String? = null
    var previewId: String? = null
    var isPreview = false
    /** Set when the external-link overlay is shown over the book (a link, a translation, feedback). */
    var externalContentShown = false
    /**
     * The loan's downloaded book, handed in by the intent.
     */
    var downloadable: Downloadable? = null
    var canBorrow = false

    /**
     * A book opened from a file on the device: neither a downloaded loan nor a preview.
     */
    val isLocal: Boolean
        get() = downloadable == null && !isPreview

    /**
     * The cover the opening screen handed in, for the page thumbnails.
     */
    val analyticsRepository: PdfReflowAnalytics
        get() = EntryPointAccessors.fromApplication(applicationContext, AppComponent::class.java).downloadStateProvider.get() as PdfReflowAnalytics

    val coverRequest: CoverRequest?
        get() = intent.getBundleExtra("bundle")?.getSerializable(EXTRA_PREFIX + "EXTRA_COVERVIEW_DATA") as? CoverRequest

    /**
     * The loan's translations are known (it carries its list of translation languages).
     */
    fun isTranslationsLoaded(): Boolean = downloadable?.supportedTranslations != null
    var availabilityType: Availability.AvailabilityType? = null

    var countingWebView: R2CountingWebView? = null
    var resourcePager: R2ViewPager? = null
    lateinit var resourcePagerBackground: View

    /**
     * The last progress persisted or handed in by the intent; onSaveInstanceState prefers it.
     */
    var savedProgress: Progress? = null

    /**
     * The last location reported by the current page.
     */
    var lastLocation: Locator? = null

    /**
     * Set once finishing starts, so late callbacks no longer sync progress.
     */
    var closing = false

    var canToggleControls = true
    var menuPlayPause: MenuItem? = null
    var menuBookmarkToggle: MenuItem? = null

    /**
     * Position of the current page within the whole book, counted from 0.
     */
    var currentPosition = 0

    /**
     * The read-aloud player of a book with media overlays, made when playback is first prepared.
     */
    lateinit var mediaOverlayPlayer: SmilPlayerListener

    /**
     * True while media overlay playback is switched on for the pages on screen.
     */
    var mediaOverlayActive = false

    /**
     * True while the read-aloud player is playing; the play/pause item pauses it then.
     */
    @JvmField
    var isMediaOverlayPlaying = false

    /**
     * The resource whose media overlay is being read aloud.
     */
    var currentSmilSource: String? = null

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + Dispatchers.Main

    val pubBox: PubBox
        get() = session().pubBox

    val publicationIdentifier: String
        get() = session().publicationIdentifier

    /**
     * The book title shown in the toolbar.
     */
    val headerTitle: String
        get() = intent.getBundleExtra("bundle")?.getString(EXTRA_PREFIX + "EBOOK_TITLE")
            ?: session().publication.metadata.title()

    fun session(): EpubSession = epubSession

    /**
     * The place reached before counting started becomes the current location, so it is what the
     * progress sync sends.
     */
    open suspend fun syncProgressToServer(locator: Locator) {
        locator.locations?.let { updateLocations(it) }
    }

    private val fragmentStore = HrefFragmentStore()

    fun hrefFragmentStore(): HrefFragmentStore = fragmentStore

    fun pager(): R2ViewPager = resourcePager!!

    fun bottomController(): BottomControllerView = binding.bottomController

    /**
     * True when the book is the text version of a magazine opened from its PDF reader.
     */
    fun isTextViewMode(): Boolean = reflowRepository.loaded

    fun hasMediaPlayer(): Boolean = ::mediaOverlayPlayer.isInitialized

    fun updateMediaOverlayPlaying(playing: Boolean) {
        isMediaOverlayPlaying = playing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.getBundleExtra("bundle")
        bookId = bundle?.getString(EXTRA_PREFIX + "EBOOK_ID")
        previewId = bundle?.getString(EXTRA_PREFIX + "EXTRA_PREVIEW_ID")
        isPreview = bundle?.getBoolean(EXTRA_PREFIX + "EXTRA_IS_PREVIEW_READER", false) == true
        downloadable = bundle?.getParcelable(EXTRA_PREFIX + "EXTRA_EBOOK")
        savedProgress = bundle?.getParcelable(EXTRA_PREFIX + "EXTRA_PROGRESS")
        // The downloaded loan is opened here and its pages served by the local server.
        (downloadable as? PrintMedia)?.let { epubSession.prepareBook(it, false, false) }
        // A preview opens the sample its title's details unpacked.
        if (isPreview) bookId?.let { runBlocking { PreviewOpenTask(this@R2EpubActivity, it).execute() } }
        geofenceMonitor = when (intent.getStringExtra("restriction")) {
            "LOCATION" -> GeofenceTriggerFactory.createTrigger(this, intent, downloadable as PrintMedia?)
            "WIFI" -> WifiGeofence()
            else -> null
        }

        binding = EpubReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        resourcePagerBackground = binding.resourcePagerBackground
        val pager = binding.resourcePager
        resourcePager = pager
        pager.addOnPageChangeListener(DraggingPageChangeListener(pager))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onChapterChanged(position, false)
            }
        })

        lifecycleScope.launch { bookmarkPositionReachedFlow.collect { refreshBookmarkState() } }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                lifecycleScope.launch { handleBackPress() }
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (session().isPublicationOpen) {
            onPublicationOpened()
        }
    }

    /**
     * Called once the session's publication is open and the screen is built.
     */
    open fun onPublicationOpened() {
        val pager = pager()
        if (pager.adapter == null) {
            val fixedLayout = g0_2.isFixedLayout(session().publication)
            val format = if (fixedLayout) PublicationFormat.FXL else PublicationFormat.REFLOWABLE
            val pages: ArrayList<Any> =
                if (fixedLayout && columnCount() == 2) ArrayList(spreads()) else ArrayList(resourceList())
            pager.adapter = EpubPagerAdapter(
                supportFragmentManager, pages, bookId ?: "", format, publicationBaseUrl(), this, pager.offscreenPageLimit
            )
        }
        updateTitle()
    }

    /**
     * Back finishes the reader unless a subclass handles it first.
     */
    open suspend fun handleBackPress() {
        finish()
    }

    override fun finish() {
        closing = true
        super.finish()
    }

    fun closeReader() {
        finish()
    }

    /**
     * Shows or hides the toolbar and bottom controller together.
     */
    fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.toolbarContainer.visibility = visibility
        bottomController().visibility = visibility
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
        setFullscreen(!visible)
    }

    fun setToolbarVisible(visible: Boolean) {
        setControlsVisible(visible)
    }

    /**
     * Fullscreen hides the status and navigation bars; the content stays laid out behind them.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController ?: return
            if (fullscreen) controller.hide(WindowInsets.Type.systemBars())
            else controller.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            if (fullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * A tap in the middle of the page shows the controls when hidden and hides them when shown.
     */
    override fun toggleControls() {
        if (!canToggleControls) return
        setControlsVisible(supportActionBar?.isShowing != true)
    }

    override fun onCenterTapped() {
        toggleControls()
    }

    override fun onReachedEnd(endReached: Boolean) {
        onEndOfChapter(endReached)
    }

    override fun onActionModeChanged(enabled: Boolean) {
        canToggleControls = !enabled
    }

    override fun onContentReady() {
        updateTitle()
    }

    override fun onScrollEnabledChanged(enabled: Boolean) {
        canToggleControls = enabled
    }

    override fun onSelectionCleared() {
        canToggleControls = true
    }

    /**
     * Two columns only for fixed-layout books on a landscape screen.
     */
    fun columnCount(): Int {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return if (landscape && g0_2.isFixedLayout(session().publication)) 2 else 1
    }

    /**
     * Where the local server serves the open book: the first path segment names the book, the
     * rest is the resource's href.
     */
    fun publicationBaseUrl(): String = "http://127.0.0.1:${session().serverPort}/${session().productId}"

    /**
     * The reading order as the URLs the pages load, one per page of the pager in one-column mode.
     */
    fun resourceList(): ArrayList<IndexedUrl> {
        val baseUrl = publicationBaseUrl()
        val list = ArrayList<IndexedUrl>()
        session().publication.readingOrder.forEachIndexed { index, link ->
            list.add(IndexedUrl(index, baseUrl + link.href))
        }
        return list
    }

    /**
     * Reading-order indices paired into spreads for two columns: index is the left page, offset
     * the right one, -1 an empty side; href is the URL of the first page shown. The first page
     * stands alone on the right, as a book's cover does: 5 resources give (-1,0),(1,2),(3,4).
     */
    fun spreads(): ArrayList<ResourceLocator> {
        val baseUrl = publicationBaseUrl()
        val readingOrder = session().publication.readingOrder
        val list = ArrayList<ResourceLocator>()
        if (readingOrder.isEmpty()) return list
        list.add(ResourceLocator(baseUrl + readingOrder[0].href, readingOrder[0].title, false, -1, 0))
        var index = 1
        while (index < readingOrder.size) {
            val right = if (index + 1 < readingOrder.size) index + 1 else -1
            list.add(ResourceLocator(baseUrl + readingOrder[index].href, readingOrder[index].title, false, index, right))
            index += 2
        }
        return list
    }

    fun currentResourceHref(): String? = resourcePager?.currentResourceUrl

    /**
     * The location on screen: the current resource and how far through it the page is. Without
     * a resource on screen it is the start of the first resource.
     */
    fun currentLocator(href: String? = null): Locator {
        val readingOrder = session().publication.readingOrder
        val index = resourcePager?.currentResourceIndex ?: 0
        val link = readingOrder.getOrNull(index) ?: readingOrder.firstOrNull()
        val resourceHref = href ?: link?.href ?: ""
        val progression = lastLocation?.takeIf { it.href == resourceHref }?.locations?.progression ?: 0.0
        return Locator(
            resourceHref,
            link?.typeLink ?: "",
            session().publication.metadata.title(),
            Locations(progression = progression)
        )
    }

    /**
     * The current page reports where it is; the view model keeps the position for the
     * table of contents and the bottom controller.
     */
    fun updateLocations(locations: Locations) {
        val href = currentResourceHref() ?: return
        val locator = currentLocator(href).copy(locations = locations)
        lastLocation = locator
        // The book's current location, as saving the progress and a bookmark read it.
        viewModel.locatorsById[publicationIdentifier] = locations
        launch { viewModel.updatePosition(href, locations.progression ?: 0.0) }
    }

    fun stopCounter(finished: Boolean) {
        AppLog.logDebug("Pagecounter: stopped, finished=$finished")
        bottomController().setPageCounting(false)
    }

    fun onCountingError(message: String) {
        AppLog.reportMessage("Pagecounter: $message")
        stopCounter(false)
    }

    fun onCountingFinished(results: R2CountingWebView.CountingResults, anchors: R2CountingWebView.AnchorResults) {
        viewModel.onCountingResultsUpdated(results)
        viewModel.onAnchorsUpdated(anchors)
        stopCounter(true)
    }

    /**
     * The reader settings changed while the counting web view counts; the screen reapplies them.
     */
    fun onReaderSettingsChanged(settings: SettingsState, view: R2CountingWebView) {
        onSettingsChanged()
    }

    /**
     * Updates the bookmark menu icon and ribbon for the page on screen.
     */
    suspend fun refreshBookmarkState() {
        BookmarkStateUpdate(this).execute()
    }

    /**
     * The bottom controller shows the title of the chapter on screen.
     */
    suspend fun updateBottomInfo() {
        val link = session().publication.readingOrder.getOrNull(resourcePager?.currentResourceIndex ?: 0)
        bottomController().setChapter(g0_2.findTocTitle(session().publication, link?.title))
    }

    /**
     * Hides the pages while the monitor puts up its blocking dialog and awaits the restriction, as
     * PDFReaderActivity.enforceGeofence does for its pages.
     */
    suspend fun blockContent() {
        binding.resourcePager.visibility = View.INVISIBLE
        geofenceMonitor?.showBlockingDialog(supportFragmentManager)
        binding.resourcePager.visibility = View.VISIBLE
    }

    /**
     * Draws the page on screen again.
     */
    fun refreshContent() {
        resourcePager?.currentFragment?.currentWebView?.reload()
    }

    companion object {
        const val EXTRA_PREFIX = "com.calvano.digital.library.mobile.android.gui.reader."
    }
}
