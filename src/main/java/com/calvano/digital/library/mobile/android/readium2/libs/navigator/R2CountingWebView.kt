/*
 * Counts a publication's pages one resource at a time, then finds where each table-of-contents
 * entry falls within its chapter, and reports both to the reader activity. countPages loads the
 * next resource that has no count. The page script calls back pagePrepared, which stores that
 * chapter's page count and raises CHAPTER_FINISHED after a 100 ms debounce. That event walks the
 * TOC through requestAnchorPercentage and the anchorPercentage callback, and then finishCounting
 * saves the results and stops the counter. Counts live in the activity's view model under the
 * fingerprint from g_2.readerConfigurationHash(), which is also used to discard PageCountEvent
 * counts made under another configuration.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.android.gms.dynamite.g_2
import app.content.IndexedUrl
import app.content.ResourceLocator
import app.epub.Locator
import app.epub.SettingsState
import kotlin.jvm.internal.i_2
import kotlin.reflect.g0_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.epub.location.StopAllWebViewsAction
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.reader.FaviconInterceptingClient
import app.reader.PageCountEvent
import app.reader.PageCountTask
import app.reader.ReaderEvent
import app.reader.ReaderConfiguration
import app.request.ReaderCounterModel
import app.geofence.AppContextUtils

/**
 * WebView that loads the resources of a publication to count its pages and to resolve the positions of the
 * table of contents anchors.
 */
@SuppressLint("SetJavaScriptEnabled")
class R2CountingWebView(context: Context, attrs: AttributeSet) : R2BasicWebView(context, attrs) {

    /**
     * Set true by STARTED and false by FINISHED, ERROR or prepare().
     */
    var counting = false
    /**
     * Without a product id, saveResults stores nothing and onPageCountFromActiveWebview never
     * starts a recount.
     */
    var productId: String? = null
    /**
     * When true, saveResults stores the counts under the id "PREVIEW" instead of productId.
     */
    var preview = false

    init {
        // The counting depends on page script calling back into this view, so JavaScript must stay
        // enabled.
        settings.javaScriptEnabled = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        overrideUrlLoading = true

        setPadding(
                0,
                0,
                0,
                0
        )

        // Exposes the @JavascriptInterface methods below to page script as the "Android" object.
        // Those calls arrive on a WebView background thread, not the UI thread, which is why their
        // UI work is posted to uiHandler.
        addJavascriptInterface(this, "Android")
        webViewClient = FaviconInterceptingClient()
    }

    /**
     * Holds the IndexedUrl.index of the loaded resource. requestAnchorPercentage uses it as a list
     * position, so each entry's index must match its position in resourcesList.
     */
    var currentResource: Int = 0

    /**
     * Loads the first resource not counted yet; once all are counted the book's total is reported
     * (not saved again).
     */
    fun countPages(productId: String) {
        (resourcesList as ArrayList<IndexedUrl>).firstOrNull { results.pagesByIndex[it.index] == null }?.let {
            // These must be set before loadUrl: pagePrepared finds its resource by matching
            // resourceUrl.
            currentResource = it.index
            resourceUrl = it.url
            evaluateJavascript("generateUniqueId();", null)
            // Example: if pagesByIndex is {0: 12, 1: 30} and the list has three resources,
            // resource 2 loads. If every resource has a count, FINISHED reports 42 with
            // save=false.
            loadUrl(it.url)
        } ?: informCountListeners(ReaderEvent.FINISHED, null, results.pagesByIndex.values.sum(), false)
    }

    /**
     * Readies the view for a new count: it starts again at the first resource with no anchor
     * results.
     */
    fun prepare() {
        // results is left alone, so a later countPages resumes at the first resource that has no
        // count.
        counting = false
        currentResource = 0
        anchorResults = AnchorResults()
    }
    /**
     * Holds either IndexedUrl or ResourceLocator entries. It is lateinit, so any read before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var resourcesList: ArrayList<*>
    /**
     * Read once on first access, which throws if publication is null then. Later changes to the
     * table of contents are not seen.
     */
    val currentTOCAnchorList: List<Link> by lazy {
        publication!!.tableOfContents
    }
    var anchorResults = AnchorResults()
    /**
     * Set by CHAPTER_FINISHED while anchors are being resolved, and cleared by finishCounting.
     */
    var tocListener: NavigatorMarker? = null
    val countListeners: MutableList<NavigatorMarker> = arrayListOf()

