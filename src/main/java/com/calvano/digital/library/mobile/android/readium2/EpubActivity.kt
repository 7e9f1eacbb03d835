package com.calvano.digital.library.mobile.android.readium2

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.context.AppContext
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.PageCounterCoroutine
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2EpubPageFragment
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.google.android.material.transition.platform.MaterialArcMotion
import com.google.android.material.transition.platform.MaterialContainerTransform
import compat.CutoutCompat
import config.FeatureFlags
import app.dialog.StyledAlertDialogBuilder
import app.reader4.ActivityResultHandler
import epubreader.ApplySettingsJob
import epubreader.BookmarkToggleJob
import epubreader.ColumnChangedJob
import app.reader4.ControlsVisibilityJob
import epubreader.CoverTransitionJob
import app.reader4.CoverViewLoader
import app.reader4.CurrentWebViewLoader
import app.reader4.DrawerLockListener
import app.reader4.EnterAnimationJob
import app.reader4.EpubActivityCallback
import app.reader4.EpubActivityLoadCoroutine
import app.reader4.epubResumeCoroutine
import epubreader.FinishJob
import app.reader4.FocusChangeListener
import app.reader4.LargeBookWarningTask
import app.reader4.MenuItemClickListener
import app.reader4.morePopupMenuCoroutine
import epubreader.PageLabelJob
import epubreader.PagerPageChangedEvent
import app.reader4.FragmentSettleJob
import kotlin.jvm.internal.Ref
import epubreader.PreviewDialogListener
import app.reader4.ActivityHolder
import epubreader.PublicationOpenedJob
import epubreader.ReaderResumeCoroutine
import epubreader.ReaderStateRestore
import app.reader4.EpubIntents
import app.reader4.ResumeSyncJob
import app.reader4.LocatorFlowCollector
import epubreader.ScrollProgressJob
import app.reader4.SearchQueryListener
import epubreader.SearchStateJob
import app.epub.location.StartGeofenceTrackingJob
import app.epub.location.TrackingFlowCollectingJob
import app.reader4.NavigationEventCollector
import app.reader4.ToolbarClickListener
import app.reader4.TextSelectionDialog
import events.ImageClickedEvent
import events.LinkClickedEvent
import app.reader.OnSmilItemClicked
import events.PageChangedMessage
import app.reader.PageLoadInfo
import app.reader.PageTurnClicked
import events.RawHtmlClickedEvent
import extensions.InsetsChangeListener
import extensions.SystemUiChangeListener
import extensions.awaitLayout
import androidx.core.view.children
import app.geofence.LibraryUtils
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import io.sentry.Breadcrumb
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.withContext
import app.log.AppLog
import media.MediaStateListener
import app.content.ContentType2
import app.content.EpubActivityHelper
import navigator.ReaderListener
import app.content.ThemeChangedEvent
import app.content.ReaderThemer
import app.pager.R2FXLPageFragment
import app.pager.ReaderFragmentApi
import app.navigation3.DoublePage
import app.navigation3.DrawerOpenListener
import app.navigation3.PageSelection
import app.navigation3.PageSide
import app.navigation3.SinglePage
import app.navigation2.PageDirection
import java.util.LinkedList
import app.flow.ProgressRepositoryImpl
import app.epub.AppearanceSettings
import app.epub.Locations
import app.epub.Locator
import app.epub.HrefFragment
import app.pdf.coroutines.LayoutChangeListener
import app.pdf.coroutines.LocaleActivityCallback
import app.pdf.coroutines.SearchActionExpandListener
import app.reader4.pageChangeWaitCoroutine
import epubreader.ReaderResumeJob
import kotlin.reflect.g0_2
import app.reader3.SearchResultsAdapter
import app.sync.results.CombinedSearchResult
import epubreader.SearchState
import sentryutils.attachBreadcrumbData
import sentryutils.describeBreadcrumb
import app.reader.settings.ColorResource
import app.reader.settings.applySettings
import settings.FixedLayoutColumnChangedEvent
import settings.FxlFragmentCreatedEvent
import app.reader.settings.PaperBackgroundResource
import app.reader.settings.PropertyHolder
import smil.PlayerStateListener
import app.startup2.ConnectivityChecker
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The coroutineContext override below is just Dispatchers.Main with no Job. Plain launch calls in
 * this class therefore run on the main thread but are not cancelled with the lifecycle, unlike the
 * lifecycleScope launches, which stop when the activity is destroyed.
 */
