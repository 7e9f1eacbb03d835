/*
 * Holds the search screen's views: the search field, the availability check box and the bar around
 * it, and the tab strip above the result pager. The class does no lookup of its own; inflate hands
 * all the work to SearchBindingInflater, which returns the finished binding.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.SearchBindingInflater;

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;

/**
 * Views of fragment_search: the search field, the "available now" filter and one result tab per
 * format. Built by SearchBindingInflater.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RelativeLayout availabilityBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final WhiteLabelTabLayout tabLayout;

  /**
   * Parameters are stored unchecked; availabilityBar and rootView share the RelativeLayout type,
   * so a swapped argument would still compile.
   */
  public FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull RelativeLayout availabilityBar, @NonNull SearchView searchView,
      @NonNull ViewPager viewPager, @NonNull WhiteLabelTabLayout tabLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.availabilityBar = availabilityBar;
    this.searchView = searchView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater, parent and attach flag are passed through unchanged, so any precondition on
    // them, and any failure to find a view, comes from SearchBindingInflater.
    return SearchBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
