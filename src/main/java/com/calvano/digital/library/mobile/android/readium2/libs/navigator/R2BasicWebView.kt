/*
 * Hosts one EPUB reading-order resource in a WebView and keeps its paging state in step with the
 * page's JavaScript. loadUrl resets the pageLoaded, navigationReady and pageConfigured flags. The
 * page's script then calls back through the JavascriptInterface methods (pageLoadedJS, pageAdded,
 * styleStable), which record page width and count and, on the main thread, mark the page
 * configured and set mCurItem. mCurItem drives progression, which is clamped and reported to the
 * activity only while this view shows the current resource. In the other direction, taps become
 * footnote popups or EventBus events, user settings become JavaScript calls, and bookmarks built
 * from the current position, chapter title and a text snippet go through the activity's bookmark
 * repository.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator

import android.annotation.SuppressLint
import app.log.AppLog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bookmark.BookmarkType
import app.content.ReaderThemer
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager
import com.bravato.BorrowBoxLibrary.R
import app.container.Container
import app.reader2.EpubSession
import dagger.hilt.android.EntryPointAccessors
import device.DeviceInfo
import di.EpubContentProviderEntryPoint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.sentry.SentryLevel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.i_2
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.reflect.g0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import monitoring.Monitor
import monitoring.MonitorTag
import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist
import app.pager.ReaderFragmentApi
import app.pager.WebViewHolder
import app.epub.Locations
import app.epub.Locator
import app.epub.PublicationContainer
import app.epub.SettingsState
import app.epub.UserProperty
import app.epub2.PubBox
import app.bookmark.db.BookmarkRepository2
import events.ImageClickedEvent
import events.LinkClickedEvent
import app.reader.OverScrollCallback
import events.RawHtmlClickedEvent
import java.io.File
import java.io.IOException
import java.net.NetworkInterface
import java.net.URI
import java.util.Collections

@SuppressLint("PrivateApi")
@Suppress("UNUSED", "UNUSED_PARAMETER")
open class R2BasicWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    companion object {
        /**
         * Hands the property's key and its string form to applyStyleProperty; applyPageSettings
         * calls this once for each stored property.
         */
        @JvmStatic
        fun onUserPropertyChanged(webView: R2BasicWebView, property: UserProperty, userProperties: SettingsState) {
            webView.applyStyleProperty(property.key, property.toString(), userProperties)
        }
        const val INITIAL_INDEX = 0

        /** Remote-config key: chapters of at least this many pages are reported as large. */
        const val BIG_CHAPTER_PAGE_LIMIT = "big_chapter_page_limit"
    }

    /**
     * The setter reads publication with !!, so a publication must be open in epubContentProvider
     * before a listener is assigned; both layout kinds get a hardware layer.
     */
    var listener: R2ActivityListener? = null
        set(value) {
            field = value
            val isFixedLayout = g0_2.isFixedLayout(publication!!)
            if (isFixedLayout) {
                setLayerType(LAYER_TYPE_HARDWARE, null)
            } else {
                setLayerType(LAYER_TYPE_HARDWARE, null)
            }
        }
    @JvmField
    var job: Job? = null
    /**
     * The lazy values here and below cast activity to R2EpubActivity on first read, so activity
     * must already hold one when any of them is first used.
     */
    private val pubBox: PubBox by lazy { (activity as R2EpubActivity).pubBox }
    val epubContentProvider: EpubSession
    var activity: AppCompatActivity? = null
    var overrideUrlLoading: Boolean = true

    /**
     * Holds the number from the last fontSize setting once applyStyleProperty strips its last
     * character; stays 100 until a setting parses.
     */
    var fontSize: Float = 100F
    /**
     * Device pixels, since pageLoadedJS multiplies the script's width by the display density;
     * safePageWidth falls back to 1.0 so currentPage never divides by zero before that call.
     */
    var pageWidth: Double = 0.0
    val safePageWidth: Double get() = if (pageWidth > 0.0) pageWidth else 1.0
    /**
     * Set by loadUrl through isBigFile; together with the page-count limit it decides whether
     * styleStable routes its task through pagesStableHandler.
     */
    var bigOne = false
    var fileSize: Int = 0
    var pageConfigured: Boolean = false
    /**
     * pageLoadedJS stores the id the page's script sends, and pageAdded ignores calls carrying any
     * other id.
     */
    var myId: String = ""
    /**
     * Page index within this resource. Focus is cleared only when the index changes, and
     * progression is recomputed only when this is the current resource and the page is loaded and
     * configured. Example: 10 pages and value 3 give 100.0 / 10 * 3 / 100 = 0.3.
     */
    internal var mCurItem = 0
        set(value) {
            if (field != value) {
                clearFocus()
            }
            AppLog.logVerbose("R2BasicWebview($myId): (mCurItem) $field -> $value (${isCurrentResource()}, $pageLoaded, $pageConfigured)")
            field = value

            if (isCurrentResource() && pageLoaded && pageConfigured) {
                progression = 100.0 / numPages * value / 100
            }
        }
    /**
     * Clamped to 0..1, so -0.2 is stored as 0 and 1.3 as 1; the activity receives it as Locations
     * only while this view shows the current resource.
     */
    var progression: Double = 0.0
        set(value) {
            AppLog.logVerbose("R2BasicWebview($myId): (progression) Set progression: $field -> ${min(1.0, max(0.0, value))} (current=${isCurrentResource()})")
            field = min(1.0, max(0.0, value))
            if (isCurrentResource()) {
                listener?.let { (it as R2EpubActivity).updateLocations(Locations(progression = field)) }
            }
        }
    /**
     * loadUrl sets this from whether the session is prepared; mCurItem's setter needs it true
     * before updating progression.
     */
    var pageLoaded: Boolean = false
    private val publicationIdentifier: String by lazy { (activity as R2EpubActivity).publicationIdentifier }
    private val resourcePager: R2ViewPager by lazy { (activity as R2EpubActivity).pager() }
    var navigationReady: Boolean = false
    /**
     * Index of this resource in the reading order; -1 means not yet assigned, and saveBookmark
     * refuses to save while it holds that value.
     */
    var position: Int = -1
    var bookId: String? = null
    /**
     * When true, handleClick treats every tap as a centre tap and skips link and footnote
     * handling.
     */
    var restrictedTouchMode = false
    /**
     * All four handlers post to the main looper; destroy clears uiHandler, searchHandler and
     * pagesStableHandler, and loadUrl clears pagesStableHandler so tasks queued for the previous
     * page are dropped.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    val searchHandler = Handler(Looper.getMainLooper())
    val navigationHandler = Handler(Looper.getMainLooper())
    val pagesStableHandler = Handler(Looper.getMainLooper())
    /**
     * Zero or negative counts are stored as 1, so the divisions by numPages in mCurItem's setter
     * and the bookmark checks never divide by zero; pages "0" gives 1.
     */
    var numPages = 1
        set(value) {
            AppLog.logVerbose("R2BasicWebview($myId): (numPages) $field -> ${if (value <= 0) 1 else value}")
            field = if (value <= 0) 1 else value
        }
    var resourceUrl: String? = null

    // Scroll callback
    var callback: OverScrollCallback? = null
    /**
     * Receives the saved-or-not result from addBookmark, through notifyDogearToggled, on the UI
     * thread.
     */
    var dogearToggled: ((Boolean?) -> Unit)? = null

    val uiScope = CoroutineScope(Dispatchers.Main)
    val bookmarkRepository: BookmarkRepository2 by lazy { (activity as R2EpubActivity).bookmarkRepository }

    /**
     * Null while the session is closed, so the !! reads elsewhere in this class throw
     * NullPointerException if they run then.
     */
    val publication: PublicationContainer?
        get() = if (epubContentProvider.isPublicationOpen) epubContentProvider.publication else null

    /**
     * Resolves the EpubSession from the application's Hilt entry point.
     * setWebContentsDebuggingEnabled is static and turns off remote debugging for every WebView in
     * the process. The reflective lookup of the WebView provider package is for logging alone; any
     * failure is only printed.
     */
    init {
        epubContentProvider = EntryPointAccessors
            .fromApplication(context, EpubContentProviderEntryPoint::class.java)
            .epubContentProvider()

        WebView.setWebContentsDebuggingEnabled(false)
        try {
            val webViewFactoryClass = Class.forName("android.webkit.WebViewFactory")
            val method = webViewFactoryClass.getMethod("getLoadedPackageInfo")
            val packageInfo = method.invoke(null) as PackageInfo
            AppLog.logDebugWithTag("READER", "WebView packageName: ${packageInfo.packageName}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppLog.logDebugWithTag("READER", "WebView UA: ${settings.userAgentString}")
    }

    /**
     * Returns null unless activity is an EpubActivity and bookId is set. The chapter name comes
     * first from the view model's locator title, then the table-of-contents title, then the
     * publication title. The local position shadows the field: the field picks the resource, while
     * the local value (the view model's page index, or -1) goes into the Bookmark.
     */
    suspend fun buildBookmark(): Bookmark? {
        if (activity !is EpubActivity) return null
        val resource = publication!!.readingOrder[position]
        val resourceHref = resource.href ?: ""
        val databaseBook = listener?.let { (it as R2EpubActivity).viewModel }
            ?.findLocatorById(publicationIdentifier)
        val chapterName = listener?.let { (it as R2EpubActivity).viewModel }
            ?.findCurrentLocator(resourceHref, databaseBook?.progression ?: 0.0)?.title
            ?: g0_2.findTocTitle(publication, resource.title) ?: publication!!.metadata.title()
        val position = listener?.let { (it as R2EpubActivity).viewModel }?.findPageIndex(null) ?: -1
        val text = fetchPageText(100)
        // The timestamp is in whole seconds since the epoch.
        return bookId?.let {
            Bookmark(
                it,
                ProductShort_OLD.SelleVex.Book,
                (System.currentTimeMillis() / 1000L),
                resource.shortUri ?: "",
                progression,
                0,
                false,
                ProductShort_OLD.Format.ePub,
                chapterName,
                BookmarkType.USER_GENERATED,
                ProductShort_OLD.Format.ePub,
                text,
                position
            )
        }
    }

    /**
     * Asks the page script for a snippet up to five times. evaluateJavascript hands back the JSON
     * text of the result, so a null result arrives as "null". After each miss it waits 10, 20, 30,
     * 40 and 50 ms, at most 150 ms in all, and returns "" if every try misses.
     */
    suspend fun fetchPageText(pageHeight: Int): String {
        var snippet = "null"
        for (i in 1..5) {
            val text = suspendCoroutine<String> { continuation ->
                this.evaluateJavascript("getPageTextSnippet($pageHeight);") { result ->
                    val value = result as String
                    continuation.resume(value)
                }
            }
            if (text != "null") {
                snippet = text
                break
            }
            delay(10L * i)
        }
        return if (snippet != "null") snippet else ""
    }

    /**
     * JavascriptInterface methods run on a background thread, so clearFocus is posted to the main
     * looper while the listener is called on the calling thread.
     */
    @JavascriptInterface
    fun centerTapped() {
        uiHandler.post {
            clearFocus()
        }
        listener?.onCenterTapped()
    }

    /**
     * Drops pending posts before the native WebView is torn down, so none of them touch a
     * destroyed view.
     */
    override fun destroy() {
        uiHandler.removeCallbacksAndMessages(null)
        searchHandler.removeCallbacksAndMessages(null)
        handler?.removeCallbacksAndMessages(null)
        pagesStableHandler.removeCallbacksAndMessages(null)
        super.destroy()
    }

    /**
     * Returns false when no position is set, in a preview, when position is outside the reading
     * order (reported to Monitor with the product id, position and size), when bookId is null, or
     * when no bookmark can be built. Otherwise it passes the repository's result to onSaved and
     * returns it.
     */
    suspend fun saveBookmark(onSaved: (suspend (Bookmark, Boolean) -> Unit)?): Boolean {
        // No bookmark before a position is set, or in a preview (no bookmarks there).
        if (position == -1) return false
        if ((activity as? R2EpubActivity)?.isPreview == true) return false

        if (position >= epubContentProvider.publication.readingOrder.size) {
            val productId = bookId ?: "UNKNOWN"
            val pos = position
            val size = epubContentProvider.publication.readingOrder.size

            Monitor.captureMessage(
                "Invalid Reading Order or Position",
                SentryLevel.WARNING,
                mapOf(
                    MonitorTag.CATEGORY to "Reader2",
                    MonitorTag.SUBCATEGORY to "Parsing"
                ),
                null,
                mapOf(
                    "productId" to productId,
                    "position" to pos.toString(),
                    "readingOrderSize" to size.toString()
                )
            )

            return false
        }

        // This locator is only logged; the bookmark's progression comes from the progression
        // field.
        val locations = listener?.let { (it as R2EpubActivity).viewModel }
            ?.findLocatorById(publicationIdentifier)
        AppLog.logDebug("Progression for bookmark: ${locations?.progression}")

        if (bookId == null) return false
        val bookmark = buildBookmark() ?: return false

        val currentItem = resourcePager.currentItem
        val webView = (resourcePager.adapter?.fragments?.get(currentItem.toLong()) as? ReaderFragmentApi)
            ?.webViews?.let { it.firstOrNull() as R2WebView? }

        // The tolerance is half a page of the pager's current web view: 4 pages give 1 / 4 * 0.5 =
        // 0.125, and no web view counts as one page, giving 0.5.
        val totalHeight = webView?.numPages ?: 1
        val bookmarkProgress = 1.0f / totalHeight
        val bookmarkSavedSuccessfully = bookmarkRepository.toggleBookmark(bookmark, bookmarkProgress * 0.5)
        onSaved?.invoke(bookmark, bookmarkSavedSuccessfully)

        return bookmarkSavedSuccessfully
    }

    /**
     * Tells onChange whether the shown page holds a bookmark: the bookmark this page would get,
     * and whether a saved one lies within half a page of it.
     */
    suspend fun updateBookmarkProgress(onChange: suspend (Bookmark, Boolean) -> Unit) {
        val bookmark = buildBookmark() ?: return
        // Example tolerance: with 8 pages, 1.0 / 8 * 0.5 = 0.0625 of the resource.
        onChange(bookmark, bookmarkRepository.hasBookmarkNear(bookmark, 1.0 / numPages * 0.5))
    }

    /**
     * Puts the book's stored reader settings (font, theme, spacing, margins) on this page.
     */
    suspend fun applyPageSettings() {
        // Does nothing while no publication is open; the preview flag and layout kind select which
        // stored preferences load.
        val publication = publication ?: return
        val preferences = UserSettings.loader.loadPreferences(
            (activity as? R2EpubActivity)?.isPreview == true, g0_2.isFixedLayout(publication), bookId, ProductShort_OLD.Format.ePub
        )
        preferences.properties.forEach { onUserPropertyChanged(this, it, preferences) }
    }

    /**
     * Whether the shown page holds a saved bookmark (one within half a page of where this page's
     * bookmark would go).
     */
    suspend fun updateBookmarkProgress(locator: Locator?): Boolean {
        val bookmark = buildBookmark() ?: return false
        return bookmarkRepository.hasBookmarkNear(bookmark, 1.0 / numPages * 0.5)
    }

    /**
     * Requires activity to be an EpubActivity, since the !! throws otherwise; the saved result
     * reaches dogearToggled on the UI thread.
     */
    suspend fun addBookmark() {
        val epubActivity = (activity as? EpubActivity)!!
        saveBookmark { _, saved ->
            epubActivity.runOnUiThread { notifyDogearToggled(saved) }
        }
    }

    fun setupLayoutListener() {
        // Launched on the Main dispatcher so the background change runs on the main thread.
        uiScope.launch {
            setBackgroundColor(Color.TRANSPARENT)
        }
        // The layout listener is added only on ChromeOS or the Windows subsystem, and only when
        // g0_2.isFixedLayout(publication) is false.
        if ((DeviceInfo.isChromeOS() || DeviceInfo.isWindowsSubsystemAndroid) && !g0_2.isFixedLayout(publication!!)) {
            // Only a change of the bottom edge, such as a window resize, forces a redraw.
            addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
                if (bottom - oldBottom != 0) {
                    invalidate()
                }
            }
        }
    }

    /**
     * Size is measured in whole kilobytes and compared with the remote-config limit, or 50 when
     * that limit is 0 or less. Example: a 120 KB file is big, while a 50 KB file is not, since the
     * test is strictly greater. A missing file or any exception gives false.
     */
    fun isBigFile(container: Container, href: String): Boolean {
        val filepath = "${container.source.rootPath}/$href"
        val bookFile = File(filepath)
        try {
            if (!bookFile.exists() || !bookFile.isFile) return false
            fileSize = (bookFile.length() / 1024).toInt()
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val kbLimit = remoteConfig?.getLong("big_chapter_filesize_kb") ?: 0L
            val MIN_FILE_SIZE = if (kbLimit > 0L) kbLimit else 50L
            return (fileSize > MIN_FILE_SIZE)

        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Error getting ePUB filesize", e)
        }
        return false
    }

    /**
     * The script reports an empty page; only a call carrying the current myId marks the page
     * configured, and mCurItem is then synced to the scroll position on the main thread.
     */
    @JavascriptInterface
    open fun pageAdded(uniqueId: String, originalFingerprint: String) {
        AppLog.logDebug("Pageconfig: Empty page added. Unique ID: ${myId}")
        if (uniqueId != myId) {
            AppLog.reportWarning("Pageconfig: Wrong myID local $myId remote: $uniqueId")
            return
        }
        uiHandler.post {
            pageConfigured = true
            mCurItem = currentPage
        }
    }

    /**
     * Reports the full vertical scroll range, which onOverScrolled compares with the screen height
     * in pixels.
     */
    override fun getContentHeight(): Int = computeVerticalScrollRange()

    /**
     * Page under the left edge: scrollX / pageWidth, rounded up once the fraction reaches 0.99.
     * With width 1000, scrollX 2990 gives 2.99 and page 3; scrollX 2500 gives 2.5 and page 2.
     */
    val currentPage: Int get() = run {
        val div = scrollX / safePageWidth
        if (div % 1 >= 0.99) round(div).toInt() else floor(div).toInt()
    }

    @JavascriptInterface
    open fun getIsChromeOS(): Boolean = DeviceInfo.isChromeOS()

    @JavascriptInterface
    open fun getIsMultiWindowMode(): Boolean {
        val activity = activity
        // Multi-window mode exists from API 24; below that, or with no activity, the answer is
        // false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null) activity.isInMultiWindowMode else false
    }

    @JavascriptInterface
    open fun getIsWindowsSubsystemAndroid(): Boolean = DeviceInfo.isWindowsSubsystemAndroid

    /**
     * The script passes numbers as strings, so malformed values throw NumberFormatException here.
     * Width is converted to device pixels: 360 at density 3.0 gives 1080. For reflowable books,
     * crossing the size or page-count limits is only logged.
     */
    @JavascriptInterface
    open fun pageLoadedJS(uniqueId: String, pageWidth: String, pages: String) {
        myId = uniqueId
        AppLog.logDebug("Pageconfig 3: Page loaded from JS received. Unique ID: $myId")
        this.pageWidth = pageWidth.toDouble() * resources.displayMetrics.density
        numPages = pages.toInt()
        AppLog.logDebug("Chapter Info. Pages: $numPages PageWidth: $pageWidth")
        val isFixedLayout = g0_2.isFixedLayout(publication!!)
        if (!isFixedLayout) {
            val bigChapter = FirebaseRemoteConfig.getInstance().getLong(BIG_CHAPTER_PAGE_LIMIT)
            val ChapterOverPageCountLimit = numPages >= bigChapter
            if (bigOne || ChapterOverPageCountLimit) {
                val bigOneText = if (bigOne) "YES" else "NO"
                val bigChapterText = if (ChapterOverPageCountLimit) "YES" else "NO"

                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val sizeLimitKB = remoteConfig?.getLong("big_chapter_filesize_kb") ?: 0L
                val MIN_FILE_SIZE = if (sizeLimitKB > 0L) sizeLimitKB else 50L
                AppLog.logDebug("Critical file size $bigOneText Limit: $MIN_FILE_SIZE")
                AppLog.logDebug("Critical chapter size $bigChapterText Limit: $bigChapter")
            }
        }
        // Flags change on the main thread through uiScope. A fixed-layout resource counts as one
        // page, and mCurItem takes the reading-order position.
        uiScope.apply {
            if (!isFixedLayout) {
                launch {
                    navigationReady = true
                }
            } else {
                this.launch {
                    numPages = 1
                    mCurItem = position
                    pageConfigured = true
                }
            }
        }
    }

    /**
     * Marks the page configured once the script reports styles stable and syncs mCurItem to the
     * scroll position.
     */
    @JavascriptInterface
    open fun styleStable(uniqueId: String, pages: String, originalFingerprint: String) {
        AppLog.logDebug("SetProperty: Page stable. Unique ID: $myId")
        val ChapterOverPageCountLimit = numPages >= FirebaseRemoteConfig.getInstance().getLong(BIG_CHAPTER_PAGE_LIMIT)

        // For big reflowable chapters the update is posted a second time onto pagesStableHandler.
        // That adds a main-loop turn, and a following loadUrl can still cancel it by clearing that
        // handler.
        val postStableTask: Runnable =
            if ((bigOne || ChapterOverPageCountLimit) && (publication?.isFixedLayout == false)) {
                Runnable {
                    pagesStableHandler.post {
                        pageConfigured = true
                        mCurItem = currentPage
                    }
                }
            } else {
                Runnable {
                    pageConfigured = true
                    mCurItem = currentPage
                }
            }

        uiHandler.post(postStableTask)
    }

    /**
     * Case-sensitive suffix match of this view's URL against the activity's current href; a URL
     * ending in OEBPS/ch3.xhtml matches the href OEBPS/ch3.xhtml. No listener or no URL gives
     * false.
     */
    fun isCurrentResource(): Boolean {
        val currentResourceName = (listener as R2EpubActivity?)?.currentResourceHref() ?: return false
        val webViewResourceName = url ?: return false
        return webViewResourceName.endsWith(currentResourceName, false)
    }

    fun setPlaceholderView(show: Boolean) {
        // No-op.
    }

    /**
     * Runs on the JavaScript thread with the tapped element's HTML. The first noteref link becomes
     * a footnote popup; otherwise the first link is posted as a LinkClickedEvent.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun handleClick(html: String) {
        uiHandler.post {
            cancelLongPress()
        }
        if (restrictedTouchMode) {
            uiScope.launch {
                listener?.onCenterTapped()
            }

            return
        }
        activity?.let {
            val doc = Jsoup.parse(html)
            // indexOf("#") > 0 requires text before the hash, so an href such as notes.xhtml#n3
            // qualifies and gives footnote id n3, while a bare #n3 falls through to ordinary link
            // handling.
            var el = doc.select("a[epub:type=noteref]")?.first()
            if (el != null) {
                val hash = el.attr("href")
                if (hash.indexOf("#") > 0) {
                    val footnoteId = hash.substring(hash.indexOf('#') + 1)
                    val resource = resourceUrl!!
                    val absoluteHash = try {
                        URI.create(resource).resolve(hash).toString()
                    } catch (_e: IllegalArgumentException) {
                        if (Uri.parse(hash).isAbsolute) {
                            hash
                        } else {
                            resource.plus(hash)
                        }
                    }
                    val footnoteResource = absoluteHash.substring(0, absoluteHash.indexOf("#"))
                    // The footnote file is fetched only when its scheme, host and port match the
                    // current resource; otherwise there is no popup and the tap is handled as a
                    // plain link.
                    val footnoteHtml: String? = if (isSameOrigin(footnoteResource, resource)) {
                        val footnoteDoc = Jsoup.connect(footnoteResource).get()
                        footnoteDoc.select("aside#$footnoteId").first()?.html()
                    } else {
                        null
                    }
                    // The footnote is cleaned with Jsoup's relaxed list and shown centred on the
                    // main thread. The method returns even when no inflater is available, so such
                    // a footnote link posts no event.
                    if (footnoteHtml != null) {
                        val html = Jsoup.clean(footnoteHtml, Whitelist.relaxed())
                        val inflater = listener?.layoutInflater
                        if (inflater != null) {
                            uiHandler.post {
                                val popupView: View = inflater.inflate(R.layout.popup_footnote, null)
                                val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT)
                                popupWindow.isOutsideTouchable = true
                                popupWindow.isFocusable = false
                                popupWindow.elevation = 5.0F
                                val tv: TextView = popupView.findViewById(R.id.footnote)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tv.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    @Suppress("DEPRECATION")
                                    tv.text = Html.fromHtml(html)
                                }
                                val imageButton: ImageButton = popupView.findViewById(R.id.ib_close)
                                ReaderThemer.applyReaderTheme(tv, imageButton, popupView)
                                imageButton.setOnClickListener { popupWindow.dismiss() }
                                popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0)
                            }
                            overrideUrlLoading = false
                        }
                        return
                    }
                }
            }
            el = doc.select("a")?.first()
            if (el != null) {
                val hash = el.attr("href")
                val currentResource = resourceUrl
                val directory = currentResource?.substringBeforeLast("/", currentResource)
                if (hash != null && directory != null) {
                    overrideUrlLoading = false
                    EventBus.getDefault().post(LinkClickedEvent(hash, directory))
                }
            }
        }
    }

    /**
     * Null target scheme gives false; schemes and hosts compare case-insensitively, and ports
     * exactly, with -1 on both sides when neither URL names one.
     */
    private fun isSameOrigin(url: String, base: String): Boolean {
        val target = Uri.parse(url)
        val origin = Uri.parse(base)
        val scheme: String? = target.scheme
        return scheme != null &&
            scheme.equals(origin.scheme, ignoreCase = true) &&
            (target.host as String?).equals(origin.host, ignoreCase = true) &&
            target.port == origin.port
    }

    @JavascriptInterface
    fun longChapterDetected(pages: String) {
        AppLog.logDebug("Critical chapter size detected with $pages pages.")
    }

    /**
     * The first image posts an ImageClickedEvent with its src and the resource URL. The first
     * table, wrapped in a small bordered page that also hides elements with the hidden class,
     * posts a RawHtmlClickedEvent; one double tap can post both.
     */
    @JavascriptInterface
    fun handleDoubleClick(html: String) {
        activity?.runOnUiThread {
            clearFocus()
        }
        activity?.let {
            val doc = Jsoup.parse(html)

            doc.select("img")?.first()?.let { img ->
                val src = img.attr("src")
                src?.let {
                    EventBus.getDefault().post(ImageClickedEvent(it, resourceUrl))
                }
            }
            doc.select("table")?.first()?.let {
                val fileStyles = """
                    <html>
                    <head>
                        <style>
                            table {
                                border-spacing: 0px;
                            }
                            td {
                                border: solid 1px #000;
                                padding: 8px
                            }
                            .bbx-hidden {
                                display: none;
                            }
                        </style>
                    </head>
                    <body>
                        ${it.outerHtml()}
                    </body>
                    </html>
                """.trimIndent()
                EventBus.getDefault().post(RawHtmlClickedEvent(fileStyles))
            }
        }
    }

    fun applyStyleProperty(key: String, value: String, userProperties: SettingsState) {
        // The hash of the current reader configuration goes with every script call below, tagging
        // each style change with the settings set it belongs to.
        val userPropertiesID = com.google.android.gms.dynamite.g_2.readerConfiguration(userProperties, context).hashCode()
        var value = value
        if (key.endsWith("fontSize", false)) {
            try {
                // Drops the last character before parsing, so "120%" gives 120.0. A parse failure
                // is printed and leaves fontSize and the page unchanged.
                value = value.substring(0, value.length - 1)
                fontSize = value.toFloat()
                evaluateJavascript("setFontSize(\"${userPropertiesID}\", \"${fontSize}\");", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (key.endsWith("lineHeight", false)) {
            try {
                evaluateJavascript("setLineHeight(\"${userPropertiesID}\", \"${value.toFloat()}\");", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (key.endsWith("colCount", false)) {
            // auto becomes 2 columns in any non-portrait orientation and 1 in portrait.
            if (value == "auto") {
                value = if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) "2" else "1"
            }
            evaluateJavascript("setProperty(\"${userPropertiesID}\", \"${key}\", \"${value}\");", null)
        } else {
            evaluateJavascript("setProperty(\"${userPropertiesID}\", \"${key}\", \"${value}\");", null)
        }
    }

    fun notifyDogearToggled(value: Boolean?) {
        dogearToggled?.invoke(value)
    }

    /**
     * The address lookup keeps the first non-loopback address without a colon, which excludes
     * IPv6.
     */
    final override fun loadUrl(url: String) {
        // First non-loopback IPv4 address of this device, if any
        val localhostIPAdress = try {
            Collections.list(NetworkInterface.getNetworkInterfaces()).asSequence()
                .flatMap { intf -> Collections.list(intf.inetAddresses).asSequence() }
                .filter { address -> !address.isLoopbackAddress }
                .map { address -> address.hostAddress!! }
                .firstOrNull { hostAddress -> hostAddress.indexOf(':') < 0 }
        } catch (_: Exception) { null }

        val displayUrl = url.replace("127.0.0.1", localhostIPAdress ?: "")
        AppLog.logDebug("Pageconfig 1: Loading page $displayUrl")

        try {
            // Uses resourceUrl as it stood before this call, matching the last reading-order entry
            // whose href ends it; any failure is reported and leaves bigOne unchanged.
            this.resourceUrl?.let { resUrl ->
                val chapter = publication!!.readingOrder
                    .findLast { sp -> sp.href?.let { href -> resUrl.endsWith(href, false) } == true }
                chapter?.let { sp ->
                    bigOne = isBigFile(pubBox.container, sp.href!!)
                    if (bigOne) {
                        AppLog.logInfo("Big file detected")
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.reportMessage("Error detecting filesize")
        }
        // Resets the three paging flags for the new page; each is true only when the session's
        // prepared flag is true.
        pageLoaded = (epubContentProvider.prepared == true)
        navigationReady = (epubContentProvider.prepared == true)
        pageConfigured = (epubContentProvider.prepared == true)

        pagesStableHandler.removeCallbacksAndMessages(null)

        // A fixed-layout resource is hidden while it loads.
        if (g0_2.isFixedLayout(publication!!)) {
            this.visibility = View.INVISIBLE
        }

        super.loadUrl(url)
    }

    /**
     * The end-of-content band is where scrollY lies between contentHeight minus 1.15 screens and
     * contentHeight minus one screen. Content 5000 px on a 2000 px screen gives 2700..3000.
     */
    final override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        (callback as WebViewHolder?)?.apply {
            val activity = webView.activity ?: return@apply
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val heightOverThreshold = webView.contentHeight - metrics.heightPixels * 1.15
            val heightUnderThreshold = webView.contentHeight - metrics.heightPixels * 1.0

            if (heightOverThreshold <= scrollY && scrollY <= heightUnderThreshold) {
                // reference.element keeps the last reported state, so onReachedEnd fires only when
                // the scroll enters or leaves the band.
                if (!reference.element) {
                    reference.element = true
                    webView.listener?.onReachedEnd(reference.element)
                }
            } else {
                if (reference.element) {
                    reference.element = false
                    webView.listener?.onReachedEnd(reference.element)
                }
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    fun setOnOverScrolledCallback(callback: OverScrollCallback) {
        this.callback = callback
    }
}
