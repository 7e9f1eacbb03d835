/*
 * Shows a website, raw HTML or an image in a WebView overlay inside the EPUB reader. onViewCreated
 * reads the arguments into fields and sets up the toolbar title, menu and optional reader theme.
 * The first onResume then configures the WebView and loads the content by type, and onDestroy
 * tears it down. Because the lateinit fields are set in onViewCreated, they must be assigned
 * before onResume reads them. Toolbar and options menu clicks share onOptionsItemSelected, which
 * dismisses the overlay when the host is an EpubActivity.
 */
package app.content

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.context.AppContext
import app.geofence.AppContextUtils
import app.geofence.ViewHelpers
import app.language.ProgressChromeClient
import app.ui2.TouchDispatcher
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.bravato.BorrowBoxLibrary.R

class ExternalResourceFragment : Fragment() {

    /**
     * Holds a URL, HTML text or image source, depending on resourceType; it is empty when the
     * argument is missing.
     */
    lateinit var data: String

    lateinit var productId: String

    /**
     * Decides how onResume loads data and which title and menu items onViewCreated shows.
     */
    private lateinit var resourceType: ContentType2

    /**
     * Set in onCreateView; every later lookup of a child view goes through it.
     */
    lateinit var root: ViewGroup

    /**
     * Set up in the first onResume only; the isInitialized checks guard both setup and teardown.
     */
    private lateinit var webview: WebView

    private var useReaderTheme = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives menu callbacks from the host.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_external_resource, container, false)
        root = view as ViewGroup
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A WebView is torn down only if onResume set it up, and it is removed from the hierarchy
        // before destroy is called.
        if (::webview.isInitialized) {
            root.removeView(webview)
            webview?.destroy()
        }
    }

    override fun onResume() {
        super.onResume()

        // Setup runs once per fragment instance, so later resumes keep the loaded page instead of
        // reloading it.
        if (!::webview.isInitialized) {
            val view = root.findViewById<View>(R.id.webview)
            webview = view as WebView

            webview?.webViewClient = ExternalResourceWebViewClient(this)
            webview?.webChromeClient = ProgressChromeClient(this, 1)

            webview?.settings?.javaScriptEnabled = true
            webview?.settings?.domStorageEnabled = true
            webview?.settings?.setSupportZoom(true)
            webview?.settings?.builtInZoomControls = true
            webview?.settings?.displayZoomControls = false
            webview?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // resumeTimers acts on the timers of every WebView in the process, not just this one.
            webview?.resumeTimers()

            // ContentType2 values other than these three leave the WebView empty.
            when (resourceType) {
                ContentType2.WEBSITE -> {
                    webview?.loadUrl(data)
                }
                ContentType2.RAW_HTML -> {
                    // Relative links and resources in the HTML resolve against this base URL.
                    webview?.loadDataWithBaseURL("http://127.0.0.1/", data, "text/html", "utf-8", null)
                }
                ContentType2.IMAGE -> {
                    // Touches on the image go through TouchDispatcher to a GestureDetector backed
                    // by ImageGestureListener.
                    val gestureDetector =
                        GestureDetector(
                            requireContext(),
                            ImageGestureListener(this)
                        )
                    webview?.let { nnWebView -> nnWebView.setOnTouchListener(TouchDispatcher(gestureDetector, 1)) }

                    // The image source is escaped before it is placed into the HTML attribute
                    val imageUrl = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body><center><img src='${TextUtils.htmlEncode(data)}'/></center></body></html>"
                    // The CSS only shrinks the image, never enlarges it, and keeps its aspect
                    // ratio: a 2000-pixel-wide image in a 1080-pixel-wide view is shown 1080
                    // pixels wide. With a null base URL, the page has no origin for relative
                    // sources.
                    webview?.loadDataWithBaseURL(null, imageUrl, "text/html", "utf-8", null)
                }
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing keys fall back to defaults (empty data, WEBSITE, no theme). valueOf throws if
        // the stored type name is not a ContentType2 constant. Without arguments, data and
        // resourceType stay unset and later reads throw.
        val external_link_trail = this.arguments
        if (external_link_trail != null) {
            data = external_link_trail.getString("externalLinkExtra", "")
            productId = external_link_trail.getString("productId", "n/a")
            resourceType = ContentType2.valueOf(external_link_trail.getString("resourceTypeExtra", "WEBSITE"))
            useReaderTheme = external_link_trail.getBoolean("useReaderThemeExtra", false)
        }

        // The title, up button and menu are configured only when the layout contains this toolbar.
        var toolbar = root.findViewById<Toolbar>(R.id.externalLinkToolbar)
        if (toolbar != null) {
            val titleView = root.findViewById<TextView>(R.id.title)
            if (titleView != null) {
                // RAW_HTML, IMAGE and WEBSITE each get their own title string; any other type gets
                // an empty title.
                titleView.text = when (resourceType) {
                    ContentType2.RAW_HTML -> AppContext.getString2(R.string.epub_link_internet)
                    ContentType2.IMAGE -> AppContext.getString2(R.string.epub_link_image)
                    ContentType2.WEBSITE -> AppContext.getString2(R.string.epub_link_website)
                    else -> ""
                }
            }

            val upButton = root.findViewById<ImageButton>(R.id.upButton)
            if (upButton != null) {
                upButton.setOnClickListener { (activity as? EpubActivity)?.dismissExternalLinkOverlay() }
            }

            toolbar.inflateMenu(R.menu.external_resource_activity_menu)

            val openInBrowserItem = toolbar.menu.findItem(R.id.action_open_in_browser)
            // Open in browser stays visible only for WEBSITE.
            if (resourceType !== ContentType2.WEBSITE && openInBrowserItem != null) {
                openInBrowserItem.isVisible = false
            }

            // Toolbar clicks reuse onOptionsItemSelected, so both menu paths behave the same.
            toolbar?.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        }

        // The theme is applied to each view that ViewHelpers.wrapView yields for root.
        if (useReaderTheme) {
            for (v in ViewHelpers.wrapView(root)) {
                ReaderThemer.applyReaderTheme(v)
            }
        }
    }

    /**
     * Both handled items dismiss the overlay only when hosted by an EpubActivity. The method
     * returns true for every item, including unhandled ones.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val activity = this.getActivity()
                if (activity is EpubActivity) {
                    activity.dismissExternalLinkOverlay()
                }
            }
            R.id.action_open_in_browser -> {
                // The data string is parsed as a URI, which is meaningful only for WEBSITE, the
                // only type that shows this item.
                AppContextUtils.openInBrowser(this.requireContext(), Uri.parse(data))
                val activity = this.getActivity()
                if (activity is EpubActivity) {
                    activity.dismissExternalLinkOverlay()
                }
            }
        }

        return true
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
