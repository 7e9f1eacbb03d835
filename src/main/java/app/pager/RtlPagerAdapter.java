/*
 * Presents a wrapped PagerAdapter to an R2RTLViewPager, reversing page order whenever the pager
 * reports RTL. Every position-bearing call maps position p to count - p - 1 before delegating.
 * Count, saved state, update brackets, view matching and observer registration pass straight
 * through. The constructor registers an observer on the inner adapter and gives it this wrapper.
 * superNotifyDataSetChanged, reached through the static helper, runs the base-class notification
 * for the wrapper itself.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2RTLViewPager;

// PagerAdapter wrapper to support RTL swipe orientation

public final class RtlPagerAdapter extends PagerAdapter {

  public final R2RTLViewPager pager;
  public final PagerAdapter adapter;

  public RtlPagerAdapter(R2RTLViewPager pager, PagerAdapter adapter) {
    super();
    this.pager = pager;
    this.adapter = adapter;

    // Observer to propagate notifications through the wrapper
    adapter.registerDataSetObserver(new ReaderDataSetObserver(this));
  }

  /**
   * Lets the observer notify the wrapper's own observers.
   */
  public static void notifyWrapperDataSetChanged(RtlPagerAdapter wrapper) {
    wrapper.superNotifyDataSetChanged();
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // With 5 pages in RTL, wrapper position 0 maps to inner 4 and 4 maps to 0. The mapping is its
    // own inverse, so getCount needs no change.
    adapter.destroyItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position, object);
  }

  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    adapter.finishUpdate(container);
  }

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    int position = adapter.getItemPosition(object);
    if (pager.isRtl()) {
      // Concrete indices are mirrored like any position. Both POSITION_UNCHANGED and POSITION_NONE
      // become POSITION_NONE, so in RTL mode every existing page is reported as removed after a
      // data change.
      if (position != POSITION_UNCHANGED && position != POSITION_NONE) {
        position = adapter.getCount() - position - 1;
      } else {
        position = POSITION_NONE;
      }
    }
    return position;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return adapter.getPageTitle(pager.isRtl() ? adapter.getCount() - position - 1 : position);
  }

  @Override
  public float getPageWidth(int position) {
    return adapter.getPageWidth(pager.isRtl() ? adapter.getCount() - position - 1 : position);
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    return adapter.instantiateItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Matching views to objects involves no index, so no mirroring is needed.
    return adapter.isViewFromObject(view, object);
  }

  @Override
  public void notifyDataSetChanged() {
    // Change notices go to the inner adapter, where the constructor's observer is registered.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void registerDataSetObserver(@NonNull DataSetObserver observer) {
    // Observers added here live on the inner adapter, not on the wrapper.
    adapter.registerDataSetObserver(observer);
  }

  @Override
  public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    adapter.restoreState(state, loader);
  }

  @Nullable
  @Override
  public Parcelable saveState() {
    return adapter.saveState();
  }

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    adapter.setPrimaryItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position, object);
  }

  @Override
  public void startUpdate(@NonNull ViewGroup container) {
    adapter.startUpdate(container);
  }

  @Override
  public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
    adapter.unregisterDataSetObserver(observer);
  }

  /**
   * These View-typed overloads are PagerAdapter's deprecated variants; they mirror positions the
   * same way as the ViewGroup ones.
   */
  @Override
  public void finishUpdate(@NonNull View container) {
    adapter.finishUpdate(container);
  }

  @Override
  public void startUpdate(@NonNull View container) {
    adapter.startUpdate(container);
  }

  @Override
  public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
    adapter.destroyItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position, object);
  }

  @Override
  public Object instantiateItem(@NonNull View container, int position) {
    return adapter.instantiateItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position);
  }

  @Override
  public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
    adapter.setPrimaryItem(container, pager.isRtl() ? adapter.getCount() - position - 1 : position, object);
  }

  /**
   * Notifies this wrapper's own observers, bypassing the wrapped adapter.
   */
  private void superNotifyDataSetChanged() {
    // Calls PagerAdapter's own implementation, skipping this class's override that would forward
    // to the inner adapter.
    super.notifyDataSetChanged();
  }
}
