/*
 * Connects the PDF fragment's document events and the activity's lifecycle to reading progress,
 * bookmarks, tap navigation and the switch to the reflowable reader. The constructor registers the
 * presenter as a lifecycle observer and a document listener. It also starts a progress sync job
 * whose callback reaches applyPendingPosition. A pending position is applied only once
 * documentLoaded and resumed are both true; onDocumentLoaded and onStateChanged set these flags in
 * whichever order those events arrive. tapZone is shared state: the click handlers read it to
 * choose an action, and onPageChanged resets it to NONE. Most work is handed to coroutine actions
 * launched on the activity's lifecycleScope while it is resumed.
 */
package com.calvano.digital.library.mobile.android.pdf.presenter

import android.graphics.PointF
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bookmark.BookmarkType
import app.bookmark.db.BookmarkRepository
import app.context.AppContext
import app.continuation.ContentClickAction
import app.continuation.FlushStateCoroutine
import app.continuation.HrefHit
import app.continuation.LoadStateCoroutine
import app.continuation.PageNavigator
import app.continuation.PageSwipeDirection
import app.continuation.ProgressSyncPageJump
import app.continuation.ReadyStateCheck
import app.continuation.ResolveAndOpenCoroutine
import app.continuation.SaveLocalProgress
import app.continuation.SideNavigationAction
import app.dialog.StyledAlertDialogBuilder
import app.flow.ProgressRepositoryImpl
import app.flow.ProgressStore
import highlight.PageOverlayProvider
import app.log.AppLog
import app.navigation3.DoublePage
import app.navigation3.SinglePage
import app.reflow.ReaderTapSource
import app.reflow.ReflowRepository
import app.sync2.AddPendingProductTask
import app.sync2.ProgressSyncJob
import app.toc.SettingsOrFinishClickListener
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.Format
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.reader4.EpubIntents
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync
import com.bravato.BorrowBoxLibrary.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.LinkAnnotation
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.listeners.OnDocumentLongPressListener
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class PdfLifeCyclePresenter(
    val activity: PDFReaderActivity,
    val dataSource: PageNavigator,
    val settings: ProgressStore,
    private val readerSource: ReflowRepository
): DocumentListener, OnDocumentLongPressListener, LifecycleEventObserver, CoroutineScope {

    //initialize stuff
    private val lazyStore = lazy { activity.bookmarkRepository }
    val productId: String = activity.productId
    /**
     * Requires settings to be a ProgressRepositoryImpl; any other ProgressStore makes construction
     * fail with a ClassCastException.
     */
    private val progressSync = (settings as ProgressRepositoryImpl).progressSync
    private val magazinePagesSync: MagazinePagesSync = MagazinePagesSync(AppContext.requireContext())
    /**
     * Holds the side region that onDocumentClick and onPageClick read; it is set to NONE at the
     * end of init and on every page change.
     */
    var tapZone: PageSwipeDirection
    /**
     * Set once and never cleared, so magazine reading time is tracked at most once per presenter
     * instance.
     */
    private var magazineIssueTracked = false
    /**
     * Both flags gate applyPendingPosition; resumed follows ON_RESUME and ON_PAUSE, and
     * documentLoaded is only ever set to true.
     */
    var documentLoaded = false
    var resumed = false

    // stuff that is called in the first place
    init {
        activity.lifecycle.addObserver(this)
        activity.pdfFragment?.addDocumentListener(this)
        val progressCallback: (Any?) -> Unit = { applyPendingPosition() }
        // The sync job runs in its own IO scope rather than the activity's lifecycleScope, and its
        // callback goes through applyPendingPosition, which hands the page jump back to the
        // lifecycleScope.
        CoroutineScope(Dispatchers.IO).launch {
            with(ProgressSyncJob(progressSync, 10000L, progressCallback, productId, true)) { invoke() }
        }
        tapZone = PageSwipeDirection.NONE
    }

    /**
     * Writes a LAST_OPENED bookmark for the current page and returns without writing when no PDF
     * fragment is attached.
     */
    suspend fun saveLastOpenedBookmark() {
        val fragment = activity.pdfFragment ?: return
        val totalPages: Int = Math.max(0, activity.pageCount)
        val currentPage: Int = fragment.pageIndex
        // Progress is the one-based page over the page count: page index 4 of 10 gives 0.5. A
        // count of 0 yields 0.0 instead of dividing by zero.
        val progress: Double = if (totalPages == 0) 0.0 else ((currentPage + 1).toDouble() / totalPages.toDouble()).coerceIn(0.0, 1.0)
        val chapterIndex: Int = readerSource.findPageIndex(currentPage)
        // productId and both positions come from a fresh Progress, so majorPosition is the empty
        // string set in createProgress and minorPosition is the fraction.
        val currentProgress: Progress = createProgress(activity.selleVex, progress)
        val bookmark = Bookmark(
            productId = currentProgress.productId,
            selleVex = activity.selleVex,
            createdTimeSeconds = System.currentTimeMillis() / 1000,
            majorPosition = currentProgress.majorPosition,
            minorPosition = currentProgress.minorPosition,
            lastUsedReader = Format.PDF,
            title = activity.getChapterForPage(currentPage)?.let { it.title } ?: "",
            type = BookmarkType.LAST_OPENED,
            format = Format.PDF,
            tocIndex = chapterIndex
        )
        // The repository is read from the activity only on first use and must be a
        // BookmarkRepository, or the cast throws.
        val bookmarkRepository = lazyStore.value as BookmarkRepository
        bookmarkRepository.addBookmark(bookmark)
    }

    /**
     * Builds a Progress with syncedToServer false, an empty majorPosition and the fraction as
     * minorPosition; the format argument only fills selleVex.
     */
    fun createProgress(format: SelleVex, progress: Double): Progress {
            // createdTimeSeconds is in epoch seconds, like the bookmark's, while lastUpdateTimeMillis
            // keeps milliseconds.
            val currentTimeMillis2: Long = System.currentTimeMillis() / 1000
            val currentTimeMillis: Long = System.currentTimeMillis()
            return Progress(
                productId = productId,
                selleVex = format,
                createdTimeSeconds = currentTimeMillis2,
                majorPosition = "",
                minorPosition = progress,
                lastUpdateTimeMillis = currentTimeMillis,
                syncedToServer = false,
                lastUsedReader = Format.PDF
            )
    }

    /**
     * Applies pending position (if there is any)
     */
    internal fun applyPendingPosition() {
        // A call that arrives before the document is loaded or while the activity is not resumed
        // is dropped. onDocumentLoaded calls again if the activity is already resumed.
        if (documentLoaded && resumed) {
            activity.pdfFragment?.let { fragment ->
                activity.lifecycleScope.launchWhenResumed {
                    ProgressSyncPageJump(this@PdfLifeCyclePresenter, productId, fragment, activity)()
                }
            }
        }
    }


    /**
     * Sends data to the EPUB Reader
     */
    fun prepareReaderSwitch(
        pageIndex: Int,
        bookId: String?,
        currentFormat: PrintMedia?,
        preferredFormat: ProductShort_OLD?,
        passedReaderSwitchSource: ReaderTapSource
    ) {
        val reflowRepository = activity.getReflowRepository()
        val allSpineLinks = reflowRepository.links
        val fragment = activity.pdfFragment

        // Without a PDF fragment no spread can be computed, and the switch is skipped entirely.
        if (fragment != null) {
            val pageSpread = g0_2.getPageSpread(fragment, pageIndex)
            val resourceId = activity.resourceId

            // Collect page hrefs for the spread
            // There could be more than one href per page, check all of them in case we land between the hrefs.
            val pageHrefs = mutableListOf<HrefHit>()
            // Hrefs are gathered in page order, with the left page before the right page in a
            // double spread, and each keeps its own page index.
            when (pageSpread) {
                is SinglePage -> {
                    reflowRepository.getPageHrefs(pageIndex).forEach { href -> pageHrefs.add(HrefHit(pageIndex, href)) }
                }
                is DoublePage -> {
                    reflowRepository.getPageHrefs(pageSpread.pageIndexLeft).forEach { href ->
                        pageHrefs.add(HrefHit(pageSpread.pageIndexLeft, href))
                    }
                    reflowRepository.getPageHrefs(pageSpread.pageIndexRight).forEach { href ->
                        pageHrefs.add(HrefHit(pageSpread.pageIndexRight, href))
                    }
                }
            }

            // Match spine links using page hrefs
            val spineLinks = pageHrefs.mapNotNull { pageHref ->
                allSpineLinks.firstOrNull {
                    // A spine link matches when its href contains the page href as a substring.
                    // Each page href takes the first match, and hrefs with no match are dropped,
                    // so spineLinks may be shorter than pageHrefs.
                    it.href?.contains(pageHref.href) == true
                }
            }.toList()

            // NonCancellable keeps the resolve-and-open coroutine from being cancelled; it runs on
            // the main dispatcher in a scope separate from the activity lifecycle.
            CoroutineScope(NonCancellable + Dispatchers.Main).launch {
                ResolveAndOpenCoroutine(reflowRepository, this@PdfLifeCyclePresenter, currentFormat, bookId, passedReaderSwitchSource, spineLinks, pageHrefs, pageIndex, preferredFormat, resourceId).resolveAndOpen()
            }
        }
    }


    /** Coroutine context of this presenter's own scope */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main


    /**Call Back that executes when there is a click on the document*/
    override fun onDocumentClick(): Boolean {
        // tapZone is copied before launching, so the queued action uses the zone at click time
        // even if onPageChanged resets it in the meantime.
        val state = tapZone
        activity.lifecycleScope.launchWhenResumed { SideNavigationAction(state, this@PdfLifeCyclePresenter, activity)() }
        // Returning false leaves the click unconsumed.
        return false
    }


    /**Call Back that executes when there is a failure to open the document*/
    override fun onDocumentLoadFailed(exception: Throwable) {
        // The raw exception message is both reported and shown to the user; the generic
        // loading-error string is used only when the message is null.
        AppLog.reportMessage(exception.message)
        val message = exception.message
        // The dialog cannot be cancelled, so one of the two buttons must be chosen. Both buttons
        // use SettingsOrFinishClickListener and differ only in the integer passed to it.
        val alertDialog = StyledAlertDialogBuilder(
            activity,
            if (EpubIntents.isNightMode()) R.style.CalvanoReader_Dialog_Dark else R.style.CalvanoReader_Dialog
        )
            .setMessage(message ?: activity.getString(R.string.msg_loading_error))
            .setCancelable(false)
            .setTitle(R.string.title_loading_error)
            .setPositiveButton(R.string.retry, SettingsOrFinishClickListener(activity, 0))
            .setNegativeButton(R.string.close, SettingsOrFinishClickListener(activity, 1))
            .create()
        alertDialog.show()
    }


    /**Call Back that executes when the document has Loaded*/
    override fun onDocumentLoaded(document: PdfDocument) {
        AppLog.logInfo("onDocumentLoaded: outlineElements=${document.outline.size}" )
        // The flag is set before resumed is checked, so applyPendingPosition sees both conditions
        // when the activity is already resumed.
        documentLoaded = true
        if (resumed) { applyPendingPosition() }
    }


    /**Call Back that executes when there is a long click on the document*/
    override fun onDocumentLongPress(
        document: PdfDocument,
        pageIndex: Int,
        event: MotionEvent,
        pagePosition: PointF?,
        hitAnnotation: Annotation?
    ): Boolean {
        // The page index and the nullable pagePosition are passed unchanged to ContentClickAction,
        // which runs only while the activity is resumed.
        activity.lifecycleScope.launchWhenResumed {
            ContentClickAction(activity, pagePosition, this@PdfLifeCyclePresenter, pageIndex)()
        }
        return false
    }


    /**Call Back that executes when the document has changed page*/
    override fun onPageChanged(document: PdfDocument, pageIndex: Int) {
        super.onPageChanged(document, pageIndex)
        tapZone = PageSwipeDirection.NONE
        val totalPages: Int = document.pageCount
        // A document with no pages stops here, before any division, progress save, tracking or
        // page indicator update.
        if (totalPages <= 0) { return }
        // Index 9 of 10 gives currentPage 0.9 and 0 pages remaining, so progress becomes 1.0.
        // Index 4 gives 0.4 with 5 remaining, and progress stays 0.4.
        val currentPage: Double = (pageIndex.toDouble() / totalPages).coerceIn(0.0, 1.0)
        val pagesRemaining: Int = Math.max(0, totalPages - (pageIndex + 1))
        val progress: Double = if (pagesRemaining == 0) 1.0 else currentPage
        // launch uses this presenter's Main context, which has no Job, so the save is not tied to
        // the activity lifecycle.
        launch { SaveLocalProgress(this@PdfLifeCyclePresenter, activity, currentPage, progress, pagesRemaining)() }
        // Tracking starts on the second page or later, only for non-preview magazine issues, and
        // its start time is in epoch seconds.
        if (!magazineIssueTracked && pageIndex >= 1 && activity.selleVex == SelleVex.MagazineIssue && !activity.isPreview) {
            magazineIssueTracked = true
            val trackReadingStartTime = System.currentTimeMillis() / 1000
            magazinePagesSync.trackReadingTime(trackReadingStartTime, activity.currentLoanId, activity.productId)
        }
        activity.updatePageIndicator(pageIndex)
    }


    /**Call Back that executes when there is a click on a page*/
    override fun onPageClick(document: PdfDocument,pageIndex: Int,event: MotionEvent,pagePosition: PointF?,hitAnnotation: Annotation?): Boolean {
        // Taps whose y lies within two marker sizes of the page height are ignored
        val y = document.getPageSize(pageIndex)
        // A null pagePosition counts as y 0, so such taps are not filtered out by the height
        // check.
        val topBottom = pagePosition?.y ?: 0F
        if (topBottom > y.height - (PageOverlayProvider.markerSize * 2F)) { return false }

        // Side zones take priority over link annotations and the toolbar toggle, and these taps
        // are reported as handled.
        if (tapZone == PageSwipeDirection.LEFT) {
            activity.lifecycleScope.launchWhenResumed { FlushStateCoroutine(this@PdfLifeCyclePresenter)() }
            return true
        } else if (tapZone == PageSwipeDirection.RIGHT) {

            activity.lifecycleScope.launchWhenResumed { LoadStateCoroutine(this@PdfLifeCyclePresenter)() }

            return true
        }
        // Taps on link annotations are returned as not handled; every other tap toggles the
        // toolbar and is reported as handled.
        if (hitAnnotation is LinkAnnotation) { return false }
        if (activity.isToolbarHidden) { activity.showToolbar() } else { activity.hideToolbar() }
        return true
    }


    /**Call Back that executes when the lifecycle state CHANGES (e.g. resume and pause)*/
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // ON_RESUME only sets the flag and starts progress collection;
                // applyPendingPosition is not called directly here.
                resumed = true
                val isPreview = activity.isPreview
                // Preview sessions skip progress collection on resume and all of the
                // pending-product and put-job handling on pause.
                if (!isPreview) { progressSync.collectProgress(productId, ReadyStateCheck(this)::invoke) }
            }
            Lifecycle.Event.ON_PAUSE -> {
                resumed = false
                if (!activity.isPreview) {
                    // The pending-product task is launched only when progressSync.scope is
                    // non-null, and cancel is skipped when either putJob level is null.
                    progressSync.scope?.launch { AddPendingProductTask(progressSync, productId).run() }
                    AppLog.logInfo("Stop put progress remote by interval")
                    progressSync.putJob?.putJob?.cancel()
                    // Clearing putJob after cancelling drops the reference to the stopped job.
                    progressSync.putJob = null
                }
            }
            else -> {}
        }
    }




}
