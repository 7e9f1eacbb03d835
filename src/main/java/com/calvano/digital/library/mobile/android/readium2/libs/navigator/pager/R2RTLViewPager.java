/*
 * Mirrors page order for right-to-left layouts while callers keep using reading-order positions.
 * The superclass holds only the wrapping RtlPagerAdapter and wrapping listeners. getCurrentItem
 * and setCurrentItem translate between the reading-order index and the raw index the superclass
 * scrolls to, based on layoutDirection. That field changes in onRtlPropertiesChanged and travels
 * through SavedState.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.os.ParcelableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pager.RtlPageChangeListener;
import app.pager.RtlPagerAdapter;

import java.util.HashMap;

/**
 * A ViewPager whose pages run right to left when the layout direction is RTL: the adapter is wrapped
 * in an RtlPagerAdapter and page listeners in an RtlPageChangeListener, both mirroring positions.
 */
public class R2RTLViewPager extends ViewPager {
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    /**
     * Maps each caller's listener to the wrapper the superclass holds, so removal can find it.
     */
    private final HashMap<OnPageChangeListener, RtlPageChangeListener> pageChangeListeners = new HashMap<>();

    public R2RTLViewPager(Context context) {
        super(context);
    }

    public R2RTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The wrapping adapter, as the pager itself sees it (positions already mirrored). */
    public static PagerAdapter getAdapterForScroll(R2RTLViewPager pager) {
        return pager.wrappedAdapter();
    }

    public static PagerAdapter getAdapterForSelection(R2RTLViewPager pager) {
        return pager.wrappedAdapter();
    }

    private PagerAdapter wrappedAdapter() {
        return super.getAdapter();
    }

    public boolean isRtl() {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onRtlPropertiesChanged(int direction) {
        super.onRtlPropertiesChanged(direction);
        // Any value other than RTL counts as LTR.
        int newDirection = direction == View.LAYOUT_DIRECTION_RTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (newDirection != layoutDirection) {
            PagerAdapter adapter = super.getAdapter();
            // Read before layoutDirection changes, so it is the position under the old direction.
            // With 5 pages in LTR at item 3, switching to RTL and then calling setCurrentItem(3)
            // scrolls to raw 5 - 3 - 1 = 1, which is the same page.
            int position = adapter != null ? getCurrentItem() : 0;
            layoutDirection = newDirection;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                setCurrentItem(position);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter != null ? new RtlPagerAdapter(this, adapter) : null);
        // Position 0 is mirrored in RTL, so with 3 pages the pager opens at raw item 2.
        setCurrentItem(0);
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers get back the adapter they set; the static helpers reach the wrapper.
        return adapter instanceof RtlPagerAdapter ? ((RtlPagerAdapter) adapter).adapter : adapter;
    }

    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        PagerAdapter adapter = super.getAdapter();
        // Mirrors only in RTL with an adapter: with 4 pages, raw item 0 reports as position 3.
        return adapter != null && isRtl() ? adapter.getCount() - item - 1 : item;
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        PagerAdapter adapter = super.getAdapter();
        super.setCurrentItem(adapter != null && isRtl() ? adapter.getCount() - position - 1 : position, smoothScroll);
    }

    @Override
    public void setCurrentItem(int position) {
        PagerAdapter adapter = super.getAdapter();
        // Both setCurrentItem forms apply the same mapping, so a position read from getCurrentItem
        // and passed back lands on the same page.
        super.setCurrentItem(adapter != null && isRtl() ? adapter.getCount() - position - 1 : position);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        RtlPageChangeListener reversing = new RtlPageChangeListener(this, listener);
        pageChangeListeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        RtlPageChangeListener reversing = pageChangeListeners.remove(listener);
        // A listener never added here has no entry and is ignored.
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        // Drops the map entries too, so no wrappers outlive their registration.
        pageChangeListeners.clear();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), layoutDirection);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        // Set before the superclass restores its state, so isRtl already matches the saved
        // direction.
        layoutDirection = saved.layoutDirection;
        super.onRestoreInstanceState(saved.superState);
    }

    public static class SavedState implements Parcelable {
        @SuppressWarnings("unchecked")
        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        final Parcelable superState;
        final int layoutDirection;

        SavedState(Parcelable superState, int layoutDirection) {
            this.superState = superState;
            this.layoutDirection = layoutDirection;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            // Reads in the order writeToParcel writes; a null loader falls back to this class's
            // loader.
            this.superState = in.readParcelable(loader != null ? loader : getClass().getClassLoader());
            this.layoutDirection = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(superState, flags);
            out.writeInt(layoutDirection);
        }
    }
}
