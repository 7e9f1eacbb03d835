/*
 * Shows one reading-order resource of an EPUB in a web view inside a view pager, and positions it
 * once a render event arrives for its url. The arguments bundle filled by newInstance holds the
 * url, the index and the bookId, and most getters read from it. onViewCreated sets up the web
 * view, shows the loading overlay and starts the load. Between onResume and onPause the fragment
 * is registered with EventBus, so onPageCompletelyRendered receives PageRenderedEvent on the main
 * thread. That handler checks whether this fragment is the pager's current page, the one after it
 * or the one before it. For the current page it applies a pending search, anchor or progression
 * from the activity's href fragment store, then hides the overlay and marks the view ready for
 * navigation.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.reader2.EpubSession
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2ActivityListener
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import app.content.ReaderThemer
import app.pager.StatefulFragmentPagerAdapter
import app.pager.ReaderFragmentApi
import app.reader.NavigatorListener
import app.pager.PageRenderedEvent
import app.pager.ConsoleLogChromeClient
import app.pager.WebViewHolder
import app.pager.ErrorReportingWebViewClient
import app.content.ThemeChangedEvent
import com.calvano.digital.library.mobile.android.readium2.views.ReaderPageProgressContainer
import com.bravato.BorrowBoxLibrary.databinding.ViewpagerFragmentEpubBinding
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import progress.sync.ProgressLog
import progress.sync.ProgressSyncSuspend
import kotlin.jvm.internal.Ref

/**
 * Each pager page is one of these fragments; the view binding type supplies the web view and
 * progress container that onViewCreated takes.
 */
class R2EpubPageFragment : Hilt_R2EpubPageFragment<ViewpagerFragmentEpubBinding>(), ReaderFragmentApi {
    /**
     * Gives the publication identifier that keys the href fragment store, and tells onViewCreated
     * whether the publication is ready, which decides the vertical scroll bar.
     */
    @Inject
    lateinit var epubContentProvider: EpubSession

    /**
     * Taken from the binding in onViewCreated and destroyed in onDestroy; it is null before the
     * view exists, so the getters reach it through null-safe calls.
     */
    var webView: R2WebView? = null
    /**
     * Loading overlay shown in onViewCreated and hidden by hideLoadingIndicator, both keyed by the
     * fragment tag, or by its id when there is no tag.
     */
    private var progressContainer: ReaderPageProgressContainer? = null

    /**
     * Holds at most one element and stays empty until onViewCreated has run.
     */
    override val webViews: List<R2WebView>
        get() = webView?.let { listOf(it) } ?: listOf()

    override val pageCount: Int
        get() = scrollPosition

    override val bookId: String?
        get() = requireArguments().getString("bookId")

    override val nextWebView: R2WebView?
        get() = if (webViews.size > 1) webViews[1] else null

    override val loadCallback: (() -> Unit)?
        get() {
            return readyCallback
        }
    /**
     * Reports reflowable content for every instance.
     */
    override val isFixedLayout: Boolean
        get() {
            return false;
        }

    /**
     * Follows the web view's pageLoaded flag, which onPageCompletelyRendered and
     * preloadScrollRequest set; it is false while there is no web view.
     */
    override val isAttached: Boolean
        get() {
            return this.webView?.pageLoaded ?: false
        }

    override val currentWebView: R2WebView?
        get() = this.webView


    override val pageList: List<Int>
        get() = listOf(
            scrollPosition)

    /**
     * Reading-order index passed to newInstance, or -1 if the argument is absent; onViewCreated
     * also copies it into the web view's position.
     */
    override val scrollPosition: Int
        get() = requireArguments().getInt("firstResourceIndex", -1)

    /**
     * The url that onViewCreated loads and that render events are matched against.
     */
    override val href: String?
        get() = requireArguments().getString("url")

    /**
     * One entry holding the href, or an empty list when there is no url.
     */
    override val spreadPages : List<String?>
        get() = href?.let { listOf(it) } ?: listOf()

