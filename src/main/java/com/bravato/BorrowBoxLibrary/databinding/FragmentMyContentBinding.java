package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.catalog2.wishlist.util.LockableViewPager;
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Views of fragment_my_content (the My Loans / My Lists tabs); built by MyContentBindingInflater.
 * appBarLayout is the collapsing toolbar whose layout params are adjusted on tab changes.
 */
public final class FragmentMyContentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout appBarLayout;

  @NonNull
  public final WhiteLabelTabLayout tabLayout;

  @NonNull
  public final LockableViewPager viewPager;

  public FragmentMyContentBinding(@NonNull RelativeLayout rootView,
      @NonNull CollapsingToolbarLayout appBarLayout, @NonNull WhiteLabelTabLayout tabLayout,
      @NonNull LockableViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