class EpubActivity :
    Hilt_EpubActivity(),
    MediaStateListener,
    ReaderListener,
    PlayerStateListener {

    /**
     * Registered once in onResume while null. It is unregistered in onDestroy and again in
     * notifyMediaRemoved before the app restarts or the reader closes.
     */
    var mediaChangedReceiver: MediaChangedBroadcastReceiver? = null
    /**
     * Keeps the dialog last opened by showDialog so other code can reach it.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Assigned in onCreate, before any touch can reach dispatchTouchEvent, which uses it to post
     * and cancel keepScreenOnRunnable.
     */
    lateinit var keepScreenOnHandler: Handler

    @JvmField var publicationTitle: String? = null
    @JvmField var chapterTitle: String? = null

    /**
     * False only until the first onEnterAnimationComplete. It is saved and restored with the
     * instance state, so a recreated reader just shows its controls instead of running
     * EnterAnimationJob again.
     */
    var alreadyComplete = false

    /**
     * Set to let the next resume skip its resume action (the bookmark banner) once.
     */
    var skipNextResumeAction = false

    /**
     * Set while a progress sync of this book runs, so leaving the reader starts no second one.
     */
    var isSynchronizingProgress = false

    /**
     * Read-only alias of bookId for callers that use this spelling.
     */
    val bookID: String?
        get() = bookId
    var wasStarted = false

    /**
     * Created in initUserSettings. onSettingsChanged and onConfigurationChanged check
     * isInitialized first, because either can run before the settings exist.
     */
    lateinit var userSettings: UserSettings

    /**
     * Refreshed in toggleControls and onResume. While true, taps do not toggle the controls and
     * onEndOfChapter announces chapter ends.
     */
    var touchExplorationEnabled = false
    /**
     * Last end-of-chapter state seen while touch exploration was on, so the toast fires only on a
     * change to true.
     */
    var endOfChapter = false
    /**
     * Null until onCreateOptionsMenu runs; setSearchMode shows it only while search mode is on.
     */
    var searchMenuItem: MenuItem? = null

    /**
     * Its visibility doubles as the search-mode flag: VISIBLE while searching, INVISIBLE
     * otherwise. onOptionsItemSelected tests against INVISIBLE, so the GONE value must not be used
     * to leave search mode.
     */
    lateinit var searchOverlay: ConstraintLayout

    /**
     * Built in onCreate over searchResults.locators itself, so the adapter and onResultClicked
     * index the same list.
     */
    lateinit var searchResultAdapter: SearchResultsAdapter

    /**
     * Page index inside the current resource, taken from the web view's mCurItem in
     * updatePagerState. It is 0 for fragments that are not R2EpubPageFragment. persistProgress
     * uses it as a zero-based page, adding 1.
     */
    var currentPagePosition = 0

    /**
     * The locators list feeds the results adapter, and onResultClicked reads its rows as RichText
     * by adapter position.
     */
    val searchResults = CombinedSearchResult(ArrayList<Any>(), ArrayList<Any>())

    /**
     * Stays -1 until the first onChapterChanged, which clamps it into the reading-order range. It
     * is saved and restored under CHAPTER_INDEX_KEY.
     */
    var currentChapterIndex = -1

    /**
     * Registered as not exported in onCreate and unregistered in onDestroy. On the kill action it
     * calls the overridden finish, so FinishJob still runs rather than an immediate close.
     */
    val killReaderBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.calvano.digital.library.mobile.android.gui.reader.KILL_READER_ACTION" == intent.action) {
                AppLog.logInfo("Received KILL_READER_ACTION; Killing Reader")
                finish()
            }
        }
    }

    // Receives the delayed message that updatePagerState schedules after a page change.
    val uiHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 1) {
            // The save runs on the activity's main-dispatcher scope. onPause removes any
            // still-pending message and saves on its own.
            launch { persistProgress() }
        }
        // Every message is reported as handled, including ones with other what values, which are
        // ignored.
        true
    }

    /**
     * Ten minutes: how long after the last touch the screen may stay on, whatever shorter timeout
     * the system has.
     */
    val keepScreenOnTimeoutMillis = 600000L

    /**
     * Clearing the flag hands control back to the system timeout, which then counts on from this
     * moment.
     */
    val keepScreenOnRunnable = Runnable {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Fixed-layout books never show labels. In text-view mode the label names the reflow article.
     * Otherwise it shows page numbers for the current resource, but only once a position count
     * exists and the counting web view is idle; until then the left label is blanked and the right
     * one hidden.
     */
    suspend fun updatePageLabel(
        resourceIndex: Int,
        positionCount: Int
    ) {
        with(binding) {
            if (g0_2.isFixedLayout(session().publication)) {
                pageNumber.visibility = View.GONE
                pageNumberRight.visibility = View.GONE
                return
            }

            // Matching is by exact href between the current locator and the reflow map items. When
            // no item matches, both labels are hidden.
            if (isTextViewMode()) {
                val locator = currentLocator(null)
                reflowRepository.mapItems.firstOrNull {
                    it.readingOrderHref == locator.href
                }?.also { item ->
                    pageNumber.text = if (item.inToc)
                        // For an article in the contents, the string gets its number, the count of
                        // all in-contents items, and its title. Example: the 3rd of 12 listed
                        // articles fills 3, 12 and that title. Items not in the contents get a
                        // fixed string.
                        getString(
                            2132083393,
                            item.articleNumber,
                            reflowRepository.mapItems.filter { it.inToc }.size,
                            item.articleTitle
                        )
                    else
                        getString(2132083391)
                    pageNumber.visibility = View.VISIBLE
                    pageNumberRight.visibility = View.GONE
                } ?: run {
                    pageNumber.visibility = View.GONE
                    pageNumberRight.visibility = View.GONE
                }
            } else if (positionCount != 0) {
                val counting = countingWebView
                if (counting == null || !counting.counting) {
                    // A page flow of 1 shows one label with resourceIndex and positionCount. Any
                    // other value treats the screen as two facing pages.
                    if (viewModel.pageFlow.value == 1) {
                        pageNumber.text = getString(2132083500, resourceIndex, positionCount)
                        pageNumber.visibility = View.VISIBLE
                        pageNumberRight.visibility = View.GONE
                    } else {
                        // Two facing pages number 2i-1 on the left and 2i on the right. Example:
                        // resourceIndex 3 gives 5 and 6.
                        val index = resourceIndex * 2
                        pageNumber.text = (index - 1).toString()
                        val str = index.toString()

                        pageNumberRight.text = str
                        pageNumber.visibility = View.VISIBLE
                        pageNumberRight.visibility = View.VISIBLE
                    }
                } else {
                    // A count is still running, so the numbers could be stale: the right label is
                    // hidden and the left one cleared.
                    pageNumberRight.visibility = View.GONE
                    pageNumber.text = ""
                }
            } else {
                pageNumberRight.visibility = View.GONE
                pageNumber.text = ""
            }
        }
    }

    /**
     * One-button dialog, themed dark or light from EpubIntents.isNightMode; the button only
     * dismisses it.
     */
    fun showDialog() {
        val theme = if (EpubIntents.isNightMode()) com.bravato.BorrowBoxLibrary.R.style.CalvanoReader_Dialog_Dark else com.bravato.BorrowBoxLibrary.R.style.CalvanoReader_Dialog

        val dialog = StyledAlertDialogBuilder(this, theme)
            .setTitle(2132083461)
            .setMessage(2132083460)
            .setPositiveButton(2132083459)
            { clickedDialog, _ -> clickedDialog.dismiss() }
            .create()
        alertDialog = dialog
        dialog.show()
    }

    /**
     * With animation, the current location is first pushed onto the bottom controller's history so
     * it can be returned to. Both paths then go through finishWithLocator, with dismissOverlay
     * passed on as its hideActionBar flag; navigatePage passes false so the controls stay as they
     * are.
     */
    fun goToLocator(locator: Locator, animated: Boolean = true, dismissOverlay: Boolean = true) {
        if (animated) {
            val pos = currentLocator(null)
            bottomController().pushHistory(pos)
            finishWithLocator(locator, dismissOverlay)
        } else {
            finishWithLocator(locator, dismissOverlay)
        }
    }

    /**
     * Without a book id the reader closes at once. Otherwise the bookmark banner is shown unless
     * the reflow repository says to skip it, the loading cover is lifted 10 dp above the content
     * (30 px at density 3), and the cover is hidden only after its layout pass has completed. The
     * banner then animates out.
     */
    suspend fun updateLoadingVisibility() {
        if (bookId == null) {
            closeReader()
            return
        }

        if (!reflowRepository.skipBookmarkBanner) binding.bookmarkBanner.visibility = View.VISIBLE

        binding.ebookLoadingContainer.translationZ = resources.displayMetrics.density * 10.0f

        binding.ebookLoadingContainer.awaitLayout()
        binding.ebookLoadingContainer.visibility = View.GONE

        if (!reflowRepository.skipBookmarkBanner) {
            BookmarkBanner.animateOut(binding.bookmarkBanner)
            binding.bookmarkBanner.visibility = View.GONE
        }
    }

    /**
     * Releases the enter transition that onCreate postponed, then clears all four cover listeners.
     * This way a later cover load or error callback cannot release it a second time.
     * CoverTransitionJob waits until the activity is resumed.
     */
    fun finishCoverTransition() {
        Sentry.addBreadcrumb("Start postponed enter transition", "EpA")
        supportStartPostponedEnterTransition()

        lifecycleScope.launchWhenResumed(CoverTransitionJob(this))

        binding.coverView.apply {
            coverLoadedListener = null
            coverDetailLoadedListener = null

            coverLoadedErrorListener = null
            coverDetailErrorListener = null
        }
    }

    /**
     * Fixed-layout publications get settingsUnavailable set before the stored properties are
     * loaded. The settings are then tied to the pager and to this lifecycle before being applied,
     * so later lifecycle events reach them.
     */
    suspend fun initUserSettings() {
        val settings = UserSettings(bookId, AppContext.getContext(), session().publication, isPreview)
        userSettings = settings
        val publication = settings.publication
        settings.settingsUnavailable = g0_2.isFixedLayout(publication)
        settings.loadUserProperties()

        userSettings.resourcePager = pager()
        lifecycle.addObserver(userSettings)
        userSettings.applySettings(false, {}, false)
    }

    /**
     * Maps a resource index to what the pager shows. Single-column books and non-fixed-layout
     * fragments always get SinglePage(resourceIndex), and so does the case with no current
     * fragment.
     */
    suspend fun pageSelectionFor(resourceIndex: Int): PageSelection {
        var pagesBefore = 0
        val currentFragment = pager().currentFragment ?: return SinglePage(resourceIndex)
        if (currentFragment is R2FXLPageFragment) {
            // In two-column fixed layout, each spread holds a left (index) and right (offset)
            // resource, with a negative value meaning that side is empty. Example: spreads (-1,0),
            // (1,2), (3,-1) map 2 to DoublePage(1, 2, RIGHT) and 0 to SinglePage(0).
            if (columnCount() == 2) {
                var selection: PageSelection = SinglePage(0)
                // The first spread containing the index decides. If no spread contains it, the
                // initial SinglePage(0) is returned, not the index itself.
                for (spread in spreads()) {
                    val left = spread.index
                    val hasLeft = left >= 0
                    val right = spread.offset
                    val hasRight = right >= 0
                    // pagesBefore counts the filled sides of the spreads passed over; it is not
                    // part of the result.
                    if (resourceIndex != left && resourceIndex != right) {
                        if (hasLeft) pagesBefore++
                        if (hasRight) pagesBefore++
                        continue
                    }
                    // Both sides filled: a double page, with the side telling which half holds the
                    // requested resource.
                    if (hasLeft && hasRight) {
                        val side = if (resourceIndex == left) PageSide.LEFT else PageSide.RIGHT
                        selection = DoublePage(left, right, side)
                        break
                    }
                    if (hasLeft) {
                        selection = SinglePage(left)
                        break
                    }
                    if (hasRight) {
                        selection = SinglePage(right)
                    }
                    break
                }
                return selection
            }
        }
        return SinglePage(resourceIndex)
    }

    /**
     * Closing goes through FinishJob on the main scope. Code that must end the activity without
     * that job calls finishSilently, which goes straight to the platform finish.
     */
    override fun finish() {
        launch(block = FinishJob(this))
    }

    fun finishSilently() {
        super.finish()
    }

    /**
     * onActivityResult is overridden to defer its work, so the base handling is reached only
     * through this method, used by handleActivityResult for results that are not jumps.
     */
    fun superOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds and stores a Progress record for the page on screen. It is called from the debounced
     * uiHandler message, onPause and syncProgressToServer. Each missing piece (book id, valid
     * resource index, short URI, reflow match, progression) logs a warning and stores nothing.
     */
    suspend fun persistProgress() {
        val bookId = bookId
        if (bookId == null) {
            AppLog.reportWarning("persistProgress: Could not persist progress, bookId was null")
            return
        }

        // Previews return before anything is recorded, without a warning.
        if (isPreview) {
            return
        }

        // Example: a reading order of 8 entries accepts indices 0..7; any other current resource
        // index is rejected.
        val pageIndices = 0 until session().publication.readingOrder.size
        val currentResourceIndex = pager().currentResourceIndex
        if (currentResourceIndex !in pageIndices) {
            AppLog.reportWarning(
                "persistProgress: resourceIndex($currentResourceIndex) is not in the acceptable range (${pageIndices.first}..${pageIndices.last}), do not persist progress"
            )
            return
        }

        val chapterLink = session().publication.readingOrder[currentResourceIndex]
        var chapterHref = chapterLink.shortUri
        if (chapterHref == null) {
            AppLog.reportWarning("persistProgress: Could not persist progress, given resource has a null shortUri ($chapterLink)")
            return
        }

        // In text-view mode the saved href must be one the reflow map knows. The chapter's own
        // href is kept when it has an entry.
        if (isTextViewMode()) {
            val repository = reflowRepository
            var reflowHref: String? = chapterHref
            // Lookups use the href lowercased with Locale.ROOT, so the key does not depend on the
            // device language.
            if (repository.getNavMap()?.textViewToPage?.get(chapterHref.lowercase(Locale.ROOT)) == null) {
                // Fall back to the next reading order entry that has a reflow position.
                reflowHref = null
                val index = repository.readingOrder.indexOfFirst { it.shortUri == chapterHref }
                if (index >= 0) {
                    // The search starts at the chapter itself and moves forward. Example: for a
                    // reading order a, b, c where b has no map entry but c has, progress on b is
                    // saved as c. When no later entry matches, nothing is saved.
                    for (link in repository.readingOrder.subList(index, repository.readingOrder.size)) {
                        val uri = link.shortUri ?: continue
                        if (repository.getNavMap()?.textViewToPage?.get(uri.lowercase(Locale.ROOT)) != null) {
                            reflowHref = uri
                            break
                        }
                    }
                }
            }
            if (reflowHref == null) {
                AppLog.reportWarning("persistProgress: Could not persist progress, no reflow match found ($chapterHref)")
                return
            }
            chapterHref = reflowHref
        }

        // The chapter progression comes from the view model's locator for this publication;
        // without one, nothing is saved.
        val location = viewModel.findLocatorById(session().publicationIdentifier)
        val overallChapterProgression = location?.progression
        if (overallChapterProgression == null) {
            AppLog.reportWarning("persistProgress: Could not persist progress, location progression is null ($location)")
            return
        }

        // Book-wide values stay null until counting has a positive total and per-resource counts;
        // the record is still saved without them.
        val totalPositions = viewModel.countingResults?.pageCount ?: 0
        var bookProgression: Double? = null
        var positionsLeft: Int? = null
        if (totalPositions > 0) {
            val positionsPerResource = viewModel.countingResults?.pagesByIndex
            if (positionsPerResource != null) {
                // Pages of all resources before the current chapter, by resource index.
                val positionsBefore = positionsPerResource.filter { it.key < currentChapterIndex }.map { it.value }.sum()
                positionsLeft = totalPositions - currentPosition

                // Example: 200 pages in total, 30 before this chapter and currentPagePosition 4
                // give 5/200 + 30/200 = 0.175. When no positions are left, the value is pinned to
                // 1.0.
                bookProgression = if (positionsLeft == 0) 1.0
                else (currentPagePosition + 1.0) / totalPositions + positionsBefore / totalPositions.toDouble()
            }
        }

        // The first timestamp is in seconds and the later one in milliseconds, both from the same
        // clock.
        val progress = Progress(
            bookId,
            ProductShort_OLD.SelleVex.Book,
            System.currentTimeMillis() / 1000,
            chapterHref,
            overallChapterProgression,
            bookProgression,
            positionsLeft?.toLong(),
            System.currentTimeMillis(),
            lastUsedReader = ProductShort_OLD.Format.ePub
        )

        // The same record becomes savedProgress, which onSaveInstanceState and a fresh onCreate
        // read. It also goes to the reflow repository and the progress store.
        savedProgress = progress
        reflowRepository.updateProgressFromPage(progress)
        (progressStore as ProgressRepositoryImpl).upsertProgress(progress)
    }

    /**
     * If no settings are stored for the current mode, the preview settings are tried. An unknown
     * theme name falls back to appearance 0. The background is painted at once, but the full
     * settings are applied only once the reader is resumed.
     */
    suspend fun applySavedAppearance() {
        val bookId = bookId ?: return

        // The first lookup matches the reader's own mode (preview or not, fixed layout or not).
        // The second always asks for the preview entry.
        var settings = UserSettings.loader.loadSettings(
            isPreview,
            g0_2.isFixedLayout(session().publication),
            bookId,
            ProductShort_OLD.Format.ePub
        )
        if (settings == null) {
            settings = UserSettings.loader.loadSettings(
                true,
                g0_2.isFixedLayout(session().publication),
                bookId,
                ProductShort_OLD.Format.ePub
            )
        }

        if (settings != null) {
            // The contains check keeps an unknown appearance from producing index -1; it falls
            // back to the first theme item.
            val themeIndex = if (UserSettings.themeTokens.contains(settings.appearance)) UserSettings.themeTokens.indexOf(settings.appearance) else 0
            val background = findViewById<ConstraintLayout>(com.pspdfkit.R.id.constraint)
            // The root layout, the pager and the pager background all get the same colour or tiled
            // paper, so no edge of another colour shows between them.
            when (val resource = UserSettings.themeItems[themeIndex]) {
                is ColorResource -> {
                    val color = ConnectivityChecker.resolveColor(this, resource.color)
                    background.setBackgroundColor(color)
                    pager().setBackgroundColor(color)
                    resourcePagerBackground.setBackgroundColor(color)
                }
                is PaperBackgroundResource -> {
                    background.setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
                    pager().setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
                    resourcePagerBackground.setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
                }
            }
            lifecycleScope.launchWhenResumed(ApplySettingsJob(settings, this))
        }
    }

    /**
     * Non-reflowable publications report progression 0.0. Reflowable ones compute it from the
     * fragment's scroll on the main thread before the view model's position is updated.
     */
    suspend fun onFragmentPageChanged(fragment: ReaderFragmentApi) {
        val progression = if (!g0_2.isReflowable(session().publication)) 0.0
        else withContext(Dispatchers.Main, ScrollProgressJob(fragment))

        viewModel.updatePosition(fragment.href, progression)

        // Once counting results are finished, visible element ids are no longer collected; before
        // that, or with no results yet, each page change sends them.
        val results = viewModel.countingResults
        if (results != null && results.finished) return

        val ids = visibleElementIds(fragment)
        viewModel.updateVisibleLocators(ids)
    }

    /**
     * Opens the title details with a BorrowBook or ReserveBook extra, depending on canBorrow. The
     * flag brings an existing details screen to the front, and the reader then closes through
     * FinishJob.
     */
    fun openProductDetails() {
        val bookId = bookId ?: return
        val intent = com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(this, bookId, false)
        if (canBorrow) {
            intent.putExtra("BorrowBook", true)
        } else {
            intent.putExtra("ReserveBook", true)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        finish()
    }

    /**
     * Turns a page number within the current chapter into a book-wide position by adding the page
     * counts of the chapters before it. A zero-based page is first made one-based.
     */
    fun positionInBook(page: Int, oneBased: Boolean): Int {
        var position = page
        val resourceCount = viewModel.countingResults?.pagesByIndex?.size ?: 0
        // Example (left-to-right): counts 10, 12, 8 for resources 0 to 2, chapter 2 and zero-based
        // page 3 give 4 + 10 + 12 = 26. For right-to-left books the range runs over the last
        // entries instead: with 3 resources and chapter 1 only resource 2 is added.
        if (!oneBased) position++

        val range = if (session().publication.readingProgression != "rtl") 0 until currentChapterIndex
        else (resourceCount - currentChapterIndex) until resourceCount

        var index = range.first
        val last = range.last
        // An empty range (chapter 0 in a left-to-right book) returns the page alone. The loop also
        // stops at the number of counted resources, so indices without counts add nothing.
        if (index <= last) {
            while (index < resourceCount) {
                position += viewModel.countingResults?.pagesByIndex?.get(index) ?: 0
                if (index == last) return position
                index++
            }
        }
        return position
    }

    /**
     * Only previews show it. The positive button is handled by PreviewDialogListener with argument
     * 0, and the negative one just dismisses.
     */
    fun showNotPreviewDialog() {
        if (!isPreview) return

        AppLog.logInfo("Displaying the 'Not part of preview' dialog")
        val theme = if (EpubIntents.isNightMode()) com.bravato.BorrowBoxLibrary.R.style.CalvanoReader_Dialog_Dark else com.bravato.BorrowBoxLibrary.R.style.CalvanoReader_Dialog

        StyledAlertDialogBuilder(this, theme)
            .setTitle(getString(2132083463))
            .setMessage(getString(2132083462))
            .setPositiveButton(2132083443, PreviewDialogListener(this, 0))
            .setNegativeButton(2132083017) { clickedDialog, _ -> clickedDialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Key/value snapshot attached to the restore and resume breadcrumbs. If building it throws,
     * the exception is logged and an empty map is returned, so the breadcrumb is still added.
     */
    fun getDebugInfo(): Map<String, Any> {
        return try {
            mapOf(
                "publicationPath" to (if (session().publicationPath != null) session().publicationPath else "N/I"),
                "isPreview" to isPreview,
                "eBook" to (downloadable != null),
                "bookId" to (bookId ?: ""),
                "previewId" to (previewId ?: ""),
                "isEpubLoaded" to false,
                "isCounting" to (countingWebView?.counting == true),
                "isPublicationAvailable" to session().isPublicationOpen,
                "isResourcePagerInitialized" to (resourcePager != null),
                "currentPagerPosition" to pager().currentItem
            )
        } catch (e: Exception) {
            AppLog.logException(e)
            emptyMap()
        }
    }

    /**
     * Empty when the fragment has no web view or the view returns null.
     */
    suspend fun visibleElementIds(fragment: ReaderFragmentApi): List<String> {
        val view = fragment.currentWebView ?: return emptyList()
        return view.visibleElementIds() ?: emptyList()
    }

    /**
     * Nothing finishes here. The locator and the publication's path, file name, object and book id
     * are packed into an intent and passed straight to onActivityResult as request 1003 with
     * result -1 (RESULT_OK), the same shape as a result coming from another screen. Without a book
     * id nothing happens.
     */
    fun finishWithLocator(locator: Locator, hideActionBar: Boolean) {
        val bookId = bookId ?: return
        val intent = Intent()
        intent.putExtra("publicationPath", session().publicationPath)
        intent.putExtra("epubName", session().publicationFileName)
        intent.putExtra("publication", session().publication)
        intent.putExtra("bookId", bookId)
        intent.putExtra("locator", locator)
        intent.putExtra("hideActionBar", hideActionBar)
        onActivityResult(1003, -1, intent)
    }

    /**
     * Shows the locator's place: the pager moves to its resource and the page applies the anchor
     * or progression once rendered (hrefFragmentStore). On the resource already shown it applies
     * at once.
     */
    fun jumpToLocator(locator: Locator) {
        // A locator whose href is not in the publication is ignored.
        val index = session().publication.resourceIndex(locator.href) ?: return
        // The anchor comes from the locations' fragment, else from the part of the href after '#'.
        // Example: "ch3.xhtml#sec2" gives "sec2", while a href without '#' gives null.
        val anchor = locator.locations?.fragment ?: locator.href.substringAfter("#", "").ifEmpty { null }
        val progression = locator.locations?.progression
        val view = pager().currentFragment?.currentWebView
        // On the resource already shown, an anchor wins over a progression, and the page is set at
        // once without animation.
        if (index == pager().currentResourceIndex && view != null) {
            if (anchor != null) {
                view.scrollToAnchor("#$anchor")
            } else if (progression != null) {
                view.progression = progression
                view.setCurrentItem(view.computePageFromProgression(), 0, false)
            }
            return
        }
        // Stored under the publication identifier so the page picks it up after loading; the
        // progression is kept as text.
        hrefFragmentStore().hrefFragments[session().publicationIdentifier] = HrefFragment(anchor, null, progression?.toString())
        val spreads = if (g0_2.isFixedLayout(session().publication) && columnCount() == 2) spreads() else null
        // For two-column fixed layout the pager counts spreads, not resources. Example: spreads
        // (-1,0), (1,2) put resource 2 at pager position 1. A resource in no spread falls back to
        // its own index.
        val position = spreads?.indexOfFirst { it.index == index || it.offset == index }?.takeIf { it >= 0 } ?: index
        pager().setCurrentPage(position, false)
    }

    /**
     * Returns true only when it closed a visible overlay. The overlay's fragment is removed
     * synchronously, and state loss is allowed so this also works after the state was saved. Back
     * and home use the result to decide whether anything else should happen.
     */
    fun dismissExternalLinkOverlay(): Boolean {
        val overlay = findViewById<FrameLayout>(com.bravato.BorrowBoxLibrary.R.id.externalLinkOverlay)
        if (overlay != null && overlay.visibility == View.VISIBLE) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = supportFragmentManager
                .findFragmentById(com.bravato.BorrowBoxLibrary.R.id.externalLinkOverlay)
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.commitNowAllowingStateLoss()
            findViewById<FrameLayout>(com.bravato.BorrowBoxLibrary.R.id.externalLinkOverlay)?.visibility = View.GONE
            return true
        }
        return false
    }

    fun updatePagerState() {
        // Run after each page change. It records the position, corrects a drifted progression,
        // schedules the save and the label update, resets neighbour zoom, and asks media-overlay
        // pages for their visible ids.
        val currentFragment = pager().currentFragment
        if (currentFragment != null) {
            var position = 0
            if (currentFragment is R2EpubPageFragment) {
                val webView = currentFragment.currentWebView
                if (webView != null) {
                    position = webView.mCurItem
                }
            }
            val view = currentFragment.currentWebView
            if (view != null) {
                val currentPage = view.currentPage
                val progression = view.progression
                // Example: page 3 of 10 gives 100 / 10 * 3 / 100 = 0.3, which replaces the stored
                // progression when they differ.
                val calculated = 100.0 / view.numPages * currentPage / 100
                if (progression != calculated) {
                    AppLog.reportWarningWithTag("READER", "Current progression does not match calculated progression. Fixing.")
                    view.progression = calculated
                }
            }
            currentPagePosition = position
            // Debounce: each page change cancels the pending save and schedules a new one, so only
            // two seconds without a further change lets message 1 reach uiHandler and
            // persistProgress.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.sendEmptyMessageDelayed(1, 2000L)
            // The label job receives this position and fragment and runs only while resumed.
            lifecycleScope.launchWhenResumed(PageLabelJob(this, position, currentFragment))
        }

        // Zoom on the fixed-layout pages beside the current one is reset to 1, so swiping back
        // shows the whole page.
        val prevFragment = pager().prevFragment
        if (prevFragment != null && prevFragment is R2FXLPageFragment) {
            prevFragment.r2FXLLayout.zoomTo(1.0f)
        }
        val nextFragment = pager().nextFragment
        if (nextFragment != null && nextFragment is R2FXLPageFragment) {
            nextFragment.r2FXLLayout.zoomTo(1.0f)
        }

        // Only for fixed-layout books with media overlays: every loaded web view showing a
        // reflowable resource reports its visible element ids for the current chapter and page.
        if (g0_2.hasFixedLayoutMediaOverlays(session().publication)) {
            pager().currentFragment?.webViews?.filterIsInstance<R2WebView>()?.forEach { view ->
                val chapterIndex = currentChapterIndex
                val pagePosition = currentPagePosition
                val resourceUrl = view.resourceUrl
                if (resourceUrl != null && view.pageLoaded) {
                    val publication = view.publication
                    if (publication != null && g0_2.isResourceReflowable(publication, resourceUrl)) {
                        view.evaluateJavascript("getAllVisibleElementIds(\"$chapterIndex\", \"$pagePosition\");", null)
                    }
                }
            }
        }
    }

    /**
     * Opens the bottom sheet for the text selected on the shown page. Nothing opens without a
     * selection.
     */
    fun showTextSelectionMenu(show: Boolean) {
        val text = pager().currentFragment?.currentWebView?.selectedText
        if (!show || text.isNullOrBlank()) return
        TextSelectionDialog(text).show(supportFragmentManager, "TextSelectionDialog")
    }

    /**
     * Read-aloud needs a queue: after the player was released (the reader paused or the chapter
     * changed), the queue for the shown pages is built again.
     */
    fun prepareMediaPlayback() {
        if (mediaOverlayPlayer.player == null) g0_2.updateMediaOverlays(this, currentChapterIndex, currentChapterIndex, true)
    }

    /**
     * The location is also saved as the book's progress at once.
     */
    override suspend fun syncProgressToServer(locator: Locator) {
        super.syncProgressToServer(locator)
        persistProgress()
    }

    /**
     * A web view counted other pages than the stored count: the stored count is dropped and the
     * book is counted again.
     */
    suspend fun countBook(view: R2CountingWebView, productId: String, fingerprint: Int) {
        // The stored count is replaced first; then the view's results are reset with the same
        // fingerprint before the counter coroutine runs on it.
        viewModel.readerRepository.updateCounter(productId, fingerprint)
        view.resetResults(fingerprint)
        PageCounterCoroutine(view).run()
    }

    /**
     * Returns once the pager is idle, so a page turn still being dragged or settling has landed.
     */
    suspend fun waitForPageChange() {
        // Polls every 50 ms. A missing pager counts as idle, so this returns at once.
        while (resourcePager?.scrollState?.let { it != ViewPager.SCROLL_STATE_IDLE } == true) delay(50L)
    }

    /**
     * A tapped search hit (its row holds the hit's position path as title and its resource as
     * text): search mode ends and the hit's resource opens, where the page highlights the hit once
     * rendered. On the resource already shown it is highlighted at once.
     */
    fun onResultClicked(position: Int) {
        // A position outside the list, a row that is not RichText, or a row without a title does
        // nothing.
        val hit = searchResults.locators.getOrNull(position) as? app.reader3.RichText ?: return
        val path = hit.title ?: return
        // Search mode ends before the resource lookup, so a hit in an unknown resource still
        // closes search.
        setSearchMode(false)
        val index = session().publication.resourceIndex(hit.text) ?: return
        if (index == pager().currentResourceIndex) {
            pager().currentFragment?.currentWebView?.highlightSearchResults2(path)
            return
        }
        hrefFragmentStore().hrefFragments[session().publicationIdentifier] = HrefFragment(searchQuery = path)
        pager().setCurrentPage(index, false)
    }

    /**
     * Runs removeSmilStyle for the id in each R2WebView of the current fragment.
     */
    fun removeSmilStyles(id: String) {
        AppLog.logVerboseWithTag("SMIL", "Items Clear")
        pager().currentFragment?.webViews?.filterIsInstance<R2WebView>()?.forEach { view ->
            AppLog.logVerboseWithTag("SMIL", "Remove style")
            view.evaluateJavascript("removeSmilStyle(\"$id\");", null)
        }
    }

    override fun onPublicationOpened() {
        super.onPublicationOpened()
        // The job starts once the activity is at least created.
        lifecycleScope.launchWhenCreated(PublicationOpenedJob(this))
    }

    /**
     * Themes every toolbar child and tints the back arrow with the reader foreground colour for
     * night or day. It runs again after search-mode and theme changes, since both alter the
     * toolbar.
     */
    fun applyToolbarTheme() {
        for (child in binding.toolbar.children) {
            ReaderThemer.applyReaderTheme(child)
        }
        val color = ConnectivityChecker.resolveColor(
            binding.toolbar.context,
            if (EpubIntents.isNightMode()) com.bravato.BorrowBoxLibrary.R.attr.app_reader_foreground_dark
            else com.bravato.BorrowBoxLibrary.R.attr.app_reader_foreground_light
        )
        val drawable = ContextCompat.getDrawable(this, com.bravato.BorrowBoxLibrary.R.drawable.arrow_left)
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(drawable)
    }

    fun updateSearchResults(state: SearchState, append: Boolean): Job {
        // Returns the job so the caller can cancel or wait for it; append decides whether results
        // add to the shown ones.
        return launch(block = SearchStateJob(state, this, append))
    }

    /**
     * Example: a system timeout of 2 minutes posts the runnable after 8 minutes, so the screen can
     * go off about 10 minutes after the last touch. With a system timeout of 10 minutes or more
     * the flag stays set until onPause. If the setting is missing, the error is logged and the
     * flag stays set.
     */
    fun resetScreenOffTimer() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            val currentScreenOffTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT).toLong()
            if (currentScreenOffTimeout < keepScreenOnTimeoutMillis) {
                keepScreenOnHandler.postDelayed(keepScreenOnRunnable, keepScreenOnTimeoutMillis - currentScreenOffTimeout)
            }
        } catch (e: Settings.SettingNotFoundException) {
            AppLog.logException(e)
        }
    }

    fun setSearchMode(enable: Boolean) {
        // With fixed-layout media overlays, play/pause is hidden during search, and playback is
        // paused when search starts.
        if (g0_2.hasFixedLayoutMediaOverlays(session().publication)) {
            menuPlayPause?.isVisible = !enable
            if (enable) g0_2.pauseMediaOverlays(this)
        }

        // Taps cannot toggle the controls during search; leaving search re-enables toggling.
        canToggleControls = !enable

        if (enable) {
            searchOverlay.visibility = View.VISIBLE
            bottomController().visibility = View.GONE
            searchMenuItem?.isVisible = true
        } else {
            searchOverlay.visibility = View.INVISIBLE
            bottomController().visibility = View.VISIBLE
            searchMenuItem?.isVisible = false
        }
        applyToolbarTheme()
    }

    /**
     * Touch exploration is read on every tap. The base toggle runs only when exploration is off
     * and the toolbar container is INVISIBLE, so while it is visible taps reach nothing here.
     */
    override fun toggleControls() {
        val accessibilityManager =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        touchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled

        if (!touchExplorationEnabled && binding.toolbarContainer.visibility == View.INVISIBLE) {
            super.toggleControls()
        }
    }

    override fun setToolbarHidden(toolbarHidden: Boolean) {
        // Only toggle permission changes here; a hidden toolbar allows toggling and a shown one
        // forbids it.
        canToggleControls = !toolbarHidden
    }

    /**
     * Tracked only while touch exploration is on. Example: false then true shows the toast, and a
     * second true does not.
     */
    override fun onEndOfChapter(endOfChapter: Boolean) {
        if (touchExplorationEnabled) {
            if (this.endOfChapter != endOfChapter) {
                if (endOfChapter) ToastHelper.showToast(this, 0, "End of chapter")
            }
            this.endOfChapter = endOfChapter
        }
    }

    /**
     * Each touch cancels the pending flag-clear before a new one is scheduled, so runnables never
     * stack and the ten minutes count from the latest touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        keepScreenOnHandler.removeCallbacks(keepScreenOnRunnable)
        resetScreenOffTimer()
        return super.dispatchTouchEvent(ev)
    }

    override fun notifyMediaMounted() {
        AppLog.reportWarning("Default notifyMediaMounted implementation called, this should not happen.")
    }

    /**
     * Example: with 5 reading-order entries, 7 becomes 4 and -2 becomes 0; an empty reading order
     * yields 0.
     */
    override fun onChapterChanged(chapterIndex: Int, endOfChapter: Boolean) {
        val oldIndex = currentChapterIndex

        currentChapterIndex = max(0, min(chapterIndex, session().publication.readingOrder.size - 1))
        AppLog.logDebugWithTag("READER", "onChapterChanged $currentChapterIndex")
        // The bottom info update is launched and not awaited, so it runs after this method
        // returns.
        launch { updateBottomInfo() }

        // Looks back for the nearest reading order entry with a title in the table of contents.
        for (index in currentChapterIndex downTo 0) {
            val link = (LibraryUtils.flattenLinks(session().publication.tableOfContents, 0, null, 7) as List<Link>).firstOrNull {
                val href = it.href?.substringBefore("#")
                val readingOrderHref = session().publication.readingOrder[index].href
                // Contents and reading-order hrefs are compared without their '#' fragments.
                href == readingOrderHref?.substringBefore("#")
            }
            val title = link?.title ?: ""
            if (!title.isBlank()) break
        }

        // A chapter change also updates page position, save timer and label.
        updatePagerState()

        // At the end of a chapter, media overlays are not rebuilt from the old index to the new
        // one.
        if (!endOfChapter) {
            g0_2.updateMediaOverlays(this, oldIndex, chapterIndex, false)
        }
    }

    /**
     * The counting web view receives the new properties only when the settings report a change, so
     * unchanged settings do not disturb a count.
     */
    override fun onSettingsChanged() {
        if (::userSettings.isInitialized) {
            if (userSettings.settingsChanged) {
                countingWebView?.onReaderConfigChanged(userSettings.userProperties)
            }
        }
    }

    override fun updateTitle() {
        binding.bookTitle.text = headerTitle
    }

    /**
     * The receiver is dropped first. A reader in the foreground restarts the whole app; otherwise
     * the reader just closes.
     */
    override fun notifyMediaRemoved() {
        mediaChangedReceiver?.let { receiver -> MediaChangedBroadcastReceiver.unregister(receiver) }
        if (AppRestarter.inForeground) {
            AppLog.logInfo("EpubActivity : notifyMediaRemoved : restartApplication, because of removed SD card")
            MediaChangedBroadcastReceiver.restartApplication(applicationContext)
        } else {
            AppLog.logInfo("EpubActivity is going to call finish() because of a removed SD-Card.")
            finish()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Every result, including the ones finishWithLocator feeds in, is handled only once the
     * activity is resumed. The base handling is reached only through superOnActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleScope.launchWhenResumed { ActivityResultHandler(requestCode, resultCode, data, this@EpubActivity).run() }
    }

    /**
     * Turn requests are dropped until the pager and its adapter exist. The current fragment's web
     * views and those of the target fragment must all be navigation-ready, and a missing target
     * fragment counts as ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onChapterEndedFromJS(message: PageTurnClicked) {
        resourcePager ?: return

        val adapter = pager().adapter ?: return

        val reader = pager().currentFragment
        if (message.left) {
            val fragment = pager().prevFragment
            val isNavigationReady = reader?.webViews?.filterIsInstance<R2WebView>()?.let(g0_2::areAllNavigationReady) ?: true
            if (!isNavigationReady || fragment?.webViews?.filterIsInstance<R2WebView>()?.let(g0_2::areAllNavigationReady) == false) return
        } else {
            val fragment = pager().nextFragment
            val isNavigationReady = reader?.webViews?.filterIsInstance<R2WebView>()?.let(g0_2::areAllNavigationReady) ?: true
            if (!isNavigationReady || fragment?.webViews?.filterIsInstance<R2WebView>()?.let(g0_2::areAllNavigationReady) == false) return
        }

        // An empty adapter has nowhere to go; otherwise the page turns with animation.
        if (adapter.count > 0) {
            if (message.left) pager().setPrevPagerPage(true)
            else pager().setNextPagerPage(true)
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        val counting = countingWebView
        // The counting view is told only after settings exist and have changed.
        if (counting != null && ::userSettings.isInitialized) {
            if (userSettings.settingsChanged) {
                counting.onReaderConfigChanged(userSettings.userProperties)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Postponed before super so no enter transition starts before the cover is ready.
        // finishCoverTransition releases it once the cover has loaded or failed.
        supportPostponeEnterTransition()
        super.onCreate(savedInstanceState)

        // Cutout handling only from Android P on; the window attributes must be assigned back for
        // the change to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            CutoutCompat.apply(params)
            window.attributes = params
        }
        // Both geofence jobs start only when a monitor exists.
        if (geofenceMonitor != null) {
            lifecycleScope.launch { StartGeofenceTrackingJob(this@EpubActivity).run() }
            lifecycleScope.launch { TrackingFlowCollectingJob(this@EpubActivity).run() }
        }
        keepScreenOnHandler = Handler(Looper.getMainLooper())

        setFullscreen(false)
        val visibilityCallback = EpubActivityCallback(this, 4)
        // From Android R window insets report bar changes; older versions use the system UI
        // visibility listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.setOnApplyWindowInsetsListener(InsetsChangeListener(visibilityCallback, 0))
        } else {
            window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiChangeListener(visibilityCallback))
        }

        // The cover's transition name is the book id, so a shared-element transition can match it
        // to a view with the same name.
        binding.coverView.transitionName = bookId
        if (FeatureFlags.sharedElementTransitions) {
            val breadcrumb = Breadcrumb()
            describeBreadcrumb(breadcrumb, "EpA", "Set up shared enter/return elements")
            Sentry.addBreadcrumb(breadcrumb)

            // Enter and return both animate only the cover, for 500 ms along an arc.
            val enterAnimation = MaterialContainerTransform()
            enterAnimation.setDuration(500L)
            enterAnimation.addTarget(binding.coverView)
            enterAnimation.setPathMotion(MaterialArcMotion())
            window.sharedElementEnterTransition = enterAnimation
            val returnAnimation = MaterialContainerTransform()
            returnAnimation.setDuration(500L)
            returnAnimation.addTarget(binding.coverView)
            returnAnimation.setPathMotion(MaterialArcMotion())
            window.sharedElementReturnTransition = returnAnimation
        }

        // Everything below reads session().publication, so setup stops here when none is open.
        // onDestroy and onPause check the same condition.
        if (!session().isPublicationOpen) {
            AppLog.reportMessage("EpubActivity: attempted to proceed with Reader init, but publication was not available.")
            closeReader()
            return
        }

        binding.titleView.text = session().publication.metadata.title()
        binding.navigationDrawer.apply {
            // The drawer starts locked closed; DrawerLockListener reacts to its drawer events.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addDrawerListener(DrawerLockListener(this@EpubActivity))
        }

        // The number given to ToolbarClickListener selects which action the click runs; the same
        // class serves buttons 0 to 13.
        binding.readerMenuButton.setOnClickListener(ToolbarClickListener(this, 5))
        binding.libraryButton.setOnClickListener(ToolbarClickListener(this, 6))
        binding.overflowButton.setOnClickListener(ToolbarClickListener(this, 7))
        binding.jumpButton.setOnClickListener(ToolbarClickListener(this, 8))
        binding.settingsButton.setOnClickListener(ToolbarClickListener(this, 9))

        bottomController().setTocPopupClickListener(EpubActivityCallback(this, 0))

        bottomController().setStyleButtonClickListener(ToolbarClickListener(this, 10))

        lifecycleScope.launchWhenResumed { EpubActivityLoadCoroutine() }
        bottomController().setChapterListButtonClickListener(ToolbarClickListener(this, 11))
        bottomController().setPageViewButtonClickListener(ToolbarClickListener(this, 12))
        // The display-mode button only works for reflowable full books. INVISIBLE keeps its space
        // in the layout.
        if (!isPreview && g0_2.isReflowable(session().publication)) {
            binding.displayModeButton.setOnClickListener(ToolbarClickListener(this, 13))
        } else
            binding.displayModeButton.visibility = View.INVISIBLE

        bottomController().setSearchButtonClickListener(ToolbarClickListener(this, 2))

        bottomController().setPreviousChapterButtonClickListener(ToolbarClickListener(this, 3))

        bottomController().setNextChapterButtonClickListener(ToolbarClickListener(this, 4))

        bottomController().setOnProgressListener(NavigationEventCollector(this))

        bottomController().setOnHistoryHeadChangedListener(LocaleActivityCallback(this, 1))

        binding.listNavigationView.setPreview(isPreview)

        val drawer = binding.navigationDrawer

        val listView = binding.listNavigationView.apply {
            drawerLayout = drawer
        }

        // The list view is told when the drawer opens.
        drawer.addDrawerListener(DrawerOpenListener(listView))

        listView.apply {
            setTOCCallback(EpubActivityCallback(this@EpubActivity, 1))
            setBookmarkCallback(EpubActivityCallback(this@EpubActivity, 2))
            setDeleteBookmarkCallback(EpubActivityCallback(this@EpubActivity, 3))
            // The contents and bookmarks rows of the open publication.
            datasource = app.bookmarks.TocViewModel(this@EpubActivity, bookmarkRepository, downloadCatalog, bookId ?: "",
                downloadable?.loanId ?: "", session().publication, viewModel)
        }
        searchOverlay = findViewById(com.bravato.BorrowBoxLibrary.R.id.search_overlay)

        // The adapter gets the same locators list that searchResults holds.
        searchResultAdapter = SearchResultsAdapter(this, searchResults.locators as List<app.reader3.RichText>, ActivityHolder(this))

        binding.searchResults.adapter = searchResultAdapter
        binding.searchResults.layoutManager = LinearLayoutManager(this)

        val intentFilter = IntentFilter("com.calvano.digital.library.mobile.android.gui.reader.KILL_READER_ACTION")
        // The receiver is not exported, so it receives only this app's broadcasts.
        ContextCompat.registerReceiver(this, killReaderBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // loadResourcesList prepares this view later; onDestroy destroys it and sets the field
        // back to null.
        countingWebView = findViewById(com.bravato.BorrowBoxLibrary.R.id.countingWebView)

        val coverView = binding.coverView
        coverView.apply {
            // All three cover callbacks are set before the loader runs, so a cover that loads or
            // fails at once still ends the transition.
            coverLoadedErrorListener = { finishCoverTransition() }
            coverDetailErrorListener = { finishCoverTransition() }
            coverDetailLoadedListener = { finishCoverTransition() }
            CoverViewLoader(this@EpubActivity, this).run()
        }
        lifecycleScope.launch { CurrentWebViewLoader(this@EpubActivity).run() }

        binding.toolbar.addOnLayoutChangeListener(LayoutChangeListener(this, 1))

        // Opened anew (a recreated reader restores its own place), the reader goes to the place saved for the book.
        val saved = savedProgress
        // Example: savedProgress pointing at the href of reading-order entry 4 with minor position
        // 0.3 restores chapter 4 at 0.3. An href missing from the publication restores nothing.
        val savedChapter = saved?.let { session().publication.resourceIndex(it.majorPosition) }
        if (savedInstanceState == null && saved != null && savedChapter != null) {
            // Uses the same keys as onSaveInstanceState, so ReaderStateRestore reads both bundles
            // the same way.
            val place = Bundle().apply { putInt(CHAPTER_INDEX_KEY, savedChapter); putDouble(CHAPTER_PROGRESS_KEY, saved.minorPosition) }
            lifecycleScope.launchWhenResumed(ReaderStateRestore(place, this@EpubActivity))
        }
        // These three start on the activity's main scope, not lifecycleScope.
        launch { epubResumeCoroutine(this@EpubActivity) }
        launch { ControlsVisibilityJob(savedInstanceState, this@EpubActivity).run() }
        launch { LocatorFlowCollector() }

        applyToolbarTheme()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.bravato.BorrowBoxLibrary.R.menu.reader2_menu_epub, menu)
        val borrowItem = menu.findItem(com.bravato.BorrowBoxLibrary.R.id.action_borrow)
        val moreItem = menu.findItem(com.bravato.BorrowBoxLibrary.R.id.more)
        menuPlayPause = menu.findItem(com.bravato.BorrowBoxLibrary.R.id.playPause)
        menuBookmarkToggle = menu.findItem(com.bravato.BorrowBoxLibrary.R.id.bookmark)
        searchMenuItem = menu.findItem(com.bravato.BorrowBoxLibrary.R.id.search)

        // Previews show borrow unless sold out, retitled when borrowing is not possible; full
        // books never show it. More and bookmark are hidden in previews.
        if (isPreview) {
            if (availabilityType == Availability.AvailabilityType.SOLD_OUT) {
                borrowItem?.isVisible = false
            } else if (!canBorrow) {
                borrowItem?.setTitle(2132083507)
            }
        } else {
            borrowItem?.isVisible = false
        }
        moreItem?.isVisible = !isPreview
        menuBookmarkToggle?.isVisible = !isPreview

        val searchView = searchMenuItem?.actionView as SearchView
        searchView.isFocusable = false
        // Lets the search field span the whole toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(SearchQueryListener(this))
        searchView.setOnQueryTextFocusChangeListener(FocusChangeListener(this, 0))
        // Returning false also lets SearchView run its own close handling after search mode ends.
        searchView.setOnCloseListener {
            searchView.clearFocus()
            setSearchMode(false)
            false
        }
        searchView.setOnSearchClickListener(ToolbarClickListener(this, 0))
        // Expand and collapse of the search item are handled by SearchActionExpandListener.
        searchMenuItem?.setOnActionExpandListener(SearchActionExpandListener(this, 1))

        val closeButton: ImageView = searchView.findViewById(com.pspdfkit.R.id.search_close_btn)
        // The close button gets its own click action instead of the default one.
        closeButton.setOnClickListener(ToolbarClickListener(this, 1))

        menuPlayPause?.setOnMenuItemClickListener(MenuItemClickListener(this))
        return true
    }

    override fun onDestroy() {
        // With no open publication, onCreate stopped before registering the kill receiver.
        // Unregistering it would then throw, so only the base cleanup runs.
        if (!session().isPublicationOpen) {
            super.onDestroy()
            return
        }

        if (isPreview) {
            // Previews start ResumeSyncJob on their way out.
            lifecycleScope.launch { ResumeSyncJob(this@EpubActivity).run() }
        }

        if (hasMediaPlayer()) {
            mediaOverlayPlayer.release()
        }
        mediaChangedReceiver?.let { receiver -> MediaChangedBroadcastReceiver.unregister(receiver) }
        unregisterReceiver(killReaderBroadcastReceiver)

        // The counting view is detached from this activity and from EventBus before being
        // destroyed, so no count callbacks reach a destroyed reader.
        val counting = countingWebView
        if (counting != null) {
            if (counting.countListeners.contains(this)) {
                counting.countListeners.remove(this)
            }
            if (EventBus.getDefault().isRegistered(counting)) {
                EventBus.getDefault().unregister(counting)
            }
            counting.destroy()
            countingWebView = null
        }
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        // Later calls (a recreated reader or a second animation) only show the controls.
        if (alreadyComplete) {
            setControlsVisible(true)
            return
        }
        alreadyComplete = true

        lifecycleScope.launchWhenResumed { EnterAnimationJob(this@EpubActivity).run() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFXLFragmentCreated(message: FxlFragmentCreatedEvent) {
        val chapterIndex = currentChapterIndex
        // A new fixed-layout fragment rebuilds the media overlays for the same chapter.
        g0_2.updateMediaOverlays(this, chapterIndex, chapterIndex, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFixedLayoutColumnChanged(event: FixedLayoutColumnChangedEvent) {
        lifecycleScope.launchWhenResumed(ColumnChangedJob(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @Throws(MalformedURLException::class)
    fun onImageClicked(event: ImageClickedEvent) {
        // With a page href, the image path is resolved against the page's folder. Each leading
        // segment of the source drops one folder. Example: page "OEBPS/Text/ch1.xhtml" and source
        // "../Images/a.png" give "OEBPS/Images/a.png".
        var imgHref = event.source
        val basePageHref = event.pageHref
        if (basePageHref != null) {
            var pageHref = basePageHref.substringBeforeLast("/")
            while (imgHref.contains("..") && imgHref.contains("/")) {
                imgHref = imgHref.substringAfter("/")
                pageHref = pageHref.substringBeforeLast("/")
            }
            val href = "$pageHref/$imgHref"

            EpubActivityHelper.startTask(this, ContentType2.IMAGE, href)
            return
        }

        // Without a page href, the folder of the publication's self link is the base. URL throws
        // MalformedURLException for an href it cannot parse, as the annotation declares.
        val opfFile = session().publication.link { it.rel.contains("self") }

        val baseUrl = if (opfFile != null) {
            val url = URL(opfFile.href)
            val endSlash = url.toString().lastIndexOf('/')
            URL(url.toString().substring(0, endSlash))
        } else null

        val anchorLink = "$baseUrl/OEBPS/${imgHref.removePrefix("../")}"
        EpubActivityHelper.startTask(this, ContentType2.IMAGE, anchorLink)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLargeContent(event: PageLoadInfo) {
        // Previews never warn about large content.
        if (isPreview) return

        lifecycleScope.launchWhenResumed { LargeBookWarningTask(this@EpubActivity, event).run() }
    }

    /**
     * Three link shapes: file plus anchor, anchor only, or file only. A file is matched by suffix
     * against the resource list, and null means no resource matched.
     */
    private fun resolveLinkLocator(event: LinkClickedEvent, url: String): Locator? {
        // A '#' after position 0 means a file plus anchor. Example: "../Text/ch2.xhtml#n1" looks
        // for a resource ending in "/Text/ch2.xhtml" and keeps "n1" as the fragment. A leading '#'
        // fails this test and falls to the next case.
        if (url.indexOf("#") > 0) {
            val htmlFileName = url.substringBefore("#").substringAfter("..")
            val fragment = url.substringAfter("#")
            val resource = resourceList().firstOrNull { it.url.endsWith(htmlFileName) }
            if (resource != null) {
                val title = session().publication.metadata.title()
                return Locator(htmlFileName, "", title, Locations(fragment))
            }
            return null
        } else if (url.startsWith("#")) {
            val title = session().publication.metadata.title()
            val fragment = url.removePrefix("#")
            // An anchor alone stays on the page the click came from.
            return Locator(event.href, "", title, Locations(fragment))
        } else {
            val link = url.substringAfter("..")
            val resource = resourceList().firstOrNull { it.url.endsWith(link) }
            if (resource != null) {
                val title = session().publication.metadata.title()
                // A file without an anchor opens at its start, with progression 0.0.
                return Locator(link, "", title, Locations(progression = 0.0))
            }
            return null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLinkClicked(event: LinkClickedEvent) {
        val url = event.url
        val locator = resolveLinkLocator(event, url)

        // Internal targets go through goToLocator, so the current place is pushed to history
        // first.
        if (locator != null) {
            goToLocator(locator)
        } else {
            // Unresolved http and https links (any letter case) open as a website, but only when
            // online. Other unresolved links show the not-in-preview dialog in previews and do
            // nothing in full books.
            if (url.startsWith("http://", true) || url.startsWith("https://", true)) {
                if (ConnectivityChecker.isOffline()) {
                    ToastHelper.showToast(applicationContext, 0, "Please go online, to open a link.")
                } else {
                    EpubActivityHelper.startTask(this, ContentType2.WEBSITE, url)
                }
            } else if (isPreview) {
                showNotPreviewDialog()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An id that is already set is kept; the intent's bundle only fills a missing one.
        bookId = bookId
            ?: intent?.getBundleExtra("bundle")?.getString("com.calvano.digital.library.mobile.android.gui.reader.EBOOK_ID")

        // Once a reader is a preview it stays one; the intent can only switch preview on.
        val preview = isPreview ||
            intent?.getBundleExtra("bundle")
                ?.getBoolean("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_IS_PREVIEW_READER", false) == true
        isPreview = preview
        AppLog.logInfo("ReaderActivity : onNewIntent : productId=$bookId, preview=$preview")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home first leaves search mode, then closes an open external-link overlay, and
                // only then closes the reader.
                if (searchOverlay.visibility != View.INVISIBLE) {
                    setSearchMode(false)
                    // Leaving search through home also sets the pager to keep one page on each
                    // side.
                    pager().offscreenPageLimit = 1
                    (searchMenuItem?.actionView as SearchView).clearFocus()
                } else if (dismissExternalLinkOverlay()) {
                    dismissExternalLinkOverlay()
                } else {
                    finish()
                }
                return true
            }
            com.bravato.BorrowBoxLibrary.R.id.action_borrow -> {
                openProductDetails()
                return true
            }
            com.bravato.BorrowBoxLibrary.R.id.bookmark -> {
                launch(block = BookmarkToggleJob(this))
                return true
            }
            com.bravato.BorrowBoxLibrary.R.id.more -> {
                lifecycleScope.launchWhenResumed { morePopupMenuCoroutine(this@EpubActivity, item) }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onPageChangedChangedMessage(message: PageChangedMessage) {
        updatePagerState()
    }

    override fun onPause() {
        // Runs before the open check, so no debounced save fires after the pause; the save is
        // started explicitly further down.
        uiHandler.removeCallbacksAndMessages(null)

        if (!session().isPublicationOpen) {
            super.onPause()
            return
        }

        // The coroutine receives the activity to wait on a page change that is still in flight.
        lifecycleScope.launch { pageChangeWaitCoroutine(this@EpubActivity) }

        // Fixed-layout media overlays are marked inactive and any playing audio is paused.
        if (g0_2.hasFixedLayoutMediaOverlays(session().publication)) {
            mediaOverlayActive = false

            if (hasMediaPlayer()) {
                val player = mediaOverlayPlayer
                if (player.player?.isPlaying == true) {
                    player.player?.pause()
                }
                player.active = false
            }
        }

        val sync = progressSync
        AppLog.logInfo("Stop put progress remote by interval")
        // Stops the periodic remote progress upload job and forgets it.
        sync.putJob?.let { it.putJob.cancel(null) }
        sync.putJob = null

        val eventBus = EventBus.getDefault()
        // Page events stop while paused; onResume registers the activity again.
        if (eventBus.isRegistered(this)) eventBus.unregister(this)
        // The keep-on flag and its pending clear are both dropped, so the system timeout applies
        // while the reader is not in front.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        keepScreenOnHandler.removeCallbacks(keepScreenOnRunnable)
        lifecycleScope.launch { persistProgress() }
        // The counting web view pauses and stops its timers too.
        countingWebView?.run {
            onPause()
            pauseTimers()
        }
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onR2PagerPageChangedMessage(event: PagerPageChangedEvent) {
        val currentFragment = pager().currentFragment
        if (currentFragment != null) {
            // Each page change gets a fresh flag shared with its settle job, which runs only while
            // resumed.
            val settled = Ref.BooleanRef()
            lifecycleScope.launchWhenResumed { FragmentSettleJob(settled, this@EpubActivity).run() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onRawHtmlClicked(event: RawHtmlClickedEvent) {
        EpubActivityHelper.startTask(this, ContentType2.RAW_HTML, event.html)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onReaderConfigChanged(message: PropertyHolder) {
        // The appearance's text form is posted as the theme name, and onThemeChanged treats only
        // "readium-night-on" as night.
        val settings = message.prop.getByRef("appearance") as AppearanceSettings
        val headerMessage = ThemeChangedEvent(settings.toString())

        EventBus.getDefault().post(headerMessage)

        // The appearance value is the index into themeItems; colour and paper are painted on the
        // same three views as in applySavedAppearance.
        val resource = UserSettings.themeItems[settings.value]
        val background = findViewById<ConstraintLayout>(com.pspdfkit.R.id.constraint)
        when (resource) {
            is ColorResource -> {
                val color = ConnectivityChecker.resolveColor(this, resource.color)
                background.setBackgroundColor(color)
                pager().setBackgroundColor(color)

                resourcePagerBackground.setBackgroundColor(color)
            }
            is PaperBackgroundResource -> {
                background.setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
                pager().setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
                resourcePagerBackground.setBackgroundResource(com.bravato.BorrowBoxLibrary.R.drawable.paper_background_tiled)
            }
        }
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)

        // A missing chapter key restores chapter 0.
        this.currentChapterIndex = state.getInt(CHAPTER_INDEX_KEY, DEFAULT_CHAPTER_INDEX)

        // A missing identifier becomes the empty string.
        session().publicationIdentifier = state.getString(PUBLICATION_IDENTIFIER_KEY, "")

        alreadyComplete = state.getBoolean("alreadyComplete", false)

        val breadcrumb = Breadcrumb()
        attachBreadcrumbData(breadcrumb, "EpA", "restoreInstanceState", getDebugInfo())
        Sentry.addBreadcrumb(breadcrumb)

        // When the bundle has no theme, the system night mode decides between the night and
        // default theme names.
        val modeManager: UiModeManager =
            getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val nightMode =
            state.getString(
                "currentEpubTheme",
                if (modeManager.nightMode == UiModeManager.MODE_NIGHT_YES) "readium-night-on"
                else "readium-default-on"
            )

        currentEpubTheme = nightMode

        // The rest of the restore runs as a job once the activity is resumed.
        lifecycleScope.launchWhenResumed(ReaderStateRestore(state, this@EpubActivity))
    }

    override fun onResume() {
        super.onResume()

        // Started before the open check, so it is launched even when the reader then closes.
        lifecycleScope.launch(block = ReaderResumeJob(this@EpubActivity))

        if (!session().isPublicationOpen) {
            closeReader()
            return
        }

        val breadcrumb = Breadcrumb()
        attachBreadcrumbData(breadcrumb, "EpA", "resume", getDebugInfo())
        Sentry.addBreadcrumb(breadcrumb)

        BaseApplication.screenTracker().trackScreen("EpubActivity")
        // Registering only when not yet registered avoids the error EventBus raises for a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Posting the current theme makes onThemeChanged, on this same subscriber, reapply the bar
        // colours and toolbar tint; as MAIN_ORDERED it runs after onResume returns.
        EventBus.getDefault().post(ThemeChangedEvent(currentEpubTheme))

        resetScreenOffTimer()
        // The media receiver is registered only once per instance, until notifyMediaRemoved or
        // onDestroy removes it.
        if (mediaChangedReceiver == null) {
            mediaChangedReceiver = MediaChangedBroadcastReceiver.register(this)
        }
        val accessibilityManager =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        touchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled
        lifecycleScope.launchWhenCreated(ReaderResumeCoroutine(this@EpubActivity))
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        var resolved = false
        val pos = savedProgress
        // Saved progress wins. Its href is mapped to a chapter index, falling back to
        // currentChapterIndex, and its minor position becomes the progression.
        if (pos != null) {
            val foundIndex = session().publication.resourceIndex(pos.majorPosition)
            state.putInt(CHAPTER_INDEX_KEY, foundIndex ?: currentChapterIndex)
            state.putDouble(CHAPTER_PROGRESS_KEY, pos.minorPosition)

            // The progress is also written into the launching intent's bundle, and that bundle is
            // saved with the state.
            val intentBundle = intent.getBundleExtra("bundle")
            intentBundle?.putParcelable("com.calvano.digital.library.mobile.android.gui.reader.EXTRA_PROGRESS", pos)

            state.putBundle("bundle", intentBundle)
            resolved = true
        }
        // Without saved progress, the current chapter and the view model's locator progression are
        // stored, or 0.0 when there is no locator.
        if (!resolved) {
            state.putInt(CHAPTER_INDEX_KEY, currentChapterIndex)

            val locator = viewModel.findLocatorById(session().publicationIdentifier)
            val progression = locator?.progression ?: 0.0
            state.putDouble(CHAPTER_PROGRESS_KEY, progression)
        }

        state.putString(PUBLICATION_IDENTIFIER_KEY, session().publicationIdentifier)
        state.putBoolean("alreadyComplete", alreadyComplete)
        state.putString("currentEpubTheme", currentEpubTheme)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSmilElementClicked(message: OnSmilItemClicked) {
        g0_2.playMediaOverlays(this, message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onThemeChanged(event: ThemeChangedEvent) {
        val newTheme = event.theme
        currentEpubTheme = newTheme
        // Only this exact name counts as night; every other name gets the day colours.
        val isNightTheme = newTheme == "readium-night-on"

        AppLog.logInfo("Theme changed to: $newTheme")

        ReaderThemer.applyReaderTheme(binding.navigationDrawer)

        window.apply {
            // The translucent status flag must be cleared and bar backgrounds drawn by the window
            // for the bar colours below to take effect.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            statusBarColor = ConnectivityChecker.resolveColor(this@EpubActivity, if (isNightTheme) com.bravato.BorrowBoxLibrary.R.attr.app_reader_navigation_background_dark
            else com.bravato.BorrowBoxLibrary.R.attr.app_reader_navigation_background_light)
            navigationBarColor = ConnectivityChecker.resolveColor(this@EpubActivity, if (isNightTheme) com.bravato.BorrowBoxLibrary.R.attr.app_reader_navigation_background_dark
            else com.bravato.BorrowBoxLibrary.R.attr.app_reader_navigation_background_light)
        }
        applyToolbarTheme()
    }

    override suspend fun handleBackPress() {
        // Back closes the external-link overlay first, then the drawer, and only then the reader.
        if (dismissExternalLinkOverlay()) return
        if (binding.navigationDrawer.isOpen) {
            binding.navigationDrawer.close()
            return
        }

        finish()
    }

    /**
     * The next or previous location is found by the view model's navigation controller from copies
     * of its locator, reading-order and contents lists. Nothing happens without a current
     * fragment, its href, or a result.
     */
    fun navigatePage(previous: Boolean) {
        val fragment = pager().currentFragment ?: return
        val publicationLink = fragment.href ?: return

        val model = viewModel
        val visibleLocators = model.computeVisibleLocators()
        val progression = model.progressionFlow.value
        val mergedLocators = LinkedList<Locator?>(model.mergedLocators)
        val pageLocators = ArrayList<Link?>(model.readingOrder)
        val chapterLocators = ArrayList<Link?>(model.tableOfContents)
        val title = model.publication?.metadata?.title() ?: ""
        val scrollMode = model.publication?.scrollMode ?: false
        val direction = if (previous) PageDirection.PREVIOUS else PageDirection.NEXT

        val locator = model.navigationController.findAdjacentLocator(
            publicationLink,
            direction,
            visibleLocators,
            progression,
            mergedLocators,
            pageLocators,
            chapterLocators,
            title,
            scrollMode
        )
        if (locator != null) {
            goToLocator(locator, dismissOverlay = false)
        }
    }

    suspend fun loadResourcesList() {
        // Returns early when the view is already tied to an activity and has its resources, so a
        // second call does not prepare it again.
        val counting = countingWebView
        if (counting != null && counting.activity != null && counting.resourcesList.isNotEmpty()) return

        countingWebView?.activity = this@EpubActivity

        countingWebView?.run {
            // Both checks keep this activity from being added twice as a count listener and the
            // view from being registered twice on EventBus.
            if (!countListeners.contains(this@EpubActivity)) countListeners.add(this@EpubActivity)
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }

        countingWebView?.listener = this@EpubActivity
        countingWebView?.preview = this@EpubActivity.isPreview
        countingWebView?.productId = bookId
        countingWebView?.prepare()

        val view = countingWebView
        if (view != null) {
            // One column counts single resources; two columns count the spreads.
            view.resourcesList = if (columnCount() == 1) resourceList() else spreads()
        }
    }

    companion object {
        /**
         * A jump chosen in the reader (contents, bookmarks, search, links) arrives as request 1003
         * with RESULT_OK and a "locator"; "hideActionBar" hides the controls first. Other results
         * get the base handling.
         */
        fun handleActivityResult(activity: EpubActivity, requestCode: Int, resultCode: Int, data: Intent?) {
            // Any result without a locator, with another request code or another result code gets
            // the base handling.
            val locator = data?.getSerializableExtra("locator") as? Locator
            if (requestCode == 1003 && resultCode == RESULT_OK && locator != null) {
                // Controls are hidden before the jump when the intent asks for it.
                if (data.getBooleanExtra("hideActionBar", false)) activity.setControlsVisible(false)
                activity.jumpToLocator(locator)
            } else {
                activity.superOnActivityResult(requestCode, resultCode, data)
            }
        }

        const val TAG = "EpubActivity"
        /**
         * This key and the progress key are shared by onSaveInstanceState, onRestoreInstanceState
         * and the saved-progress restore in onCreate.
         */
        const val CHAPTER_INDEX_KEY = "chapter"
        private const val CHAPTER_PROGRESS_KEY = "progress"
        private const val PUBLICATION_IDENTIFIER_KEY = "publicationIdentifier"
        private const val DEFAULT_CHAPTER_INDEX = 0

        /**
         * Lives in the companion, so every reader instance starts with the last theme any of them
         * set. It is written by onThemeChanged and onRestoreInstanceState and saved with the
         * instance state.
         */
        @JvmField
        var currentEpubTheme: String = "readium-default-on"
    }
}