    override val currentPage: Int
        get() = requireArguments().getInt("firstResourceIndex", -1)

    override val fragmentWebView: R2WebView?
        get() {
            // Null until onViewCreated: the pager makes the page primary before its view exists.
            return webViews.firstOrNull()
        }


    override val href2: String?
        get() {
            return href
        }

    /**
     * Set by the host and run at the end of each onViewCreated, just after loadUrl has been
     * started, not when rendering finishes.
     */
    var readyCallback: (() -> Unit)? = null

    /**
     * Assigned in newInstance as well as marked for injection; the code below casts it to
     * R2EpubActivity to reach the href fragment store and the resource list.
     */
    @Inject
    lateinit var listener: R2ActivityListener

    /**
     * This page still has a place to show (an anchor, a search hit or a progression) once it has
     * rendered.
     */
    fun scrollRequest(): Boolean =
        (listener as R2EpubActivity).hrefFragmentStore().find(epubContentProvider.publicationIdentifier) != null

    /**
     * A neighbour of a page with a pending jump is marked loaded and ready, as a rendered neighbour
     * is, so a page turn right after the jump is not held back.
     */
    fun preloadScrollRequest() {
        // Does nothing before onViewCreated, while webView is still null.
        webView?.apply {
            pageLoaded = true
            navigationReady = true
        }
    }

    /**
     * Uses the same tag-or-id key as the show call in onViewCreated, so it removes this page's
     * overlay entry; onDetach and the render handler both call it.
     */
    fun hideLoadingIndicator() {
        AppLog.logDebug("hideLoadingIndicator fragment tag : $tag")
        progressContainer?.hide(tag ?: id.toString())
    }

    /**
     * Hides the overlay here too, so it does not stay up for a page detached before its render
     * event arrives.
     */
    override fun onDetach() {
        super.onDetach()
        hideLoadingIndicator()
    }

