/*
 * Wraps a page-change listener so that, when the R2RTLViewPager is right-to-left, positions are
 * mirrored before they reach it and scroll offsets are measured from the other side. In
 * left-to-right mode, or when no adapter is set, each call passes through unchanged, and
 * scroll-state changes always do.
 */
package app.pager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2RTLViewPager;

/**
 * Reports page positions in reverse order when the pager is right-to-left.
 */
public final class RtlPageChangeListener implements ViewPager.OnPageChangeListener {
    public final R2RTLViewPager viewPager;
    public final ViewPager.OnPageChangeListener listener;

    public RtlPageChangeListener(R2RTLViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int index = position;
        float offsetPx = positionOffset;
        int offsetPercent = positionOffsetPixels;

        R2RTLViewPager pager = viewPager;
        int width = pager.getWidth();
        PagerAdapter adapter = R2RTLViewPager.getAdapterForScroll(pager);
        if (pager.isRtl() && adapter != null) {
            int count = adapter.getCount();
            float pageWidthFactor = adapter.getPageWidth(index);
            // remaining scroll distance past the current page
            int fullWidth = (int) (width * (1 - pageWidthFactor));
            fullWidth += offsetPercent;
            while (index < count && fullWidth > 0) {
                //subtract the width of the next page from fullWidth
                float nextPageWidth = adapter.getPageWidth(index + 1);
                fullWidth -= (int) (nextPageWidth * width);
                index++;
            }
            // Mirrors the index once the walk has passed the scrolled distance.
            index = count - index - 1;
            offsetPercent = -fullWidth;
            offsetPx = offsetPercent / (adapter.getPageWidth(index) * width);
        }
        listener.onPageScrolled(index, offsetPx, offsetPercent);
    }

    @Override
    public void onPageSelected(int position) {
        int rtlIndex = position;
        R2RTLViewPager pager = viewPager;
        PagerAdapter adapter = R2RTLViewPager.getAdapterForSelection(pager);
        if (pager.isRtl() && adapter != null) {
            // Example: with five pages, selected position 0 is reported as 4, and 4 as 0.
            rtlIndex = adapter.getCount() - position - 1;
        }
        listener.onPageSelected(rtlIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }
}
