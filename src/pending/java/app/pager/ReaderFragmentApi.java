package app.pager;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Lists and the load callback are raw types; callers cast elements and results themselves.
 */
public interface ReaderFragmentApi {
    Function0 getLoadCallback();

    R2WebView getCurrentWebView();

    String getBookId();

    List getResources();

    boolean isFixedLayout();

    boolean isAttached();

    List getPageList();

    R2WebView getFragmentWebView();

    String getHref();

    int getCurrentPage();

    R2WebView getNextWebView();

    int getScrollPosition();

    String getHref2();

    List getSpreadPages();

    int getPageCount();
}