    /**
     * Destroys the web view before the fragment's own teardown runs.
     */
    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * Every registered page fragment receives every render event, so events whose url differs from
     * this page's href are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageCompletelyRendered(message: PageRenderedEvent) {
        message.url?.let {
            if (it == href) {
                // Label for progress logs: the web view id plus the part of the url after the last
                // slash, e.g. "OEBPS/ch1.xhtml" gives "ch1.xhtml"; a url with no slash is kept
                // whole.
                val locDesc = "R2EpF(${webView?.myId}; ${it.substringAfterLast("/", it)})"
                ProgressLog.logProgress("$locDesc: page finished rendering")
                val epubContentProvider = this.epubContentProvider
                val savedAnchor =
                        (listener as R2EpubActivity).hrefFragmentStore().find(epubContentProvider.publicationIdentifier)
                val mainWebView = webView!!
                val mainPager = (mainWebView.listener as R2EpubActivity).pager()
                val adapter = mainPager.adapter as StatefulFragmentPagerAdapter
                // Adapter fragments are looked up by pager position as a Long key; tags then
                // decide whether this fragment is the current page, the next one or the previous
                // one.
                val currentFragment = adapter.fragments[mainPager.currentItem.toLong()] as R2EpubPageFragment
                if (this.tag == currentFragment.tag) {
                    // case where this fragment is current
                    if ((savedAnchor?.searchQuery) != null) {
                        (listener as R2EpubActivity).hrefFragmentStore().hrefFragments.remove(epubContentProvider.publicationIdentifier)
                        // A search entry wins: it is removed from the store so it is applied only
                        // once, and the return skips the progression, flag and sync steps below.
                        currentFragment.webView?.highlightSearchResults2(savedAnchor.let { it.searchQuery!! })
                        return
                    }
                    // An anchor entry is also removed; without skipScroll the view scrolls to it,
                    // adding "#" when it is missing (e.g. "note3" becomes "#note3"), and returns,
                    // while with skipScroll handling continues below.
                    if ((savedAnchor?.anchor) != null) {
                        (listener as R2EpubActivity).hrefFragmentStore().hrefFragments.remove(epubContentProvider.publicationIdentifier)
                        if(!savedAnchor.skipScroll) {
                            mainWebView.scrollToAnchor(
                                if (savedAnchor.anchor.startsWith("#"))
                                    savedAnchor.anchor
                                else
                                    "#" + savedAnchor.anchor
                            )
                            return
                        }
                    }
                    // If the view still has an anchor or search jump pending, it is marked loaded
                    // and asked to check its position after the anchor.
                    if (currentFragment.webView?.let { it.anchorPending || it.searchPending } == true) {
                        currentFragment.webView?.pageLoaded = true
                        mainWebView.checkPositionAfterAnchor()
                    }
                    // A stored progression moves the view to the page computed from it; succ is
                    // set as soon as a web view exists, even one without a url, and that skips the
                    // fallback below.
                    val loc = savedAnchor?.progression
                    var succ = false
                    if (savedAnchor != null && loc != null) {
                        val progr = loc.toDouble()
                        val locDesc = "R2EpF(${webView?.myId}; ${it.substringAfterLast("/", it)})"
                        ProgressLog.logProgress("$locDesc: found progress after pageRenderer", mapOf("progress" to progr))
                        currentFragment.webView?.run {
                            succ = true
                            progression = progr
                            if (url != null) {
                                pageLoaded = true
                                val np = computePageFromProgression()
                                setCurrentItem(np, 0, false)
                                (activity as? EpubActivity)?.wasStarted = true
                                currentFragment.hideLoadingIndicator()
                                navigationReady = true
                            }
                        }
                    }
                    // Fallback: pending anchor or search flags are cleared, keeping the position
                    // the jump set; otherwise the view goes to the page for its current
                    // progression. In both cases the view is marked loaded, started and ready, and
                    // the overlay is hidden.
                    if(!succ) {
                        if (savedAnchor != null)
                                ProgressLog.logProgress(
                                        "$locDesc: no progress found after pageRenderer",
                                        mapOf(
                                                "locations" to savedAnchor
                                        )
                                )
                        currentFragment.webView?.run {
                            pageLoaded = true
                            if (anchorPending || searchPending) {
                                anchorPending = false
                                searchPending = false
                            } else {
                                val np = computePageFromProgression()
                                setCurrentItem(np, 0, false)
                            }
                            (activity as? EpubActivity)?.wasStarted = true
                            currentFragment.hideLoadingIndicator()
                            navigationReady = true
                        }
                    }

                    // The current page's resource url and progression are handed to
                    // ProgressSyncSuspend, launched in the activity's lifecycle scope and run only
                    // while that activity is resumed.
                    currentFragment.webView?.let {
                        val publicationIdentifier = it.resourceUrl
                        val href = it.progression
                        val activity = requireActivity()
                        activity.lifecycleScope
                            .launchWhenResumed { ProgressSyncSuspend(activity,publicationIdentifier, href).run() }
                    }

                } else {
                    // The page after the current one opens at its first page, so turning forward
                    // starts the next resource at its beginning.
                    val forwardFragment =
                        ((mainPager.adapter as StatefulFragmentPagerAdapter).fragments[(mainPager.currentItem + 1).toLong()] as? R2EpubPageFragment)
                    if (forwardFragment != null && this.tag == forwardFragment.tag) {
                        (activity as? EpubActivity)?.wasStarted = true
                        forwardFragment.webView?.pageLoaded = true
                        forwardFragment.webView?.setCurrentItem(0, 0, false)
                        forwardFragment.hideLoadingIndicator()
                        forwardFragment.webView?.navigationReady = true
                        val last = (listener as R2EpubActivity).resourceList().last()
                        if (last.url == forwardFragment.href) {
                            forwardFragment.webView?.navigationReady = true
                        }
                    } else {
                        // The page before the current one opens at its last page, numPages - 1, so
                        // turning back continues at the end of the previous resource; with 12
                        // pages that is index 11. Fragments further away get no handling.
                        val backFragment =
                            ((mainPager.adapter as StatefulFragmentPagerAdapter).fragments[(mainPager.currentItem - 1).toLong()] as? R2EpubPageFragment)
                        if (backFragment != null && this.tag == backFragment.tag) {
                            (activity as? EpubActivity)?.wasStarted = true
                            backFragment.webView?.run {
                                pageLoaded = true
                                setCurrentItem(numPages - 1, 0, false)
                                backFragment.hideLoadingIndicator()
                                backFragment.webView?.navigationReady = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The registration check comes first because EventBus rejects registering a subscriber twice,
     * and unregistering stops render and theme events while the page is paused.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Registered only while resumed; applies the same theme call that onViewCreated makes when it
     * sets up the overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChanged(event: ThemeChangedEvent) {
        // Tema cambiado: reaplicar colores en el overlay de carga
        progressContainer?.let { ReaderThemer.applyReaderTheme(it) }
    }

    /**
     * The order matters: views are taken from the binding, the overlay is themed and shown, the
     * web view is wired to its host and configured, the load starts, and only then does
     * readyCallback run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = binding?.webView
        progressContainer = binding?.progressContainer
        progressContainer?.lifecycle = lifecycle
        progressContainer?.let { ReaderThemer.applyReaderTheme(it) }
        AppLog.logDebug("showLoadingIndicator fragment tag : $tag")
        progressContainer?.show(tag ?: id.toString())
        // The host activity has to be both an AppCompatActivity and an R2ActivityListener, or
        // these casts throw.
        webView?.activity = activity as AppCompatActivity
        webView?.listener = activity as R2ActivityListener
        webView?.bookId = requireArguments().getString("bookId", null)
        webView?.apply {
            position = scrollPosition
            settings.javaScriptEnabled = true
            // The vertical scroll bar is enabled only once the publication reports it is ready.
            isVerticalScrollBarEnabled = epubContentProvider.isPublicationReady()
            isHorizontalScrollBarEnabled = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setSupportZoom(false)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            overrideUrlLoading = true
            resourceUrl = this@R2EpubPageFragment.href
            setPadding(0, 0, 0, 0)

            // Exposes the web view to page scripts under the name "Android", which depends on
            // JavaScript being enabled above.
            addJavascriptInterface(this, "Android")

            // defaultFocusHighlightEnabled exists only from API 26, so the check avoids calling it
            // on older devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                defaultFocusHighlightEnabled = false
            }

            webChromeClient = ConsoleLogChromeClient(0)
            val overScrolledCallback = WebViewHolder(this, Ref.BooleanRef())
            setOnOverScrolledCallback(overScrolledCallback)
            webViewClient = ErrorReportingWebViewClient(this)
            isHapticFeedbackEnabled = false
            // The load starts here; positioning waits for a PageRenderedEvent that carries this
            // same url.
            loadUrl(this@R2EpubPageFragment.href!!)
        }
        this.readyCallback?.invoke()
    }

    companion object {
        /**
         * The page for the resource at url, index in the reading order; bookId goes on to the web
         * view.
         */
        fun newInstance(bookId: String?, url: String, index: Int, listener: NavigatorListener): R2EpubPageFragment =
            R2EpubPageFragment().apply {
                // These keys are what the getters read back, with the reading-order index stored
                // as firstResourceIndex for scrollPosition and currentPage.
                arguments = Bundle().apply {
                    putString("url", url)
                    putInt("firstResourceIndex", index)
                    putString("bookId", bookId)
                }
                // The cast throws unless the listener passed in is an R2ActivityListener.
                this.listener = listener as R2ActivityListener
            }
    }
}
