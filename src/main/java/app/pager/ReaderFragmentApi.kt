package app.pager

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView

/**
 * Lists and the load callback are raw types; callers cast elements and results themselves.
 */
interface ReaderFragmentApi {
    val loadCallback: Function0<*>?

    val currentWebView: R2WebView?

    val bookId: String?

    /** The fragment's resource web views (named so it does not clash with Fragment.getResources). */
    val webViews: List<*>?

    val isFixedLayout: Boolean

    val isAttached: Boolean

    val pageList: List<*>?

    val fragmentWebView: R2WebView?

    val href: String?

    val currentPage: Int

    val nextWebView: R2WebView?

    val scrollPosition: Int

    val href2: String?

    val spreadPages: List<*>?

    val pageCount: Int
}