    /**
     * Callback from JS messaging with the page width and the number of pages of the loaded chapter
     */
    @JavascriptInterface
    fun pagePrepared(uniqueId: String, pageWidth: String, pages: String, fingerprint: String, columns: String) {
        AppLog.logVerbose("Pagecounter: $myId Page prepared")
        // Page script is tagged by generateUniqueId() before each load, so a callback from a page
        // tagged for another id is dropped.
        if (uniqueId != myId) {
            val msg = "Pagecounter: $myId Wrong remote ID: $uniqueId"
            AppLog.reportMessage(msg)
            return
        }

        val displayMetrics = resources.displayMetrics
        // The script reports width in CSS pixels. Multiplying by the screen density gives device
        // pixels; for example, 400 at density 2.0 becomes 800.0.
        this.pageWidth = pageWidth.toDouble() * displayMetrics.density
        numPages = pages.toInt()
        AppLog.logDebug("Pagecounter: Chapter Info. $myId Pages: $numPages PageWidth: ${this.pageWidth}")

        val resource = (resourcesList as ArrayList<IndexedUrl>).firstOrNull { resourceUrl == it.url }
        if (resource != null) {
            AppLog.logDebug("Pagecounter: $myId Resource index ${resource.index} Pages now $numPages")
            results.pagesByIndex[resource.index] = numPages
            // Clearing every pending callback first means repeated calls within 100 ms produce a
            // single CHAPTER_FINISHED.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({ informCountListeners(ReaderEvent.CHAPTER_FINISHED) }, 100)
        }
    }

    /**
     * Callback from JS messaging with the position of a table of contents anchor within its chapter
     */
    @JavascriptInterface
    fun anchorPercentage(uniqueId: String, percentage: String, href: String, index: String) {
        // index is the position in currentTOCAnchorList that requestAnchorPercentage passed to
        // resolveAnchorPercentage. percentage becomes the locator's progression.
        val tocIndex = index.toInt()
        val positionDouble = percentage.toDouble()

        try {
            val toc = currentTOCAnchorList[tocIndex]
            // The TOC link is copied into a locator whose progression is replaced by the reported
            // percentage.
            val locator = Locator.fromLink(toc, toc.title ?: "")?.let { it.copy(locations = it.locations?.copy(progression = positionDouble)) }

            if (locator != null) anchorResults.anchorPositions.add(locator)
            anchorResults.hrefPercentages.add(Pair(href, positionDouble))
        } catch (e: Exception) {
            // If the index is out of range, the exception is only logged, and the PageCountTask
            // below is still posted.
            AppLog.logException(e)
        }

        uiHandler.post(PageCountTask(this, tocIndex, 0))
    }

    fun resetResults(fingerprint: Int) {
        // Assigning goes through the setter below, so the new object is pushed to the view model
        // and counting restarts at the first resource.
        results = CountingResults(fingerprint)
        currentResource = 0
    }

    var results: CountingResults
        get() {
            // No copy is kept here, and each read fetches the view model's current object. Changes
            // made through this getter persist only while the listener and its view model exist;
            // otherwise every read returns a fresh CountingResults.
            var results = (listener as R2EpubActivity?)?.viewModel?.countingResults
            val fingerprint = g_2.readerConfigurationHash()
            if (results == null) {
                AppLog.logDebug("Pagecounter: No previous results found. Starting new counter!")
                resetResults(fingerprint)
                results = CountingResults(fingerprint)
                (listener as R2EpubActivity?)?.viewModel?.onCountingResultsUpdated(results)
            }
            return results
        }
        set(value) {
            (listener as R2EpubActivity?)?.viewModel?.onCountingResultsUpdated(value)
        }

    /**
     * Finds the next TOC entry, starting at index, whose file belongs to the loaded resource, and
     * asks the page script to resolve it. When the index passes the end of the list, the entry's
     * href is null, or an exception is thrown, it calls finishCounting(true).
     */
    fun requestAnchorPercentage(index: Int) {
        try {
            if (index < currentTOCAnchorList.size) {
                currentTOCAnchorList[index].href?.let { href ->
                    val anchor = href.substringAfter("#", href)
                    val filename = href.substringBefore("#", href)
                    val currentWebViewer = (resourcesList as ArrayList<IndexedUrl>)[currentResource]
                    val url = currentWebViewer.url

                    if (url.contains(filename, false)) {
                        AppLog.logDebug("getAnchorPercentageForIndex. Checking index $index $href $url")
                        evaluateJavascript("resolveAnchorPercentage(${JSONObject.quote(anchor)}, ${JSONObject.quote(href)}, \"$index\");", null)
                    } else {
                        AppLog.logDebug("getAnchorPercentageForIndex. Wrong chapter skipping $index $href $resourceUrl")
                        // Skipping recurses once per entry from another file, so the call depth
                        // grows with the number of TOC entries.
                        requestAnchorPercentage(index + 1)
                    }
                    // This returns from requestAnchorPercentage itself, so the finishCounting call
                    // below is skipped.
                    return
                }
            }
        } catch (e: Exception) {
            AppLog.reportException(e)
        }
        finishCounting(true)
    }

