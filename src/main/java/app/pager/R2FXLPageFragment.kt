package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.reader.NavigatorListener
import app.reader2.EpubSession
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2ActivityListener
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout
import org.greenrobot.eventbus.EventBus
import settings.FxlFragmentCreatedEvent

/**
 * One page of a fixed-layout book in the reader's pager: the resource at "firstUrl", and beside
 * it the one at "secondUrl" when the page is a two-page spread. Both sit in an R2FXLLayout so
 * the reader can zoom and pan them.
 */
class R2FXLPageFragment : BaseHiltFragment(), ReaderFragmentApi {

    lateinit var epubSession: EpubSession
    lateinit var r2FXLLayout: R2FXLLayout
    lateinit var webViewLeft: R2WebView
    lateinit var webViewRight: R2WebView

    var activityListener: NavigatorListener? = null

    /**
     * Run once the page's web views are set up, so the pager can act on its neighbours.
     */
    var readyCallback: (() -> Unit)? = null

    val firstUrl: String?
        get() = requireArguments().getString("firstUrl")

    val secondUrl: String?
        get() = requireArguments().getString("secondUrl")

    override val loadCallback: (() -> Unit)?
        get() = readyCallback

    override val bookId: String?
        get() = requireArguments().getString("bookId")

    /**
     * The page's web views: the left one, and the right one of a spread.
     */
    override val webViews: List<R2WebView>
        get() = if (!::webViewLeft.isInitialized) emptyList()
        else if (secondUrl == null) listOf(webViewLeft) else listOf(webViewLeft, webViewRight)

    override val isFixedLayout: Boolean
        get() = true

    override val isAttached: Boolean
        get() = webViews.isNotEmpty() && webViews.all { it.pageLoaded }

    override val currentWebView: R2WebView?
        get() = webViews.firstOrNull()

    override val fragmentWebView: R2WebView?
        get() = webViews.firstOrNull()

    override val nextWebView: R2WebView?
        get() = webViews.getOrNull(1)

    override val href: String?
        get() = firstUrl

    override val href2: String?
        get() = secondUrl

    override val currentPage: Int
        get() = requireArguments().getInt("firstResourceIndex", -1)

    override val scrollPosition: Int
        get() = currentPage

    override val pageCount: Int
        get() = webViews.size

    override val pageList: List<Int>
        get() = webViews.map { it.position }

    override val spreadPages: List<String?>
        get() = listOfNotNull(firstUrl, secondUrl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_fxl_page, container, false)
        r2FXLLayout = view.findViewById(R.id.r2FXLLayout)
        webViewLeft = view.findViewById(R.id.firstWebView)
        webViewRight = view.findViewById(R.id.secondWebView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        resolveSecondUrl(arguments)
        setUpWebView(webViewLeft, firstUrl, arguments.getInt("firstResourceIndex", -1))
        val second = secondUrl
        if (second == null) {
            webViewRight.visibility = View.GONE
        } else {
            setUpWebView(webViewRight, second, arguments.getInt("secondResourceIndex", -1))
        }
        readyCallback?.invoke()
        EventBus.getDefault().post(FxlFragmentCreatedEvent())
    }

    /**
     * The right page of a spread is served beside the left one: its URL is the left page's URL
     * with the right resource's href in place of the left one's.
     */
    private fun resolveSecondUrl(arguments: Bundle) {
        if (arguments.getString("secondUrl") != null) return
        val first = arguments.getInt("firstResourceIndex", -1)
        val second = arguments.getInt("secondResourceIndex", -1)
        val url = arguments.getString("firstUrl") ?: return
        if (first < 0 || second < 0) return
        val readingOrder = epubSession.publication.readingOrder
        val leftHref = readingOrder.getOrNull(first)?.href ?: return
        val rightHref = readingOrder.getOrNull(second)?.href ?: return
        arguments.putString("secondUrl", url.removeSuffix(leftHref) + rightHref)
    }

    private fun setUpWebView(webView: R2WebView, url: String?, index: Int) {
        // The host must be an AppCompatActivity and an R2ActivityListener, as for reflowable
        // pages.
        webView.activity = activity as AppCompatActivity
        webView.listener = activity as R2ActivityListener
        webView.bookId = requireArguments().getString("bookId", null)
        webView.position = index
        webView.resourceUrl = url
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(false)
        webView.settings.builtInZoomControls = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.addJavascriptInterface(webView, "Android")
        if (url != null) {
            webView.webViewClient = ResourceWebViewClient(this, url)
            webView.loadUrl(url)
        }
    }

    /**
     * A page of this fragment finished rendering: it is shown unzoomed and the page is marked
     * loaded.
     */
    fun onPageCompletelyRendered(event: PageRenderedEvent) {
        val view = when (event.url) {
            firstUrl -> webViewLeft
            secondUrl -> webViewRight
            else -> return
        }
        view.pageLoaded = true
        if (r2FXLLayout.scale != 1.0f) r2FXLLayout.zoomTo(1.0f)
    }

    override fun onDestroyView() {
        webViewLeft.destroy()
        webViewRight.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * One page of the pager: the resource at index, or the spread of index (left) and offset
         * (right) when offset is a reading-order index.
         */
        @JvmStatic
        fun newInstance(
            bookId: String?,
            index: Int,
            href: String?,
            offset: Int,
            title: String?,
            selected: Boolean,
            activityListener: NavigatorListener
        ): R2FXLPageFragment {
            val fragment = R2FXLPageFragment()
            // A spread whose left side is empty (-1) shows only its right page, at href.
            fragment.arguments = bundleOf(
                "bookId" to bookId,
                "firstResourceIndex" to if (index < 0) offset else index,
                "secondResourceIndex" to if (index < 0) -1 else offset,
                "firstUrl" to href,
                "title" to title,
                "selected" to selected
            )
            fragment.activityListener = activityListener
            return fragment
        }
    }
}
