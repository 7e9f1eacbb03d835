/*
 * Hosts one EPUB resource in a WebView and turns it into horizontally paged reading. Touches, keys
 * and page-script callbacks are turned into a target page index (mCurItem). scrollToPage then
 * moves there either at once or through a Scroller that computeScroll advances frame by frame. The
 * page script reports page width and count through pageConfig, and these feed all the paging
 * arithmetic; anchor, search and element-position callbacks then adjust the page and post
 * PageRenderedEvent on EventBus. Flags such as firstLayout, scrollState, skipNextScrollCheck and
 * the action-mode fields are shared between the touch handler, the scrolling code and the
 * JavaScript callbacks, while in scroll mode the paging calls return early and only the vertical
 * bookmark state is tracked.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator

import kotlin.math.roundToInt
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ActionMode
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SoundEffectConstants
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.accessibility.AccessibilityManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EdgeEffect
import android.widget.Scroller
import androidx.core.view.ViewCompat
import app.content.BookmarkAddedEvent
import app.content.BookmarkDeletedEvent
import app.content.ReaderEvent
import app.content.EmptyEvent
import app.bookmark.BookmarkType
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.readium2.models.SimplifiedResult
import com.bravato.BorrowBoxLibrary.R
import com.google.gson.Gson
import app.reader.fxl.TapInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.reader4.EpubIntents
import app.reader4.TextSelectionCancelled
import app.reader.ActionModeCallback
import app.reader.ActionModeChanged
import app.reader.QuoteStringMapper
import app.reader.AnchorPositionsLoader
import app.reader.ElementPositionScroller
import app.reader.EpubActivityNotifier
import app.reader.EpubActivityNotifierCopy
import app.reader.ReversePageTurnJob
import app.reader.ScrollPercentPoller
import app.reader.ScrollerFinishedWaiter
import app.reader.ToolbarPageTurnJob
import app.reader.VerticalBookmarkEmitter
import app.reader.initEpubColumns
import app.reader.loadAnchorLocators
import app.reader.observeBookmarks
import app.reader.visibleAnchors
import app.reader.settings.applySettings
import app.reader.PageLoadInfo
import app.startup2.ConnectivityChecker
import app.sync.results.SearchResult2
import app.sync.results.SearchResultGroup
import android.os.Build
import com.calvano.digital.library.mobile.android.readium2.utils.positionPathOf
import progress.sync.ProgressLog
import kotlin.jvm.internal.Ref
import app.reader.DispatchRunnable
import app.reader.EaseOutQuintInterpolator
import app.reader.FontScaleListener
import app.reader.FxlTapTask
import readerview.ImageTapEvent
import app.reader.InsetsPaddingListener
import app.reader.OnTapNotConsumed
import app.reader.PageScrollTask
import app.reader.PageTurnScope
import app.reader.ScrollFinishedEvent
import app.reader.ScrollPosition
import app.reader.ViewportDimensionsTask
import app.reader.ViewportSizeTask
import app.reader.SelectionTask
import app.reader.WebViewTask
import app.pager.PageRenderedEvent
import app.navigation3.OnReaderSettingsEvent
import app.epub.FloatProperty
import app.epub.Locations
import app.epub.Locator
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sin
import kotlin.reflect.g0_2

open class R2WebView(context: Context, attrs: AttributeSet) : R2BasicWebView(context, attrs) {

    /**
     * While this or searchPending is set, pageConfig only logs progress instead of posting
     * PageRenderedEvent; anchorPosition posts one after it has computed the target page.
     */
    var anchorPending = false
    var searchPending = false
    /**
     * actionModeRunning is cleared on the next ACTION_DOWN and when the selection sheet is
     * cancelled; actionModeStartSent makes ACTION_UP post ActionModeChanged(true) at most once per
     * gesture, and both handshake flags are reset on ACTION_DOWN.
     */
    var actionModeRunning = false
    var actionModeStartSent = false
    var actionModeUpReceived = false
    var actionMode: ActionMode? = null
    /**
     * Last text reported by the page script; blank selections are stored as null, and a
     * mouse-selection ACTION_UP opens the selection menu only when this is non-empty.
     */
    var selectedText: String? = null

    /**
     * Handshake flag between scrollTo and onScrollChanged, as described on scrollTo.
     */
    private var skipNextScrollCheck = false
    /**
     * True once computeScroll has run for the current Scroller animation; scrollToPage resets it
     * before each startScroll and reads it to choose where an interrupted animation resumes from.
     */
    private var scrollerAnimating = false
    private var scrollingCacheEnabled: Boolean = false
    /**
     * Set while a mouse button is pressed on Marshmallow and later; on ACTION_UP it suppresses
     * swipe paging and leads to the selection menu instead.
     */
    private var textSelectionStarted = false
    private var isDragging: Boolean = false
    /**
     * Page and positions captured at ACTION_DOWN; a swipe moves at most one page away from
     * pageAtTouchDown, however long the drag.
     */
    private var pageAtTouchDown = 0
    private var lastTouchX = 0.0f
    private var lastTouchY = 0.0f
    private var downTouchX = 0.0f
    /**
     * Obtained on the first paged touch and fed every later event that reaches the paging code.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Set when a second pointer lands while selection is enabled; it disables text selection until
     * an ACTION_UP with at most one pointer clears it.
     */
    private var multiTouchActive = false
    /**
     * Y of the last single-pointer ACTION_DOWN; later move, up and cancel events are moved onto
     * this y so the WebView sees no vertical motion.
     */
    private var lastSwipeY = 0.0f

    /**
     * Span at the start of a pinch; isScaleGestureBeyondTolerance measures the current span
     * against it.
     */
    @JvmField
    var scaleStartSpan = 0.0f

    /**
     * Easing used by the Scroller for page turns.
     */
    private val scrollInterpolator = EaseOutQuintInterpolator()
    val scroller: Scroller
    /**
     * Paging touch slop in pixels; horizontal travel must exceed it, and exceed the vertical
     * travel, before a drag starts.
     */
    private val mTouchSlop: Int
    /**
     * Upper bound handed to VelocityTracker.computeCurrentVelocity on ACTION_UP.
     */
    private val maximumVelocity: Int
    /**
     * Minimum horizontal travel in pixels for a swipe to change page: 25 dp, so 50 px at density
     * 2.0.
     */
    private val flingDistance: Int

    init {
        // Starts following configuration changes so the page is re-aligned to the progression
        // after each re-layout.
        uiScope.launch { flowWebViewForProgression() }

        // The check keeps a second registration from throwing; destroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val bg = ConnectivityChecker.resolveColor(getContext(), R.attr.app_reader_background_tranparent)
        this.setBackgroundColor(bg)
        this.setWillNotDraw(false)
        // Children get focus before this view itself, which lets arrowScroll move focus among
        // them.
        this.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        this.isFocusable = true

        val viewContext = getContext()

        // Scroller with the ease-out interpolator; scrollToPage starts it and computeScroll
        // advances it.
        scroller = Scroller(viewContext, scrollInterpolator)

        val configuration = ViewConfiguration.get(viewContext)
        val density = viewContext.resources.displayMetrics.density

        mTouchSlop = configuration.scaledPagingTouchSlop
        maximumVelocity = configuration.scaledMaximumFlingVelocity

        EdgeEffect(viewContext)
        EdgeEffect(viewContext)

        flingDistance = (25 * density).toInt()

        // Only AUTO is promoted to YES, so an explicit accessibility setting made elsewhere is
        // kept.
        if (ViewCompat.getImportantForAccessibility(this)
            == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ) {
            ViewCompat.setImportantForAccessibility(
                this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(this, InsetsPaddingListener(this))

        // a long press on an image reports its file name and the rest of its address
        setOnLongClickListener {
            val result = hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                val extra = result.extra
                if (extra != null) {
                    // For example an extra of "images/ch1/pic.jpg" posts the file name "pic.jpg"
                    // and the remainder "images/ch1/".
                    val fileName = extra.substringAfterLast("/")
                    val remainder = extra.removeSuffix(fileName)
                    EventBus.getDefault().post(ImageTapEvent(fileName, remainder))
                }
            }
            // Returning true consumes the long click, so while selection is disabled (restricted
            // touch mode or multi-touch) the WebView gets no long press of its own; otherwise it
            // proceeds.
            textSelectionDisabled
        }
    }

    /**
     * Scratch ScrollPosition reused by updatePageFromScroll instead of allocating one per step.
     */
    private val reusablePageInfo = ScrollPosition()
    private val tempRect = Rect()
    /**
     * Upper clamp for the position computed in onSizeChanged when there was no old width.
     */
    private val maxProgression = Float.MAX_VALUE
    /**
     * Width in pixels of the strip at each side of the view in which ACTION_MOVE is not used for
     * paging.
     */
    private val edgeSize = 30
    /**
     * Stays -1 until the first ACTION_DOWN records scrollX.
     */
    @JvmField var scrollXAtTouchDown = -1
    /**
     * Set on each ACTION_DOWN from the current page: PREV on the first page of a multi-page
     * document, ALL when that first page is the only one, NEXT on the last page, NONE otherwise.
     */
    var viewpagerScrollMode: PageTurnScope = PageTurnScope.NONE
    private var activePointerId = -1
    /**
     * True until the first onLayout; meanwhile setCurrentItem only records mCurItem and requests
     * layout, and onLayout then jumps there without animation.
     */
    private var firstLayout = true
    /**
     * Scroll states: 1 while dragging, 2 while the Scroller settles; scrollPageRunnable restores
     * 0.
     */
    private val scrollStateDragging = 1
    private val scrollStateSettling = 2
    /**
     * Posted by stopScrolling to reset the scroll state after a settle; onDetachedFromWindow
     * removes it.
     */
    private val scrollPageRunnable = Runnable { setScrollState(0) }
    private var scrollState = 0
    /**
     * Plain scaled touch slop, read lazily, used as the span change a pinch needs before it
     * counts.
     */
    private val mScaleTriggerDistance: Float by lazy { ViewConfiguration.get(context).scaledTouchSlop.toFloat() }
    /**
     * Last value seen by computeScroll in scroll mode; a change triggers VerticalBookmarkEmitter.
     */
    private var lastVerticalBookmarkPositionReached: Boolean = verticalBookmarkPositionReached
    /**
     * Receives touch events only during multi-pointer gestures on g0_2.isReflowable publications.
     */
    private val scaleGestureDetector = ScaleGestureDetector(context, FontScaleListener(this))
    /**
     * Main-thread handler for the delayed re-paging done when touch exploration is on; it is
     * cleared before each new post so only the latest scroll change applies.
     */
    private val touchExplorationHandler = Handler(Looper.getMainLooper())
    /**
     * Used by both startActionMode overrides in place of the callback the caller passes.
     */
    private val actionModeCallback = ActionModeCallback(this)

    /**
     * Locators from the activity's mergedLocators that point at a fragment of the loaded resource;
     * e.g. "chapter2.xhtml#note5" is kept when url ends with "chapter2.xhtml". No listener gives
     * an empty list, and the listener must be an R2EpubActivity.
     */
    private fun getAnchorsInWebview(): List<Locator> {
        val readerState = listener?.let { (it as R2EpubActivity).viewModel.mergedLocators } ?: return emptyList()
        val resource = url
        // only anchors whose resource part matches the loaded document
        return readerState.filter { locator ->
            locator.href.contains("#") && resource != null &&
                    resource.endsWith(locator.href.substringBefore("#"))
        }
    }

    /**
     * True while the action bar shows (restrictedTouchMode) or a multi-touch gesture is active; it
     * blocks the WebView's long press and gates the multi-touch flag in onTouchEvent.
     */
    private val textSelectionDisabled: Boolean
        get() = restrictedTouchMode || multiTouchActive

    /**
     * Compares the pinch span with scaleStartSpan; e.g. start 400, current 420 and a slop of 16
     * give a difference of 20 > 16, so true.
     */
    fun isScaleGestureBeyondTolerance(detector: ScaleGestureDetector): Boolean {
        val currentSpan = detector.currentSpan
        val spanDiff = abs(scaleStartSpan - currentSpan)
        AppLog.logInfo("scaleDetector gestureTolerance $currentSpan $scaleStartSpan $spanDiff")
        return spanDiff > mScaleTriggerDistance
    }

    /**
     * Maps each in-resource anchor to a Locator whose progression comes from
     * AnchorPositionsLoader, looked up by fragment id; an id missing from the loader's map gets a
     * null progression. The loader runs on Dispatchers.Main.
     */
    suspend fun resolveAnchorPositions(): List<Locator> {
        val publication = publication!!
        // Returns no anchors unless g0_2.isReflowable holds for the publication. The script runs only when
        // there are ids to look up.
        if (!g0_2.isReflowable(publication)) {
            return emptyList()
        }
        val anchorsToLookup = getAnchorsInWebview()
        // Fragment ids, e.g. "note5" from "chapter2.xhtml#note5", which are the keys of the
        // loader's result.
        val anchorIds = anchorsToLookup.map { locator -> locator.href.substringAfter("#") }
        val ANCHOR_LIST = anchorIds.joinToString(", ", transform = QuoteStringMapper.QUOTING)
        if (anchorIds.isEmpty()) {
            return emptyList()
        }

        val resolvedPositions: Map<String, Double?> =
            withContext(Dispatchers.Main) { AnchorPositionsLoader(this@R2WebView, ANCHOR_LIST, anchorIds).load() as Map<String, Double?> }

        // set new locations
        return anchorsToLookup.map { locator ->
            locator.copy(
                locations = Locations(
                    progression = resolvedPositions[locator.href.substringAfter("#")]
                )
            )
        }
    }

    /**
     * Used by the Alt+Right key and by arrowScroll, whose handled result is this return value;
     * with numPages 5 and mCurItem 4 it scrolls to page 4 again and no new page is reached.
     */
    fun goToNextPage(): Boolean {
        var result = false
        // Returns false only when mCurItem is already on the last page, after snapping to it.
        if (mCurItem < numPages - 1) {
            setCurrentItem(mCurItem + 1, 0, true)
            result = true
        } else {
            setCurrentItem(numPages - 1, 0, true)
        }

        return result
    }

    fun updatePageFromScroll() {
        val pageW = safePageWidth

        var pg = 0.0f
        // Scroll offset in page units: 2160 px over a width of 1080 gives 2.0, and a non-positive
        // width gives 0.
        val pageScrollerX = if (pageW > 0.0) (scrollX.toFloat() / pageW).toFloat() else 0.0f
        val pageScrollerY = if (pageW > 0.0) (0.toFloat() / pageW).toFloat() else 0.0f

        var current: ScrollPosition? = null
        var colsW = 0.0f
        var pgX = -1
        var col = 0
        var first = true

        while (col < numPages) {
            var pageInfo = ScrollPosition()
            if (!first && pageInfo.pageIndex != pgX + 1) {
                pageInfo = reusablePageInfo
                pageInfo.offsetY = pg + colsW + pageScrollerY
                pageInfo.pageIndex = pgX + 1
                pageInfo.offsetX = safePageWidth.toFloat()
                col--
            }

            pg = pageInfo.offsetY
            val endContent = pageInfo.offsetX + pg + pageScrollerY

            if (!first && !(pageScrollerX >= pg)) break

            if (pageScrollerX < endContent || col == numPages - 1) {
                current = pageInfo
                break
            }

            pgX = pageInfo.pageIndex
            colsW = pageInfo.offsetX
            col++
            first = false
            current = pageInfo
        }
        current!!
    }

    /**
     * Reloads anchor locators for this resource in a coroutine; pageConfig calls it after each
     * accepted page-geometry report.
     */
    fun refreshPageState() {
        uiScope.launch {
            loadAnchorLocators(this@R2WebView)
        }
    }

    /**
     * Moves to page index page, with itemX equal to page times safePageWidth, so page 3 at 1080 px
     * is x 3240. Returns at once in scroll mode.
     */
    fun scrollToPage(page: Int, velocity: Int, smooth: Boolean) {
        if (epubContentProvider.isScrollMode) return

        val itemX = (safePageWidth * page).toInt()

        AppLog.logInfoWithTag(
            "READER $resourceUrl",
            "Scroll to $itemX item $page pages $numPages pageWidth $pageWidth"
        )

        if (smooth) {
            val startX: Int
            val sx: Int

            // When an animation is running it is aborted, and the new one starts from its visible
            // position (currX) if computeScroll has run since it started, otherwise from its start
            // X.
            if (scroller == null || scroller.isFinished) {
                startX = scrollX
            } else {
                if (scrollerAnimating) {
                    startX = scroller.currX
                } else {
                    startX = scroller.startX
                }

                scroller.abortAnimation()
                setScrollingCacheEnabled(false)
            }

            // dy brings any vertical offset back to 0, since paged mode keeps y at zero.
            sx = scrollY
            val dx = itemX - startX
            val dy = 0 - sx

            // Already at the target: the settle state is reset and, for a loaded and configured
            // current resource, ScrollFinishedEvent is posted right away because no animation will
            // run.
            if (dx == 0 && dy == 0) {
                stopScrolling(false)
                setScrollState(0)
                if (isCurrentResource() && pageLoaded && pageConfigured) {
                    EventBus.getDefault().post(ScrollFinishedEvent())
                }
                return
            }

            setScrollingCacheEnabled(true)
            setScrollState(scrollStateSettling)

            // The distance follows a sine curve around half a page: a shift of exactly half a page
            // gives halfWidth, and shorter or longer shifts lower or raise it a little, with the
            // ratio capped at one page.
            val pageWidth = safePageWidth
            val halfWidth = pageWidth / 2
            val distanceRatio = min(1.0f, 1.0f * abs(dx) / pageWidth.toFloat())
            val distance = sin(((distanceRatio - 0.5f) * 0.47123894f).toDouble()).toFloat() * halfWidth + halfWidth

            // With a fling velocity, duration is four times distance over speed in ms; e.g.
            // distance 540 at speed 2000 gives 270, times 4 is 1080, capped to 600. Without one it
            // grows with pages crossed: dx 2160 on 1080 px pages gives (2 + 1) * 100 = 300 ms.
            val absVelocity = abs(velocity)
            var duration: Int
            if (absVelocity > 0) {
                duration = (abs(distance.toFloat() / absVelocity) * 1000).roundToInt() * 4
            } else {
                val pageDuration = abs(dx).toFloat() / (pageWidth + 0)
                duration = ((pageDuration + 1) * 100).toInt()
            }
            duration = min(duration, 600)

            // Cleared so that a scrollToPage arriving before the next computeScroll resumes from
            // this animation's start X.
            scrollerAnimating = false
            scroller.startScroll(startX, sx, dx, dy, duration)
            ViewCompat.postInvalidateOnAnimation(this)

            if (isCurrentResource() && pageLoaded && pageConfigured) {
                CoroutineScope(Dispatchers.Main).launch { ScrollerFinishedWaiter(this@R2WebView).run() }
            }
        } else {
            // Instant move: any running settle is stopped first, then the view jumps to itemX with
            // y 0.
            stopScrolling(false)
            scrollTo(itemX, 0)
            updatePageFromScroll()

            if (isCurrentResource() && pageLoaded && pageConfigured) {
                val progressRef = Ref.DoubleRef()
                CoroutineScope(Dispatchers.Main).launch { ScrollPercentPoller(this@R2WebView, progressRef).poll() }
            }
        }
    }

    /**
     * Records mCurItem and scrolls to it; before the first layout the scroll is deferred to
     * onLayout, and ScrollFinishedEvent is posted immediately for a loaded, configured current
     * resource.
     */
    fun setCurrentItem(item: Int, velocity: Int, smoothScroll: Boolean) {
        if (epubContentProvider.isScrollMode) return

        if (firstLayout) {
            mCurItem = item
            requestLayout()

            if (isCurrentResource() && pageLoaded && pageConfigured) {
                EventBus.getDefault().post(ScrollFinishedEvent())
            }

            return
        }

        mCurItem = item
        scrollToPage(item, velocity, smoothScroll)
    }

    // Called from JavaScript with the left offset of the requested anchor
    @JavascriptInterface
    open fun anchorPosition(uniqueId: String, left: String) {
        AppLog.logInfoWithTag("READER", "Got anchor position $left")
        // Calls carrying a uniqueId other than myId are logged and ignored; the same check guards
        // the other script callbacks.
        if (uniqueId != myId) {
            AppLog.reportWarningWithTag("READER", "Wrong myID local $myId remote: $uniqueId")
            return
        }

        // left is in CSS pixels; it is scaled by density and rounded up, and a non-numeric value
        // counts as 0.
        if (left != "error") {
            val x = try {
                val metrics = resources.displayMetrics
                ceil(left.toDouble() * metrics.density)
            } catch (e: NumberFormatException) {
                0.0
            }

            // Page index of that x: e.g. left 600 at density 2 gives x 1200, floor(1200 / 1080) is
            // 1, so 1080 / 1080 gives page 1 when pageWidth and safePageWidth are both 1080.
            val newPage = round((pageWidth * floor(x / pageWidth)).toInt() / safePageWidth).toInt()

            // Pending navigation tasks are dropped so only this anchor's page turn runs; nothing
            // is posted when the view is already on that page.
            navigationHandler.removeCallbacksAndMessages(null)
            if (currentPage != newPage) {
                navigationHandler.post(PageScrollTask(this, newPage, 0))
            }
        }
        // Posted for "error" as well, so render listeners are told in both cases.
        EventBus.getDefault().post(PageRenderedEvent(resourceUrl))
    }

    // Called from JavaScript once the viewport has been set up
    @JavascriptInterface
    fun autoViewPortReady(uniqueId: String, fingerprint: String, pageWidth: String, pages: String, ratio: String) {
        // WebViewTask with code 0 carries the ratio to the UI thread, while the page geometry is
        // applied at once on the calling thread.
        uiHandler.post(WebViewTask(this, ratio, 0))
        pageConfig(uniqueId, pageWidth, pages, fingerprint)
    }

    /**
     * On Marshmallow and later, for reflowable publications where g0_2.isFixedLayout is false, a call that
     * changes x marks the next scroll change as requested, and onScrollChanged reverts any change
     * that arrives without this mark. A call that changes only y leaves the mark unset, so that
     * change is reverted too.
     */
    final override fun scrollTo(x: Int, y: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val publication = publication
            if (publication != null && !g0_2.isFixedLayout(publication)) {
                val currentPublication = this.publication
                if (currentPublication != null && !currentPublication.isFixedLayout) {
                    skipNextScrollCheck = scrollX != x
                }
            }
        }
        super.scrollTo(x, y)
    }

    final override fun canScrollHorizontally(direction: Int): Boolean {
        val publication = publication
        if (publication != null && g0_2.isFixedLayout(publication) || epubContentProvider.isScrollMode) {
            // For g0_2.isFixedLayout publications and in scroll mode, horizontal scrolling is always reported
            // as impossible.
            return false
        }
        // Backward scrolling uses the WebView's own answer; forward is allowed only while at least
        // one whole page of range remains, e.g. range 4320 and offset 3240 with pageWidth 1080
        // leave 1080, so true, but offset 3300 leaves 1020, so false. A zero range gives false.
        val offset = computeHorizontalScrollOffset()
        val range = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
        if (range != 0) {
            if (direction < 0) {
                return super.canScrollHorizontally(direction)
            }
            if ((range - offset).toDouble() >= floor(pageWidth)) {
                return true
            }
        }
        return false
    }

    /**
     * In scroll mode this only watches for the top-of-document flag to change. In paged mode it
     * advances the Scroller one frame, scrolls there and re-posts itself until the animation ends,
     * then stopScrolling(true) resets the state on the next animation frame.
     */
    final override fun computeScroll() {
        if (epubContentProvider.isScrollMode) {
            if (isCurrentResource() &&
                (lastVerticalBookmarkPositionReached != verticalBookmarkPositionReached)
            ) {
                lastVerticalBookmarkPositionReached = verticalBookmarkPositionReached
                uiScope.launch { VerticalBookmarkEmitter(this@R2WebView).emit() }
            }

            super.computeScroll()
            return
        }

        // Tells scrollToPage that this animation has produced frames, so an interruption resumes
        // from currX.
        scrollerAnimating = true
        if (!scroller.isFinished && scroller.computeScrollOffset()) {
            val oldX = scrollX
            val oldY = scrollY
            val x = scroller.currX
            val y = scroller.currY

            if (oldX != x || oldY != y) {
                scrollTo(x, y)
                updatePageFromScroll()
            }

            ViewCompat.postInvalidateOnAnimation(this)
            return
        }

        stopScrolling(true)
    }

    /**
     * Unregisters from EventBus so bookmark and selection events stop reaching a destroyed view.
     */
    final override fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.destroy()
    }

    /**
     * Runs only for key-downs the WebView did not handle: Alt+Left/Right turn a page, plain arrows
     * go through arrowScroll, and Tab and Shift+Tab move focus forward or backward; Tab with other
     * modifiers stays unhandled.
     */
    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = super.dispatchKeyEvent(event)
        if (!handled && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    handled = if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        goToPreviousPage()
                    } else {
                        arrowScroll(View.FOCUS_LEFT)
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    handled = if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        goToNextPage()
                    } else {
                        arrowScroll(View.FOCUS_RIGHT)
                    }
                }

                KeyEvent.KEYCODE_TAB -> {
                    if (event.hasNoModifiers()) handled = arrowScroll(View.FOCUS_FORWARD)
                    else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) handled =
                        arrowScroll(View.FOCUS_BACKWARD)
                }
            }

        }
        return handled
    }

    /**
     * Called by the page script with an element's offsets; the scroll runs in a launched
     * coroutine, and PageRenderedEvent is posted without waiting for it.
     */
    @JavascriptInterface
    open fun foundElementPosition(
        uniqueId: String,
        elementId: String,
        relScrollX: String,
        jsScrollX: String,
        jsScrollY: String
    ) {
        if (uniqueId != myId) {
            AppLog.reportWarningWithTag("READER", "Wrong myID local $myId remote: $uniqueId")
            return
        }
        AppLog.logDebug("foundElementPosition; jsScrollX $jsScrollX jsScrollY $jsScrollY")

        uiScope.launch { ElementPositionScroller(this@R2WebView, relScrollX, elementId, jsScrollY, jsScrollX).scroll() }
        EventBus.getDefault().post(PageRenderedEvent(resourceUrl))
    }

    /**
     * Forwards a tapped media-overlay item id to the UI thread as WebViewTask code 2.
     */
    @JavascriptInterface
    fun fxlSmilItemClicked(uniqueId: String, id: String) {
        if (uniqueId == this.myId) {
            AppLog.logDebugWithTag("SMIL", "Smil Item Clicked $id")
            uiHandler.post(WebViewTask(this, id, 2))
        }
    }

    /**
     * Taps the page script did not handle are passed on as OnTapNotConsumed with the raw
     * coordinate strings.
     */
    @JavascriptInterface
    fun fxlTapNotConsumed(uniqueId: String, x: String, y: String) {
        if (uniqueId == this.myId) {
            EventBus.getDefault().post(OnTapNotConsumed(myId, x, y))
        }
    }

    /**
     * Always true in paged mode; in scroll mode true only at the very top (scrollY 0).
     */
    val verticalBookmarkPositionReached: Boolean get() {
        return !epubContentProvider.isScrollMode || (scrollY == 0)
    }

    /**
     * Queues SelectionTask(1) on searchHandler after 10 s; highlightSearchResults2 clears
     * searchHandler, so a new highlight cancels it.
     */
    @JavascriptInterface
    open fun markFinished() {
        searchHandler.postDelayed(SelectionTask(this, 1), 10000L)
    }

    /**
     * Toggles the dog-ear for user-generated bookmarks whose majorPosition appears in this
     * resource's URL; other bookmark types are ignored, and EmptyEvent always clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookmarksUpdated(event: ReaderEvent) {
        when (event) {
            is BookmarkAddedEvent -> {
                if (event.bookmark.type != BookmarkType.USER_GENERATED) {
                    return
                }
                val resourceUrl = resourceUrl
                if (resourceUrl != null && resourceUrl.contains(event.bookmark.majorPosition)) {
                    notifyDogearToggled(true)
                }
            }
            is BookmarkDeletedEvent -> {
                if (event.bookmark.type != BookmarkType.USER_GENERATED) {
                    return
                }
                val resourceUrl = resourceUrl
                if (resourceUrl != null && resourceUrl.contains(event.bookmark.majorPosition)) {
                    notifyDogearToggled(false)
                }
            }
            is EmptyEvent -> {
                notifyDogearToggled(false)
            }
        }
    }

    /**
     * Removes the pending state reset and stops any animation so neither runs against a detached
     * view.
     */
    final override fun onDetachedFromWindow() {
        removeCallbacks(scrollPageRunnable)

        if (scroller != null) {
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
        }

        super.onDetachedFromWindow()
    }

    /**
     * Only the first layout acts here: it jumps to mCurItem without animation, which is how a
     * setCurrentItem made before layout takes effect.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        val scrollX = scrollX

        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                val lp: LayoutParams = child.layoutParams as LayoutParams
            }
        }

        if (firstLayout) {
            scrollToPage(mCurItem, 0, false)
        }

        firstLayout = false
    }

    final override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val publication = publication
            if (publication != null && !g0_2.isFixedLayout(publication)) {
                val currentPublication = this.publication
                if (currentPublication != null && !currentPublication.isFixedLayout) {
                    // undo scroll changes that were not requested through scrollTo()
                    if (!skipNextScrollCheck) {
                        scrollTo(oldX, oldY)
                        return
                    }
                    skipNextScrollCheck = false
                }
            }
        }

        // with touch exploration on, the new position is handled again shortly afterwards
        val accessibilityService = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Example: x 2200 with pageWidth 1080 rounds 2.04 to page 2, set without animation 50 ms
        // later; each new change cancels the previous post.
        if (accessibilityService.isTouchExplorationEnabled) {
            touchExplorationHandler.removeCallbacksAndMessages(null)
            touchExplorationHandler.postDelayed(
                { setCurrentItem((x.toDouble() / pageWidth).roundToInt(), 0, false) },
                50L
            )
        }
    }

    @JavascriptInterface
    open fun onSelectedTextChanged(text: String) {
        AppLog.logDebug("The selected text has changed to: $text")
        selectedText = if (text.isBlank()) null else text
    }

    /**
     * Only width changes matter. With an old width, a running animation is retargeted to the
     * current page at the new page width, while a resting view keeps its fractional position, e.g.
     * scrollX 2160 at old width 1080 becomes 4320 at 2160 with no padding. With no old width the
     * offset is derived from mCurItem and numPages.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        if (w != oldW) {
            if (oldW > 0) {
                if (!scroller.isFinished) {
                    val sp = currentPage.toDouble()
                    scroller.setFinalX(ceil(safePageWidth * sp).toInt())
                } else {
                    val widthWithMargin = w - getPaddingLeft() - getPaddingRight()
                    val oldWidthWithMargin = oldW - getPaddingLeft() - getPaddingRight()
                    val xpos = scrollX

                    val pageOffset = xpos.toFloat() / oldWidthWithMargin
                    val newOffsetPixels = (pageOffset * widthWithMargin).toInt()

                    scrollTo(newOffsetPixels, scrollY)
                }
            } else {
                val progress = mCurItem
                var pos = (1 / numPages * progress).toFloat()

                if (pos > maxProgression) {
                    pos = maxProgression
                }

                val newOffsetPixels = (pos * (w - getPaddingLeft() - getPaddingRight())).toInt()

                if (newOffsetPixels != getScrollX()) {
                    stopScrolling(false)
                    scrollTo(newOffsetPixels, scrollY)
                }
            }
        }
    }

    /**
     * Selection sheet dismissed: the action-mode flag clears, SelectionTask(0) goes to
     * navigationHandler and the activity hears that action mode ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTextSelectionBottomSheetCancelled(event: TextSelectionCancelled) {
        actionModeRunning = false
        navigationHandler.post(SelectionTask(this, 0))
        listener?.let { (it as R2EpubActivity).onActionModeChanged(false) }
    }

    /**
     * Order of handling: touches are dropped until navigation is ready, mouse-button presses go
     * straight to the WebView for selection, multi-pointer gestures on g0_2.isReflowable go to
     * font scaling, and everything else is tracked for swipe paging and finally passed to the
     * WebView with its y pinned.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!navigationReady) {
            AppLog.logDebug("Discard onTouchEvent. Navigation not ready.")
            return true
        }

        // Restricted mode mirrors the action bar: while it shows, long presses and multi-touch
        // selection are blocked.
        val navigatorListener = listener
        restrictedTouchMode = navigatorListener != null &&
                (navigatorListener as R2EpubActivity).supportActionBar?.isShowing == true

        val publication = publication
        if (publication != null && g0_2.isReflowable(publication)) {
            // DispatchRunnable(0, ...) is posted to the UI thread for every touch on
            // g0_2.isReflowable publications, carrying the current restricted flag.
            uiHandler.post(DispatchRunnable(0, this, restrictedTouchMode))
        }

        if (event.pointerCount > 1 && !textSelectionDisabled) {
            multiTouchActive = true
            this.clearFocus()
        }

        // Any pressed button makes its down and move events bypass paging entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && event.buttonState >= 1) {
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ||
                (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
            ) {
                textSelectionStarted = true
                return super.onTouchEvent(event)
            }
        }

        val currentPublication = this.publication
        // When g0_2.isReflowable holds and two or more pointers are down, the scale detector receives the
        // events, and the font size is saved when a pointer lifts. Returning true keeps paging and
        // the WebView out of the gesture.
        if (currentPublication != null && g0_2.isReflowable(currentPublication) && event.pointerCount >= 2) {
            // Long presses are switched off while a pinch is under way.
            isLongClickable = false

            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                AppLog.logVerboseWithTag("READER onTouchEvent", "Fontsize changed: $fontSize")
                // The current fontSize is written to the fontSize property and applied, unless the
                // settings are unavailable.
                listener?.let {
                    val newFontSize = fontSize
                    val settings = (it as EpubActivity).userSettings
                    if (!settings.settingsUnavailable) {
                        (settings.userProperties.getByRef("fontSize") as FloatProperty).value = newFontSize
                        uiScope.launch { settings.applySettings(true, {}, false) }
                    }
                }
            } else {
                scaleGestureDetector.onTouchEvent(event)
            }
            return true
        }

        // Restored for single-pointer touches after a pinch turned it off.
        isLongClickable = true

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }

        val tracker = velocityTracker!!
        tracker.addMovement(event)

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture resets the action-mode handshake and forgets an action mode left
                // from the previous gesture.
                actionModeUpReceived = false
                actionModeStartSent = false

                if (actionModeRunning) {
                    actionModeRunning = false
                    actionMode = null
                }

                scrollXAtTouchDown = scrollX
                pageAtTouchDown = currentPage
                isDragging = false

                lastTouchX = event.x
                downTouchX = lastTouchX
                lastTouchY = event.y

                activePointerId = event.getPointerId(0)

                viewpagerScrollMode = when (currentPage) {
                    0 -> if (numPages > 1) PageTurnScope.PREV else PageTurnScope.ALL
                    numPages - 1 -> PageTurnScope.NEXT
                    else -> PageTurnScope.NONE
                }
            }

            // The new finger becomes the active pointer for drag tracking.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                lastTouchX = event.getX(index)
                activePointerId = event.getPointerId(index)
            }

            MotionEvent.ACTION_MOVE -> {
                // Any running page animation stops as soon as the finger moves.
                scroller.abortAnimation()
                // Touches whose last x lies within 30 px of either side are not used for paging:
                // ancestors are asked not to intercept, and the event is not passed to the
                // WebView.
                if (lastTouchX > width - edgeSize || lastTouchX < edgeSize) {
                    requestDisallowInterceptTouchEvent(true)
                    return false
                }

                if (!isDragging && !actionModeRunning) {
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    if (pointerIndex >= 0 && pointerIndex < event.pointerCount) {
                        val x = event.getX(pointerIndex)
                        val dx = abs(x - lastTouchX)
                        val y = event.getY(pointerIndex)
                        val dy = abs(y - lastTouchY)
                        AppLog.logDebug("Moved x to $x,$y diff=$dx,$dy")
                        setScrollState(scrollStateDragging)

                        val touchSlop = mTouchSlop.toFloat()
                        // A drag starts only when horizontal travel beats both the slop and the
                        // vertical travel; lastTouchX is then set one slop past the down point,
                        // e.g. down 300, x 340 and slop 16 give 316.
                        if (dx > touchSlop && dx > dy) {
                            isDragging = true
                            lastTouchX = if (x - downTouchX > 0) downTouchX + touchSlop else downTouchX - touchSlop
                            lastTouchY = y
                            setScrollState(scrollStateDragging)
                            setScrollingCacheEnabled(true)
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                actionModeUpReceived = true

                // ActionModeChanged(true) is posted on the first up after an action mode began,
                // and only once until the next down.
                if (actionModeRunning && !actionModeStartSent) {
                    actionModeStartSent = true
                    EventBus.getDefault().post(ActionModeChanged(true))
                }

                if (isDragging && navigationReady && !textSelectionStarted) {
                    val velocityTracker = velocityTracker!!
                    // Velocity is computed in pixels per 2000 ms, capped at maximumVelocity, and
                    // passed on to shape the settle duration.
                    velocityTracker.computeCurrentVelocity(2000, maximumVelocity.toFloat())
                    val initialVelocity = velocityTracker.getXVelocity(activePointerId).toInt()

                    val pointerIndex = event.findPointerIndex(activePointerId)
                    if (pointerIndex >= 0 && pointerIndex < event.pointerCount) {
                        try {
                            val totalDelta = (event.getX(pointerIndex) - downTouchX).toInt()
                            var targetPage = pageAtTouchDown

                            // A swipe shorter than flingDistance returns to the touch-down page;
                            // with 50 px, a delta of -120 moves forward one page and +30 stays
                            // put.
                            if (abs(totalDelta) > flingDistance) {
                                targetPage = if (totalDelta > 0) {
                                    // user swiped to the right: go back one page,
                                    // but not before the first one
                                    max(0, pageAtTouchDown - 1)
                                } else {
                                    // user swiped to the left: go forward one page,
                                    // clamped to the last one
                                    val endPosition = numPages - 1
                                    min(
                                        endPosition,
                                        pageAtTouchDown + 1
                                    )
                                }
                            }

                            // Guards against a target past the end by falling back to the
                            // touch-down page.
                            if (targetPage < numPages)
                                setCurrentItem(targetPage, initialVelocity, true)
                            else
                                setCurrentItem(pageAtTouchDown, initialVelocity, true)
                        } catch (ex: IllegalArgumentException) {
                            // IllegalArgumentException from the pointer lookup is logged and the
                            // swipe is ignored.
                            AppLog.logException(ex)
                        }
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && textSelectionStarted) {
                    // After a mouse selection the page is snapped and the menu opened only if text
                    // is selected; activities that are not an EpubActivity are left out by the
                    // safe cast.
                    textSelectionStarted = false

                    val epubActivity: EpubActivity? = activity as? EpubActivity

                    epubActivity?.let { act ->
                        val selection = selectedText
                        if (!selection.isNullOrEmpty()) {
                            checkPositionAfterAnchor()
                            act.showTextSelectionMenu(true)
                        }
                    }
                } else {
                    // Any other release snaps to the nearest page and reports progression through
                    // checkPositionAfterAnchor.
                    if (!navigationReady) AppLog.logInfo("Book navigation is still locked!")
                    checkPositionAfterAnchor()
                }

                // Clears the multi-touch flag once at most one pointer remains;
                // textSelectionDisabled is true whenever the flag is set.
                if (event.pointerCount <= 1 && textSelectionDisabled) {
                    multiTouchActive = false
                }

            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = event.actionIndex
                // If the lifted pointer was the active one, another of the first two takes over:
                // index 0 lifting hands over to index 1, any other index to index 0, and the
                // velocity history is dropped.
                if (event.getPointerId(pointerIndex) == activePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = event.getX(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                    velocityTracker?.clear()
                }

                val pointerIndexActive: Int = event.findPointerIndex(activePointerId)
                lastTouchX = event.getX(pointerIndexActive)
            }

            // A cancelled drag settles back to mCurItem with animation.
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    scrollToPage(mCurItem, 0, true)
                }
            }
        }

        // single touch at a time pagination: vertical movement is pinned to the touch-down position
        if (event.pointerCount < 2 && !actionModeRunning && !epubContentProvider.isScrollMode) {
            // Example: a down at y 500 followed by a move to y 540 reaches the WebView at y 500.
            when (event.action) {
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    event.setLocation(event.x, lastSwipeY)
                }
                MotionEvent.ACTION_DOWN -> {
                    lastSwipeY = event.y
                }
            }
        }

        // The event still reaches the WebView after the paging bookkeeping above.
        return super.onTouchEvent(event)
    }

    // Applies the page geometry reported from JavaScript
    fun pageConfig(uniqueId: String, pageWidth: String, pages: String, fingerprint: String) {
        if (uniqueId != this.myId) {
            AppLog.reportWarning("Pageconfig: Wrong myID local ${this.myId} remote: $uniqueId")
            return
        }

        AppLog.logDebug("Pageconfig: Size changed")

        val metrics = resources.displayMetrics

        // Script sizes are CSS pixels; e.g. "360" at density 3.0 becomes 1080 device pixels.
        this.pageWidth = pageWidth.toDouble() * metrics.density
        this.numPages = pages.toInt()

        AppLog.logDebug("Pageconfig: Dimensions pages $numPages pageWidth ${this.pageWidth}")

        this.pageConfigured = true

        // Any earlier delayed page-setup check is cancelled before deciding whether to schedule a
        // new one.
        pagesStableHandler.removeCallbacksAndMessages(null)
        // With a search or anchor jump pending, only progress is logged and no PageRenderedEvent
        // is posted here.
        if (this.searchPending || this.anchorPending) {
            ProgressLog.logProgress(
                "R2EpF($myId; ${url?.substringAfterLast("/")}): " +
                        "applyNewValuesFromJS", mapOf(
                    "searchPending" to (searchPending),
                    "anchorPending" to (anchorPending)
                )
            )
        } else {
            EventBus.getDefault().post(PageRenderedEvent(resourceUrl))

            val publication = publication
            if (publication != null && !g0_2.isFixedLayout(publication)) {
                // check the page setup again once the pages have settled
                pagesStableHandler.postDelayed(WebViewTask(this, fingerprint, 1), 5000L)
            }
        }

        // OnReaderSettingsEvent(false) goes out on every accepted pageConfig call.
        EventBus.getDefault().post(OnReaderSettingsEvent(false))
        // A document counts as big from the Remote Config page limit upward, e.g. a limit of 200
        // makes a 200-page document big; PageLoadInfo is posted on the UI thread when that or
        // bigOne holds.
        val bigDocumentPageThreshold = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(BIG_CHAPTER_PAGE_LIMIT)
        val isBigDocument = numPages >= bigDocumentPageThreshold
        if (this.bigOne || isBigDocument) {
            uiHandler.post { EventBus.getDefault().post(PageLoadInfo(resourceUrl ?: "", numPages, pages, bigOne, isBigDocument)) }
        }

        refreshPageState()
    }

    /**
     * After the base handling, bookmark observation starts for this resource.
     */
    @JavascriptInterface
    override fun pageLoadedJS(uniqueId: String, pageWidth: String, pages: String) {
        super.pageLoadedJS(uniqueId, pageWidth, pages)

        uiScope.launch { observeBookmarks(this@R2WebView) }
    }

    /**
     * Column setup starts in a coroutine, while the page geometry is applied on the calling thread
     * at once.
     */
    @JavascriptInterface
    fun pagePrepared(
        uniqueId: String,
        pageWidth: String,
        pages: String,
        columns: String,
        fingerprint: String
    ) {
        uiScope.launch { initEpubColumns(this@R2WebView, columns) }
        pageConfig(uniqueId, pageWidth, pages, fingerprint)
    }

    /**
     * Moves focus among child views in the given direction. It turns a page instead when the next
     * focus target is not actually further that way or when no other view can take focus. A
     * focused view outside this hierarchy is logged and treated as no focus, and a sound plays
     * when the move is handled.
     */
    fun arrowScroll(direction: Int): Boolean {
        var currentFocused: View? = this.findFocus()

        if (currentFocused === this) {
            currentFocused = null
        } else if (currentFocused != null) {
            var isChild = false
            var parent: ViewParent? = currentFocused.parent
            while (parent is ViewGroup) {
                if (parent === this) {
                    isChild = true
                    break
                }
                parent = parent.parent
            }

            if (!isChild) {
                val sb = StringBuilder()
                sb.append(currentFocused.javaClass.simpleName)

                parent = currentFocused.parent
                while (parent is ViewGroup) {
                    sb.append(" => ").append(parent.javaClass.simpleName)
                    parent = parent.parent
                }

                AppLog.logDebugWithTag(
                    "arrowScroll tried to find focus based on non-child current focused view %s",
                    sb.toString()
                )
                currentFocused = null
            }
        }

        var handled = false

        val nextFocused: View? = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction)

        if (nextFocused != null && nextFocused !== currentFocused) {
            // FocusFinder can return a view level with or behind the current one; e.g. next left
            // 400 and current left 400 for FOCUS_LEFT turn the page instead of moving focus.
            if (direction == View.FOCUS_LEFT) {
                val nextLeft = getRelativeRect(tempRect, nextFocused).left
                val currLeft = getRelativeRect(tempRect, currentFocused).left
                handled = currentFocused != null && nextLeft >= currLeft
                if (handled) {
                    handled = goToPreviousPage()
                } else {
                    handled = nextFocused.requestFocus()
                }
            } else if (direction == View.FOCUS_RIGHT) {
                val nextLeft = getRelativeRect(tempRect, nextFocused).left
                val currLeft = getRelativeRect(tempRect, currentFocused).left
                handled = currentFocused != null && nextLeft <= currLeft
                if (handled) {
                    handled = goToNextPage()
                } else {
                    handled = nextFocused.requestFocus()
                }
            }
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_BACKWARD) {
            // When FocusFinder offers no different view, left and backward turn back a page, and
            // right and forward turn forward.
            handled = goToPreviousPage()
        } else if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_FORWARD) {
            handled = goToNextPage()
        }

        if (handled) {
            playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction))
        }

        return handled
    }

    /**
     * Page nearest the stored progression, clamped to 0..numPages - 1; e.g. 0.5 over 10 pages
     * gives 5, and 1.0 gives 9. Always 0 in scroll mode.
     */
    fun computePageFromProgression(): Int {
        return if (epubContentProvider.isScrollMode) {
            0
        } else {
            round(
                min(
                    (numPages - 1).toDouble(),
                    max(0.0, progression * numPages)
                )
            ).toInt()
        }
    }

    // Receives the document size; the ratio of its longer to its shorter side is applied on the UI thread
    @JavascriptInterface
    fun ratioCalcReady(
        uniqueId: String,
        fingerprint: String,
        docWidth: String,
        docHeight: String
    ) {
        // "800px" by "1200px" gives ratio 1.5 and portrait; equal sides count as landscape with
        // ratio 1.
        val width = docWidth.replace("px", "").toDouble()
        val pageHeight = docHeight.replace("px", "").toDouble()
        val ratio: Double
        val portrait: Boolean

        if (pageHeight > width) {
            ratio = pageHeight / width
            portrait = true
        } else {
            ratio = width / pageHeight
            portrait = false
        }

        uiHandler.post(ViewportSizeTask(this, portrait, ratio, fingerprint))
    }

    // Passes the measured size of the view in dp to the UI thread
    @JavascriptInterface
    fun requestNewWebviewDimensions(uniqueId: String, fingerprint: String, retry: String) {
        // Measured size in dp, e.g. 1080 px at density 2.5 is 432.
        val scale = resources.displayMetrics
        val width = measuredWidth / scale.density
        val height = measuredHeight / scale.density

        uiHandler.post(ViewportDimensionsTask(this, fingerprint, retry, width, height))
    }

    // Snaps to the page closest to the current scroll position and reports the progression
    fun checkPositionAfterAnchor() {
        // E.g. scrollX 1700 over 1080 is 1.57, which rounds to page 2; the jump is immediate, and
        // the activity then gets the current progression.
        val page = round(scrollX / safePageWidth).toInt()
        AppLog.logInfoWithTag(
            "READER $resourceUrl",
            "checkPositionAfterAnchor is $mCurItem setto $page"
        )
        setCurrentItem(page, 0, false)
        listener?.let {
            val newPosition =
                Locations(progression = progression)
            (it as R2EpubActivity).updateLocations(newPosition)
        }
    }

    /**
     * Script-driven page turn, dropped until navigation is ready. In restricted mode the activity
     * is notified first, and the turn itself runs as ToolbarPageTurnJob when an activity is
     * present.
     */
    @JavascriptInterface
    open fun scrollLeft() {
        if (!navigationReady) {
            AppLog.logInfo("Book navigation is still locked!")
            return
        }
        if (restrictedTouchMode) {
            uiScope.launch { EpubActivityNotifierCopy(this@R2WebView).notifyListener() }
        }

        activity?.let {
            uiScope.launch { ToolbarPageTurnJob(it, this@R2WebView).run() }
        }
    }

    /**
     * Counterpart of scrollLeft, using EpubActivityNotifier and ReversePageTurnJob.
     */
    @JavascriptInterface
    open fun scrollRight() {
        if (!navigationReady) {
            AppLog.logInfo("Book navigation is still locked!")
            return
        }
        if (restrictedTouchMode) {
            uiScope.launch { EpubActivityNotifier(this@R2WebView).notifyListener() }
        }

        activity?.let {
            uiScope.launch { ReversePageTurnJob(it, this@R2WebView).run() }
        }
    }

    /**
     * Acts only while the Scroller is settling. The animation is aborted at its current point, the
     * view is moved there, and scrollPageRunnable is posted to reset the state: on the next
     * animation frame when jumpToFinal is set, otherwise through the view's handler, which is
     * skipped when handler is null.
     */
    fun stopScrolling(jumpToFinal: Boolean) {
        val wasScrolling = scrollState == scrollStateSettling

        if (wasScrolling) {
            setScrollingCacheEnabled(false)

            if (!scroller.isFinished) {
                scroller.abortAnimation()

                val oldX: Int = this.scrollX
                val oldY: Int = this.scrollY
                val x: Int = this.scroller.currX
                val y: Int = this.scroller.currY

                if ((oldX != x || oldY != y)) {
                    scrollTo(x, y)
                    if (x != oldX) {
                        updatePageFromScroll()
                    }
                }

            }
        }

        if (wasScrolling) {
            val curr = scrollPageRunnable
            if (jumpToFinal) {
                ViewCompat.postOnAnimation(this, curr)
            } else {
                handler?.post(curr)
            }
        }
    }

    /**
     * Collects fragment ids of visible media-overlay nodes whose file part appears in url, e.g.
     * "page3.xhtml#w12" gives "w12" when url contains "page3.xhtml", then hands the tap to
     * FxlTapTask on the UI thread.
     */
    fun updateVisibleAnchors(tapInfo: TapInfo, relativeX: Int, relativeY: Int) {
        val visibleMediaSmils: List<Int> =
            listener?.let { (it as R2EpubActivity).pager().visibleCurrentResourceIndices }
                ?: emptyList()

        var smilAnchors: List<String> = emptyList()

        val publication = publication
        if (publication != null) {
            val visibleSmils = g0_2.collectMediaOverlayNodes(publication, visibleMediaSmils)
            val anchors = ArrayList<String>()
            smilAnchors = anchors

            for (r in visibleSmils) {
                val param = r.text.split("#")
                var id: String? = null

                // Texts with no '#' or with more than one are skipped.
                if (param.size == 2 && url?.contains(param[0]) == true) {
                    // This smil corresponds to our currently loaded resource
                    id = r.text.substringAfter("#")
                }
                if (id != null) anchors.add(id)
            }
        }

        val currentPublication = this.publication
        // onMedia requires g0_2.hasFixedLayoutMediaOverlays to hold and at least one matching anchor.
        val onMedia = currentPublication != null && g0_2.hasFixedLayoutMediaOverlays(currentPublication) && smilAnchors.isNotEmpty()

        uiHandler.post(FxlTapTask(this, tapInfo, relativeX, relativeY, onMedia, smilAnchors))
    }

    /**
     * Rect of view in this view's coordinates, built by adding each ancestor's edges up to this
     * view; a null view gives an empty rect. The given rect is reused, so callers comparing two
     * results must read values between calls, as arrowScroll does.
     */
    fun getRelativeRect(rect: Rect?, view: View?): Rect {
        val outRect = rect ?: Rect()
        if (view == null) {
            outRect.set(0, 0, 0, 0)
            return outRect
        }
        outRect.left = view.left
        outRect.right = view.right
        outRect.top = view.top
        outRect.bottom = view.bottom

        var parent: ViewParent? = view.parent
        while (parent is ViewGroup && parent !== this) {
            outRect.left += parent.left
            outRect.right += parent.right
            outRect.top += parent.top
            outRect.bottom += parent.bottom
            parent = parent.parent
        }
        return outRect
    }

    // When the relative position changes this function is called with the visible element ids
    @JavascriptInterface
    open fun visibleIDs(uniqueId: String, chapter: String, chapterPageIndex: String, ids: String) {
        if (uniqueId != myId) {
            AppLog.reportWarningWithTag("READER", "Wrong myID local $myId remote: $uniqueId")
            return
        }

        // ids arrive comma-separated; empty pieces from stray commas are dropped.
        val visibleIDs: List<String> =
            ids.split(",").filter { o1 -> !o1.isBlank() }
        AppLog.logDebugWithTag(
            "SMIL",
            "Chapter $chapter / $chapterPageIndex. Found visible ids: $visibleIDs"
        )

        val locators = listener?.let {
            val activity = it as R2EpubActivity
            visibleIDs.filter { id ->
                val indices = activity.pager().visibleCurrentResourceIndices
                g0_2.collectMediaOverlayNodes(activity.session().publication, indices)
                    .any { node -> node.text.endsWith(id) }
            }
        }
    }

    /**
     * Follows the reader configuration (font, margins, spacing): after each new one, a loaded and
     * configured page returns to the page that holds its progression, so the reading position
     * survives the re-layout.
     */
    private suspend fun flowWebViewForProgression() {
        R2CountingWebView.countingFlow.collect { configuration ->
            if (configuration != null && pageLoaded && pageConfigured) {
                setCurrentItem(computePageFromProgression(), 0, false)
            }
        }
    }

    /**
     * Ids of the elements on the shown page, as the page script lists them ("id1#id2"). Null when
     * the script reports none.
     */
    suspend fun visibleElementIds(): List<String>? = suspendCoroutine { continuation ->
        evaluateJavascript("getVisibleElementIds();") { result ->
            continuation.resume(result?.trim('"')?.takeIf { it.isNotEmpty() && it != "null" }?.split("#"))
        }
    }

    /**
     * Same lookup as resolveAnchorPositions, but quoted with QUOTING_ALT; it keeps, unchanged,
     * only the locators whose fragment id visibleAnchors returns.
     */
    suspend fun filterMatchingAnchors(): List<Locator> {
        val publication = publication!!
        if (!g0_2.isReflowable(publication)) {
            return emptyList()
        }
        val anchorsToLookup = getAnchorsInWebview()
        val anchorIds = anchorsToLookup.map { locator -> locator.href.substringAfter("#") }
        val ANCHOR_LIST = anchorIds.joinToString(", ", transform = QuoteStringMapper.QUOTING_ALT)
        if (anchorIds.isEmpty()) {
            return emptyList()
        }

        val resolvedAnchors: List<String> =
            withContext(Dispatchers.Main) { visibleAnchors(this@R2WebView, ANCHOR_LIST) as List<String> }

        // only return the locators which are actually on the current resource
        return anchorsToLookup.filter { locator ->
            locator.href.substringAfter("#") in resolvedAnchors
        }
    }

    /**
     * With an id it marks anchorPending, drops queued navigation and posts WebViewTask code 3;
     * with null, rendering is reported at once.
     */
    fun scrollToAnchor(anchorId: String?) {
        anchorId?.let {
            ProgressLog.logProgress(
                "R2EpF($myId; ${url?.substringAfterLast("/")}): " +
                        "gotoAnchor", mapOf("anchor" to it)
            )

            anchorPending = true

            navigationHandler.removeCallbacksAndMessages(null)
            navigationHandler.post(WebViewTask(this, it, 3))
        } ?: run {
            EventBus.getDefault().post(PageRenderedEvent(resourceUrl))
        }
    }

    /**
     * Highlights search hits in this resource. Pending searchHandler work is cancelled, and groups
     * whose link href is contained in url are selected. The page jumps to position when some
     * group's leader path equals it, and each group's hits go to the page script as JSON with a
     * theme highlight colour.
     */
    fun highlightSearchResults2(position: String) {
        searchHandler.removeCallbacksAndMessages(null)

        if (position.isBlank()) {
            return
        }
        // Double quotes are escaped so position fits inside the double-quoted JavaScript argument.
        val transformedCss = position.replace("\"", "\\\"")
        val mapJson = listener?.let { (it as EpubActivity).searchResults.searchResultGroup as List<SearchResultGroup> }
            ?: return

        val matchingGroups = mapJson
            .filter { m ->
                m.link.href != null && !m.link.href!!.isBlank() &&
                        url != null && !url!!.isBlank() && url!!.contains(m.link.href!!)
            }
            .toList()

        if (matchingGroups.isEmpty()) {
            return
        }

        // Set only once at least one matching group exists.
        searchPending = true

        var hexColor: String
        val backgroundColorTheme = EpubActivity.currentEpubTheme
        val backgroundColorResource = if (EpubIntents.isNightMode()) {
            R.attr.app_search_highlight_background_dark
        } else {
            R.attr.app_search_highlight_background_light
        }

        try {
            val backgroundColor = ConnectivityChecker.resolveColor(context, backgroundColorResource)
            // E.g. 0xFFFFEB3B gives "ffffeb3b"; dropping the first two characters, the alpha byte,
            // leaves "#ffeb3b". Any failure falls back to "#FFFF00".
            hexColor = Integer.toHexString(backgroundColor)
            hexColor = "#${hexColor.substring(2)}"
        } catch (e: Exception) {
            AppLog.logException(e)
            hexColor = "#FFFF00"
        }

        val hasPosition = mapJson.any { it.findLeaderPath()?.toString() == position }

        if (hasPosition) {
            this.evaluateJavascript("gotoPositionFromPath(\"$transformedCss\");", null)
        }

        for (i in matchingGroups) {
            // Hits without a node are dropped; each kept hit carries its node path as a JSON array
            // and its index and length as strings.
            val visibleMediaSmils = (i.searchResults as List<SearchResult2>).map { m ->
                m.node?.let {
                    SimplifiedResult(
                        positionPathOf(it).toJsonArray(),
                        m.index.toString(),
                        m.length.toString()
                    )
                }
            }.filterNotNull().toList()

            val json: String = Gson().newBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(visibleMediaSmils)
            // Escaped quotes are first unescaped, then every quote is escaped, so the JSON fits
            // inside a double-quoted JavaScript string.
            val cleaned1 = json.replace("\\\"", "\"")
            val cleaned2 = cleaned1.replace("\"", "\\\"")

            evaluateJavascript(
                "highlightSearchResults(\"$cleaned2\",\"${hexColor}\");",
                null
            )
        }
    }

    /**
     * Mirror of goToNextPage: on page 0 it settles to page 0 again and returns false.
     */
    fun goToPreviousPage(): Boolean {
        var result = false
        if (mCurItem > 0) {
            setCurrentItem(mCurItem - 1, 0, true)
            result = true
        } else {
            setCurrentItem(0, 0, true)
        }

        return result
    }

    /**
     * Both overloads ignore the passed callback and use actionModeCallback.
     */
    final override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode {
        return super.startActionMode(actionModeCallback, type)
    }

    final override fun startActionMode(callback: ActionMode.Callback): ActionMode {
        return super.startActionMode(actionModeCallback)
    }

    /**
     * Only records the state; stopScrolling reads it to know whether a settle is running.
     */
    fun setScrollState(newState: Int) {
        if (scrollState == newState) {
            return
        }

        scrollState = newState
    }

    private fun setScrollingCacheEnabled(enabled: Boolean) {
        if (scrollingCacheEnabled != enabled) {
            scrollingCacheEnabled = enabled
        }
    }

    /**
     * Reads layout_gravity with TOP as the default and recycles the TypedArray, which must be
     * released after use.
     */
    class LayoutParams(context: Context, attrs: AttributeSet) : ViewGroup.LayoutParams(context, attrs) {
        init {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_gravity))
            a.getInteger(0, Gravity.TOP)
            a.recycle()
        }
    }

    companion object {
        const val INITIAL_PAGE: Int = 0
    }
}