    /**
     * Informs activity of the finish
     */
    fun finishCounting(save: Boolean) {
        // currentResource is copied before the task is posted, so the task gets the value from
        // this moment.
        val firstResource = currentResource
        tocListener = null
        uiHandler.post(PageCountTask(this, firstResource, 1))
        if (save) {
            saveResults(results)
        }
        uiHandler.post { (listener as R2EpubActivity?)?.stopCounter(true) }
    }

    /**
     * Each event runs once for every registered count listener. The STARTED, ERROR and FINISHED
     * branches cast the listener to an activity type, which throws ClassCastException for any
     * other NavigatorMarker.
     */
    fun informCountListeners(event: ReaderEvent, errorMessage: String? = null, numberOfPages: Int? = null, save: Boolean = true, reset: Boolean = false) {
        countListeners.forEach { listener ->
            AppLog.logDebug("" +
                    "informCountListeners counting " + event.name)
            when (event) {
                ReaderEvent.STARTED -> {
                    anchorResults.hrefPercentages.clear()
                    anchorResults.anchorPositions.clear()
                    results.finished = false
                    counting = true
                    listener as R2EpubActivity
                    listener.lastLocation?.run {
                        if (!listener.closing) {
                            // Work started with launchWhenResumed waits until the activity is
                            // resumed.
                            listener.lifecycleScope.launchWhenResumed {
                                listener.syncProgressToServer(this@run)
                            }
                        }
                    }
                    AppLog.logDebug("Pagecounter: onCountingStarted")
                    // With reset=true, the bottom bar is not switched to counting mode.
                    if (reset == false) {
                        listener.lifecycleScope.launchWhenResumed { listener.updateBottomInfo() }
                        listener.bottomController().setPageCounting(true)
                    }
                    g0_2.forEachWebView(
                            listener.pager(),
                            StopAllWebViewsAction.STOP_ALL,
                    )
                }
                ReaderEvent.FINISHED -> {
                    AppLog.logDebug("Pagecounter: Book finished; Pages $numberOfPages")
                    results.finished = true
                    results.error = false
                    results.pageCount = numberOfPages ?: 0
                    if (save) {
                        saveResults(results)
                    }
                    counting = false
                    // results and anchorResults are captured here, so the posted callback gets
                    // these objects even if prepare() or the view model replaces them before it
                    // runs.
                    val countingResults = results
                    val anchors = anchorResults
                    uiHandler.post { (listener as EpubActivity).onCountingFinished(countingResults, anchors) }
                }
                ReaderEvent.ERROR -> {
                    counting = false
                    results.finished = true
                    results.error = true
                    (listener as R2EpubActivity).onCountingError(errorMessage ?: "Unknown counting error")
                }
                ReaderEvent.CHAPTER_FINISHED -> {
                    // If the TOC is empty, the work ends here. If the publication is not
                    // reflowable, this branch only sets tocListener and neither resolves anchors
                    // nor calls finishCounting.
                    if (currentTOCAnchorList.isNotEmpty()) {
                        tocListener = listener
                        // Anchor positions are only resolved for reflowable publications
                        if (g0_2.isReflowable(publication!!)) {
                            // Anchors are resolved only while currentResource is lower than the
                            // number of landmarks and the first TOC entry has a non-blank href.
                            if (currentResource < publication!!.landmarks.size) {
                                if (currentTOCAnchorList[0].href.
                                    isNullOrBlank() == false) {
                                    requestAnchorPercentage(0)
                                } else {
                                    finishCounting(save)
                                }
                            } else {
                                finishCounting(save)
                            }
                        }
                    } else {
                        finishCounting(save)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val countingFlow = MutableStateFlow<ReaderConfiguration?>(null)
    }

    fun onReaderConfigChanged(userProperties: SettingsState) {
        AppLog.logDebug("Pagecounter: onReaderConfigChanged message received")
        // The listener is copied into a local so the null check still holds inside the coroutine.
        val listener = listener
        if (listener != null) {
            uiScope.launch {
                (listener as R2EpubActivity).onReaderSettingsChanged(userProperties, this@R2CountingWebView)
            }
        }
    }

    fun saveResults(results: CountingResults) {
        // Results from a failed count are never stored.
        if (results.error) {
            return
        }

        productId?.let { currentId ->
            val fingerprint = g_2.readerConfigurationHash()

            uiScope.launch {
                try {
                    val viewModel = (listener as R2EpubActivity?)?.viewModel
                    if (viewModel != null) {
                        // anchorResults is read when the coroutine runs, not when saveResults is
                        // called.
                        val requestModel = ReaderCounterModel(
                                if (!preview) currentId else "PREVIEW",
                                fingerprint,
                                results.pageCount,
                                results,
                                anchorResults,
                                results.finished
                        )
                        viewModel.readerRepository.saveCounts(requestModel)
                    }
                } catch (e: Exception) {
                    AppLog.reportException(e)
                }
            }
        }
    }

    /**
     * MAIN_ORDERED delivers each event on the main thread, queued after the post that sent it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onPageCountFromActiveWebview(event: PageCountEvent) {
        val position = event.position
        val pages = event.pages
        AppLog.logVerbose("Pagecounter: New pages from fragment $position $pages")

        val fingerprint = g_2.readerConfigurationHash()

        // An event without a fingerprint skips this check. One with a fingerprint is compared
        // after toInt(), and a mismatch drops the event.
        event.fingerPrint?.run {
            if (fingerprint != this.toInt()) {
                AppLog.logDebug("FINGERPRINT DOES NOT MATCH. My $fingerprint Event ${this.toInt()}")
                return
            }
        }

        // An empty list matches neither branch, so nothing happens.
        when(resourcesList.firstOrNull()) {
            is IndexedUrl -> {
                if (position >= 0) {
                    // Example: cached 12 and event 13 starts a full recount through countBook;
                    // cached 12 and event 12 does nothing.
                    if (results.pagesByIndex[position] == null) {
                        // Not counted yet
                        AppLog.logDebug("Pagecounter: Counting not finished. Ignore pages from webview")
                    } else if (results.pagesByIndex[position] != pages) {
                        AppLog.logDebug("Pagecounter: Pages DOES NOT match! Index $position Cached ${results.pagesByIndex[position]} New $pages")
                        try {
                            val epubActivity = AppContextUtils.getActivity(context) as? EpubActivity
                            if (epubActivity != null) {
                                // No recount is started while the activity is closing.
                                if (epubActivity.closing) {
                                    return
                                }
                                val pId = productId
                                if (pId != null) {
                                    uiScope.launch {
                                        epubActivity.countBook(this@R2CountingWebView, pId, fingerprint)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.reportException(e)
                        }
                    }
                }
            }
            is ResourceLocator -> {
                AppLog.logDebug("Pagecounter: Ignoring DoublePageContainer Array")
            }
        }
    }

    class CountingResults(val fingerprint: Int) : Parcelable {
        var finished = false
        var error = false
        var pageCount = 0
        var pagesByIndex = HashMap<Int, Int>()

        /**
         * Adds up page counts in the HashMap's iteration order, which is not guaranteed to be key
         * order, and returns the first key at which the running total passes pageInBook. Example:
         * {0: 10, 1: 20} gives 0 for page 9 and 1 for page 15. A page past the end returns the
         * last key visited, and an empty map returns 0.
         */
        fun getResourceIndexForPage(pageInBook: Int): Int {
            var resourcePage = 0
            var index = 0
            pagesByIndex.forEach { pages ->
                index = pages.key
                resourcePage += pages.value
                if (resourcePage > pageInBook) {
                    return index
                }
            }
            return index
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the fingerprint is parceled. finished, error, pageCount and pagesByIndex come
            // back at their defaults.
            parcel.writeInt(fingerprint)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CountingResults> {
            override fun createFromParcel(parcel: Parcel): CountingResults {
                // Reads back only the fingerprint written by writeToParcel.
                return CountingResults(parcel.readInt())
            }

            override fun newArray(size: Int): Array<CountingResults?> {
                return arrayOfNulls(size)
            }
        }
    }

    class AnchorResults() : Parcelable {
        var hrefPercentages = arrayListOf<Pair<String, Double>>()
        var anchorPositions = arrayListOf<Locator>()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only a constant is written. None of the stored percentages or locators are parceled.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AnchorResults> {
            override fun createFromParcel(parcel: Parcel): AnchorResults {
                // The parcel is not read; an empty AnchorResults is always returned.
                return AnchorResults()
            }

            override fun newArray(size: Int): Array<AnchorResults?> {
                return arrayOfNulls(size)
            }
        }
    }
}
