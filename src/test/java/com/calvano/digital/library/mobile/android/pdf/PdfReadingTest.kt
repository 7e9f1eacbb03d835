package com.calvano.digital.library.mobile.android.pdf

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.navigation3.CheckState
import app.navigation3.ReaderTheme
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.views.ThemeButton
import com.pspdfkit.configuration.page.PageLayoutMode
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ArticleListBottomSheet
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.appcompat.widget.SearchView
import java.time.Duration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.WorkManager
import app.bookmark.BookmarkType
import app.flow.ProgressRepositoryImpl
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.runBlocking
import navigation.model.BookmarkModel
import navigation.model.TableOfContentsModel
import app.access.EntityAccess
import app.context.AppContext
import app.context.WebtacleComponent
import app.magazine.entity.SyncState
import dagger.hilt.EntryPoints
import app.encryption.EncryptedDataProviderTest
import app.entrypoint.ServiceLocator
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import dagger.hilt.android.EntryPointAccessors
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.services.downloader.DownloadServiceTest
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.google.gson.Gson
import com.pspdfkit.PSPDFKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.SignedInApp

/**
 * Read a magazine issue the member borrowed and downloaded through the app, opened from its cover screen. The PDF
 * SDK's licence check stays in force (PDFReaderActivityTest); these tests begin behind it: their own set-up puts
 * the SDK stand-in into the state a passed check leaves, and their tear-down clears it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class PdfReadingTest {
    private var app: SignedInApp? = null
    private var loanId = ""
    private var reader: ActivityController<PDFReaderActivity>? = null

    @Before
    fun passTheLicenceCheck() {
        // The process-wide instance and the download service's sticky downloads of an earlier test hold that test's.
        EntityAccess.instance = null
        DownloadService.eventBus.removeAllStickyEvents()
        initialized(true)
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
        initialized(false)
        app?.stop()
    }

    /**
     * A plain issue and an encrypted one open with their page counts read from the served files, at the first page;
     * the toolbar names the magazine and the issue (the library's remote setting on, as the titles come with it).
     */
    @Test(timeout = 180000)
    fun opensAPlainAndAnEncryptedIssue() {
        reflowOn()
        val plain = openIssue("3103", "Garden Weekly - Pond Life", reflow = true)
        assertEquals(3, plain.document!!.pageCount)
        assertEquals(0, plain.pdfFragment!!.pageIndex)
        assertNotNull(plain.pdfFragment!!.view)
        SignedInApp.await { plain.binding.toolbar.title == "Garden Weekly" }
        assertEquals("Garden Weekly", plain.binding.toolbar.title)
        assertEquals("Garden Weekly - Pond Life", plain.binding.toolbar.subtitle)

        reader!!.pause().stop().destroy()
        val encrypted = openIssue("3101", "Garden Weekly - Spring Bulbs")
        assertEquals(1, encrypted.document!!.pageCount)
        assertEquals(0, encrypted.pdfFragment!!.pageIndex)
    }

    /** A PDF e-book (the stand-in serves Sourdough Notes as PDF) is borrowed, downloaded and opened from its cover screen. */
    @Test(timeout = 180000)
    fun opensAPdfEbook() {
        app = DownloadServiceTest.startOnWifi()
        loanId = DownloadServiceTest.borrow("1006").id
        val book = Gson().fromJson("""{"id":"1006","title":"Sourdough Notes","format":"PDF","selleVex":"Book"}""",
            ProductShort_OLD::class.java)
        val preload = PrintMediaPreloadData(loanId, book, ReadableType.PDF)
        Robolectric.buildActivity(SysaVikActivity::class.java,
            sysavik.AudioPlayerIntentFactory.preloadIntent(RuntimeEnvironment.getApplication(), preload, book, true)).setup()
        val service = EncryptedDataProviderTest.startedDownloads()
        SignedInApp.await { service.activeDownloads.isEmpty() && service.pendingDownloads.isEmpty()
            && stored(ProductShort_OLD.SelleVex.Book)?.downloadStatus == DownloadStatus.FINISHED }

        val reader = openFrom(Robolectric.buildActivity(SysaVikActivity::class.java,
            sysavik.AudioPlayerIntentFactory.preloadIntent(RuntimeEnvironment.getApplication(), preload, book, false)).setup().get())
        assertEquals(2, reader.document!!.pageCount)
        assertEquals(ProductShort_OLD.SelleVex.Book, reader.selleVex)
        assertEquals(0, reader.pdfFragment!!.pageIndex)
    }

    /**
     * The cover screen of an issue not yet downloaded: its download button downloads it, and once the download is
     * done the screen opens the reader by itself and closes.
     */
    @Test(timeout = 180000)
    fun theCoverOpensTheReaderOnceItsDownloadIsDone() {
        app = DownloadServiceTest.startOnWifi()
        loanId = DownloadServiceTest.borrow("3103").id
        val cover = cover("3103", "Garden Weekly - Pond Life", false)
        var shown: EMagazineCoverFragment? = null
        SignedInApp.await {
            shown = cover.supportFragmentManager.findFragmentById(cover.binding.coverFragmentContainer.id) as EMagazineCoverFragment?
            shown?.binding != null
        }
        val view = shown!!.binding!!
        assertEquals(DownloadStatus.UNTOUCHED, shown!!.printMedia.downloadStatus)
        // The issue not yet downloaded offers its download: the start button, or resume where bytes of an earlier
        // try under the same loan and file id are kept (the stand-in numbers each test's loans alike).
        val download = if (view.coverFlipper.displayedChild == 0) view.startDownloadButton else view.pauseOrResumeDownloadButton
        assertTrue(download.isEnabled)
        download.performClick()
        EncryptedDataProviderTest.startedDownloads()
        val reader = openFrom(cover)
        assertEquals(DownloadStatus.FINISHED, stored()!!.downloadStatus)
        assertTrue(cover.isFinishing)
        assertEquals(3, reader.document!!.pageCount)
        assertEquals(0, reader.pdfFragment!!.pageIndex)
    }

    /** Contents: the outline's sections are listed; choosing one goes to its page. */
    @Test(timeout = 180000)
    fun theContentsListTheSectionsAndGoToOne() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        reader.binding.outlineButton.performClick()
        val contents = reader.binding.listNavigationView
        SignedInApp.await { contents.datasource?.tocItems?.value?.size == 3 }
        val rows = contents.datasource!!.tocItems.value
        assertEquals(listOf("Section 1", "Section 2", "Section 3"), rows.map { (it as TableOfContentsModel).heading3 })

        contents.showTOC()
        contents.adapter.listener!!.onModelAction(1, rows[2], ConstraintLayout(reader))
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 2 }
        assertEquals(2, reader.pdfFragment!!.pageIndex)
    }

    /** Bookmarks: the toolbar's bookmark button adds one on the page, listed in the drawer; pressed again it goes. */
    @Test(timeout = 180000)
    fun aBookmarkIsAddedListedRemovedAndKept() {
        var reader = openIssue("3103", "Garden Weekly - Pond Life")
        reader.pdfFragment!!.setPageIndex(1) // the member turns to the second page
        shadowOf(reader).clickMenuItem(R.id.action_bookmark)
        SignedInApp.await { userBookmarks(reader).size == 1 }
        assertEquals(1, userBookmarks(reader).size)
        val contents = reader.binding.listNavigationView
        contents.showBookmarks()
        SignedInApp.await { contents.datasource!!.bookmarkItems.value.any { it is BookmarkModel && it.bookmark?.type == BookmarkType.USER_GENERATED } }
        val listed = contents.datasource!!.bookmarkItems.value.filterIsInstance<BookmarkModel>()
            .filter { it.bookmark?.type == BookmarkType.USER_GENERATED }
        assertEquals(1, listed.size)

        shadowOf(reader).clickMenuItem(R.id.action_bookmark)
        SignedInApp.await { userBookmarks(reader).isEmpty() }
        assertTrue(userBookmarks(reader).isEmpty())

        // Added again, it is there when the issue is opened again from its cover screen.
        shadowOf(reader).clickMenuItem(R.id.action_bookmark)
        SignedInApp.await { userBookmarks(reader).size == 1 }
        reopen()
        reader = this.reader!!.get()
        val again = reader.binding.listNavigationView
        again.showBookmarks()
        SignedInApp.await { again.datasource!!.bookmarkItems.value.any { it is BookmarkModel && it.bookmark?.type == BookmarkType.USER_GENERATED } }
        assertEquals(1, userBookmarks(reader).size)
        // Chosen in the drawer from the first page, the bookmark opens its page.
        reader.pdfFragment!!.setPageIndex(0)
        val row = again.datasource!!.bookmarkItems.value.filterIsInstance<BookmarkModel>().first { it.bookmark?.type == BookmarkType.USER_GENERATED }
        again.adapter.listener!!.onModelAction(2, row, ConstraintLayout(reader))
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 1 }
        assertEquals(1, reader.pdfFragment!!.pageIndex)
    }

    /** Position: the page reached is stored and its sync scheduled; the issue opens there again. */
    @Test(timeout = 180000)
    fun thePageReachedIsStoredAndReopened() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        reader.pdfFragment!!.setPageIndex(2)
        SignedInApp.await { (progress(reader)?.minorPosition ?: 0.0) > 0.5 }
        assertEquals(2.0 / 3, progress(reader)!!.minorPosition, 0.01)

        // Left (its sync scheduled) and opened again, the issue shows the page reached.
        val again = reopen()
        SignedInApp.await { syncsScheduled().isNotEmpty() }
        assertTrue(syncsScheduled().isNotEmpty())
        SignedInApp.await { again.pdfFragment!!.pageIndex == 2 }
        assertEquals(2, again.pdfFragment!!.pageIndex)
    }

    /** Search in the issue: a section's heading is found on its page, and chosen, shown; a word not in it finds nothing. */
    @Test(timeout = 180000)
    fun searchListsTheHitsAndGoesToOne() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        val search = search(reader, "Section 3")
        SignedInApp.await { !reader.pdfSearchPresenter!!.searching && reader.searchListResultAdapter!!.groupCount > 0 }
        val hits = reader.searchListResultAdapter!!.groups.flatten()
        assertEquals(listOf(2), hits.map { it.pageIndex })
        assertEquals(View.VISIBLE, reader.binding.searchResultsList.visibility)

        val list = reader.binding.searchResultsList
        list.expandGroup(0)
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 2 }
        assertEquals(2, reader.pdfFragment!!.pageIndex)

        // A word the issue doesn't hold leaves the result list empty.
        search(reader, "zebra")
        SignedInApp.await { !reader.pdfSearchPresenter!!.searching }
        assertEquals(0, reader.searchListResultAdapter!!.groupCount)
        assertEquals(0, list.count)
    }

    /** Page views: turning past the first page of an issue reports it, with the loan, to the library server. */
    @Test(timeout = 180000)
    fun turningThePageReportsThePageViewToTheServer() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        reader.pdfFragment!!.setPageIndex(1)
        val database = EntryPoints.get(AppContext.getRepository().owner.component, WebtacleComponent::class.java).database
        val reports = { runBlocking { database.magazinePageReachedDao().getAllPageReached() } }
        SignedInApp.await { reports().size == 1 && reports()[0].syncState == SyncState.SYNCED }
        assertEquals(SyncState.SYNCED, reports().single().syncState)
        assertEquals(loanId, reports()[0].loanId)
        assertEquals("3103", reports()[0].productId)
    }

    /**
     * The bottom bar on an open issue: next goes to the next section, previous back a page; the text-view switch, with
     * no reflowed text for the issue, tells that it isn't ready.
     */
    @Test(timeout = 180000)
    fun theBottomBarTurnsSectionsAndPages() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        val bar = reader.binding.bottomController.binding
        bar.nextChapter.performClick()
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 1 }
        bar.nextChapter.performClick()
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 2 }
        assertEquals(2, reader.pdfFragment!!.pageIndex)
        bar.prevChapter.performClick()
        SignedInApp.await { reader.pdfFragment!!.pageIndex == 1 }
        assertEquals(1, reader.pdfFragment!!.pageIndex)

        SignedInApp.await { bar.textViewSwitch.visibility == View.VISIBLE }
        bar.textViewSwitch.performClick()
        SignedInApp.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(reader.getString(R.string.reader_content_not_ready), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Reader settings, from the bottom bar's style button: two columns show the pages side by side, one column
     * alone; turning off the system brightness sets the window's own; the sepia theme is checked and becomes the
     * reader's; columns and brightness are stored for the issue.
     */
    @Test(timeout = 180000)
    fun theStyleButtonsSettingsSetColumnsBrightnessAndTheme() {
        val reader = openIssue("3103", "Garden Weekly - Pond Life")
        reader.binding.bottomController.binding.styleOptions.performClick()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        SignedInApp.await { application.latestPopupWindow?.isShowing == true }
        val popup = application.latestPopupWindow!!.contentView

        popup.findViewById<View>(R.id.columns_two)!!.performClick()
        SignedInApp.await { reader.pdfFragment!!.configuration.layoutMode == PageLayoutMode.DOUBLE && stored("3103")?.colCount == "2" }
        assertEquals(PageLayoutMode.DOUBLE, reader.pdfFragment!!.configuration.layoutMode)
        assertEquals(2, reader.pdfFragment!!.getSiblingPageIndex(1))
        assertEquals("2", stored("3103")!!.colCount)
        popup.findViewById<View>(R.id.columns_one)!!.performClick()
        SignedInApp.await { reader.pdfFragment!!.configuration.layoutMode == PageLayoutMode.SINGLE }
        assertEquals(-1, reader.pdfFragment!!.getSiblingPageIndex(1))

        val automatic = popup.findViewById<CheckBox>(R.id.auto_brightness_checkbox)!!
        assertTrue(automatic.isChecked)
        automatic.performClick()
        SignedInApp.await { stored("3103")?.systemBrightness == false }
        assertEquals(0.5f, reader.window.attributes.screenBrightness, 0.001f)
        assertEquals(false, stored("3103")!!.systemBrightness)

        val themes = popup.findViewById<ViewGroup>(R.id.theme_group)!!
        val sepia = (0 until themes.childCount).map { themes.getChildAt(it) as ThemeButton }.first { it.theme == ReaderTheme.SEPIA }
        assertEquals(CheckState.UNCHECKED, sepia.state)
        sepia.findViewById<View>(R.id.imageView)!!.performClick()
        assertEquals(CheckState.CHECKED, sepia.state)
        assertEquals("readium-sepia-on", reader.readerSettings.userProperties.getByRef("appearance").toString())
    }

    /** The reader settings stored for the product. */
    private fun stored(productId: String) =
        runBlocking { UserSettings.loader.loadSettings(false, false, productId, ProductShort_OLD.Format.PDF) }

    /**
     * Reflowed text (the library's remote setting on): with the issue the server serves its reflow EPUB, whose package
     * holds the replica map; the download puts the map into the loan's reflow folder, and the open reader reads from
     * it the issue's articles, one per page in page order, with the articles standing on each page; the bottom bar's
     * text-view switch lists the page's articles, and the one tapped opens in the text reader.
     */
    @Test(timeout = 180000)
    fun theIssuesReflowedArticlesComeFromTheServer() {
        reflowOn()
        val reader = openIssue("3103", "Garden Weekly - Pond Life", reflow = true)
        assertTrue(java.io.File(sysavik.LoanPaths.reflowDataPath(loanId)).isFile)
        val reflow = reader.reflowRepository()
        SignedInApp.await { reflow.links.size == 3 }
        assertEquals(listOf("section1.xhtml", "section2.xhtml", "section3.xhtml"), reflow.links.map { it.href })
        // The first page holds Section 1 and the head of Section 2.
        assertEquals(listOf("section1.xhtml", "section2.xhtml"), reflow.getPageHrefs(0))
        assertEquals(listOf("section3.xhtml"), reflow.getPageHrefs(2))
        assertTrue(runBlocking { reflow.isReflowReady("3103") })

        // The text-view switch lists the first page's articles; the one chosen opens in the text reader.
        val textViewSwitch = reader.binding.bottomController.binding.textViewSwitch
        SignedInApp.await { textViewSwitch.visibility == View.VISIBLE }
        textViewSwitch.performClick()
        var sheet: ArticleListBottomSheet? = null
        SignedInApp.await {
            sheet = reader.supportFragmentManager.findFragmentByTag("ArticleListBottomSheet") as ArticleListBottomSheet?
            (sheet?.view as? RecyclerView)?.childCount == 2
        }
        val list = sheet!!.view as RecyclerView
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Each row names its article as the reflow's link to it does.
        assertEquals(reflow.links.take(2).map { it.title }, rows.map { it.findViewById<TextView>(R.id.al_item_title).text.toString() })
        rows[1].performClick()
        var text: Intent? = null
        SignedInApp.await {
            while (text == null) {
                val next = shadowOf(reader).nextStartedActivity ?: break
                if (next.component?.className == EpubActivity::class.java.name) text = next
            }
            text != null
        }
        assertNotNull("the chosen article opens in the text reader", text)
        assertTrue(reader.isFinishing)
    }

    private fun reflowOn() {
        val remote = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("reflow_enabled" to true))
        SignedInApp.await { remote.isComplete }
    }

    /** Opens the toolbar's search, as its search button does, and submits the query. */
    private fun search(reader: PDFReaderActivity, query: String): SearchView {
        reader.binding.bottomController.binding.search.performClick()
        val view = reader.searchMenuItem!!.actionView as SearchView
        view.setQuery(query, true)
        return view
    }

    private fun userBookmarks(reader: PDFReaderActivity) =
        runBlocking { reader.loadBookmarks() }.filter { it.type == BookmarkType.USER_GENERATED }

    private fun progress(reader: PDFReaderActivity) =
        runBlocking { (reader.progressStore as ProgressRepositoryImpl).getProgressByProductId("3103") }

    private fun syncsScheduled() =
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("sync/progress/3103").get()

    /** Leaves the reader and opens the loan again from its cover screen. */
    private fun reopen(): PDFReaderActivity {
        reader!!.pause().stop().destroy()
        return openFrom(cover("3103", "Garden Weekly - Pond Life", false))
    }

    /**
     * Borrows the issue and downloads it from its cover screen; then opens the downloaded issue from its cover
     * screen as My Loans does, which starts the reader.
     */
    private fun openIssue(productId: String, title: String, reflow: Boolean = false): PDFReaderActivity {
        if (app == null) app = DownloadServiceTest.startOnWifi()
        loanId = DownloadServiceTest.borrow(productId).id
        cover(productId, title, true)
        val service = EncryptedDataProviderTest.startedDownloads()
        SignedInApp.await { service.activeDownloads.isEmpty() && service.pendingDownloads.isEmpty()
            && stored()?.downloadStatus == DownloadStatus.FINISHED
            && (!reflow || stored(type = ReadableType.EPUB) != null) }
        if (reflow) {
            // The reflowed text's download starts the service again: the host hands each start to the running one.
            SignedInApp.await {
                while (true) {
                    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
                    if (started.action == "ACTION_START_DOWNLOAD") service.onStartCommand(started, 0, 2)
                }
                service.activeDownloads.isEmpty() && service.pendingDownloads.isEmpty()
                    && stored(type = ReadableType.EPUB)?.downloadStatus == DownloadStatus.FINISHED
            }
        }
        return openFrom(cover(productId, title, false))
    }

    private fun cover(productId: String, title: String, download: Boolean): EMagazineCoverActivity {
        val issue = Gson().fromJson("""{"id":"$productId","title":"$title","format":"PDF","selleVex":"MagazineIssue"}""",
            ProductShort_OLD::class.java)
        return Robolectric.buildActivity(EMagazineCoverActivity::class.java, sysavik.AudioPlayerIntentFactory.newIntent(
            RuntimeEnvironment.getApplication(), PrintMediaPreloadData(loanId, issue, ReadableType.PDF), issue, download)).setup().get()
    }

    private fun stored(format: ProductShort_OLD.SelleVex = ProductShort_OLD.SelleVex.MagazineIssue, type: ReadableType = ReadableType.PDF) = runBlocking {
        EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), ServiceLocator::class.java).printAssets()
            .findMediaForLoan(format, loanId, type) as PrintMedia?
    }

    /** The reader the cover screen starts, once its document is on screen. */
    private fun openFrom(cover: android.app.Activity): PDFReaderActivity {
        var started: Intent? = null
        SignedInApp.await {
            while (started == null) {
                val next = shadowOf(cover).nextStartedActivity ?: break
                // this loan's reader (the cover screen that downloaded an earlier issue may have started that one's too)
                if (next.component?.className == PDFReaderActivity::class.java.name && next.getStringExtra("EXTRA_LOAN_ID") == loanId) started = next
            }
            started != null
        }
        assertNotNull("the cover screen opens the reader", started)
        reader = Robolectric.buildActivity(PDFReaderActivity::class.java, started).setup()
        val activity = reader!!.get()
        // Settled: the document's fragment in place (after the first layout's), its text read, the drawer bound.
        SignedInApp.await { activity.documentLoaded && activity.pdfFragment?.view != null && activity.pageTextLoaded
            && activity.supportFragmentManager.findFragmentById(activity.binding.pdfContainer.id) === activity.pdfFragment
            && activity.binding.listNavigationView.datasource != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    private fun initialized(passed: Boolean) {
        PSPDFKit::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, passed)
    }
}
