/*
 * Inflates fragment_my_lists and holds its root LinearLayout, the format tab strip and the pager
 * beneath it. inflate looks up the tab layout, then the pager, and builds the binding only when
 * both exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;

/**
 * Views of fragment_my_lists: one wish-list tab per format above their pager.
 */
public final class FragmentMyListsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WhiteLabelTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  public FragmentMyListsBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteLabelTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMyListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes become LayoutParams for that parent, while
    // false leaves attaching to the caller's flag; parent must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_my_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was seeking, so
    // the message names that view; for example, a missing pager leaves id at myListsViewPager.
    missingId: {
      id = R.id.contentTypeTabLayout;
      WhiteLabelTabLayout tabLayout = ViewBindings.findChildViewById(root, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.myListsViewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(root, id);
      if (viewPager == null) {
        break missingId;
      }
      return new FragmentMyListsBinding((LinearLayout) root, tabLayout, viewPager);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
