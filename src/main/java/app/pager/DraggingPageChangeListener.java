/*
 * Follows a user drag on an R2ViewPager through its scroll states and records it in flags stored
 * on the pager. A drag start sets startedDragging and clears pageChanged, and a page selected
 * during the drag sets pageChanged. If the drag settles back without a page change, the listener
 * marks settling, posts a loading event and restores the web view's horizontal scroll to where the
 * touch began; the next state change posts the matching end event.
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

import app.navigation3.OnLoadingChapterEvent;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager;

/**
 * Tracks dragging and settling of the pager.
 */
public final class DraggingPageChangeListener implements ViewPager.OnPageChangeListener {
    public final R2ViewPager pager;

    public DraggingPageChangeListener(R2ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Page selections outside a drag leave the flags untouched.
        if (pager.getStartedDragging()) {
            pager.setPageChanged(true);
        }
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
        R2ViewPager pager = this.pager;

        //Start dragging
        if (state == ViewPager.SCROLL_STATE_DRAGGING && !pager.getStartedDragging()) {
            pager.setStartedDragging(true);
            pager.setPageChanged(false);
        }

        //Drag released without a page change
        if (state == ViewPager.SCROLL_STATE_SETTLING && pager.getStartedDragging() && !pager.getPageChanged()) {
            pager.setStartedDragging(false);
            pager.setStartedSettling(true);

            // Announce that settling started
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnLoadingChapterEvent(hashCode() + "", true));

            ReaderFragmentApi fragment = pager.getCurrentFragment();
            if (fragment != null) {
                R2WebView webView = fragment.getFragmentWebView();
                if (webView != null) {
                    // Negative values are skipped; zero and above are applied as the new scrollX.
                    int xToScrollAt = webView.scrollXAtTouchDown;
                    if (xToScrollAt >= 0)
                        webView.setScrollX(xToScrollAt); // Set scroll position to where user touched the screen
                }
            }

            // Returning here leaves the pager's stored scroll state unchanged for this settling
            // transition.
            return;
        }

        // Start and end events both use this listener's hashCode as their id, so they pair up.
        if (pager.getStartedSettling()) {
            // Announce that settling ended
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnLoadingChapterEvent(hashCode() + "", false));
            pager.setStartedSettling(false);
        }


        //Update scroll state
        pager.setScrollState(state);
    }
}
