/*
 * Binds one inflated wish-list tab by finding, under the given root, its view animator, the list's
 * refresh layout, the empty page's refresh layout and the recycler. Each is required. The first
 * one missing stops the search and is reported by resource name in a NullPointerException, and
 * only a full set reaches the constructor.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_reading_list (one wish-list tab). viewAnimator shows the PageState child:
 * loading, the list, or the empty page; both the list and the empty page can be pulled to refresh.
 */
public final class FragmentReadingListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewAnimator viewAnimator;

  /**
   * Wraps the list; emptyRefreshLayout is found under a different id and is a separate view, so a
   * refresh listener or spinner state set on one does not apply to the other.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SwipeRefreshLayout emptyRefreshLayout;

  @NonNull
  public final MultiLinearRecyclerView recyclerView;

  public FragmentReadingListBinding(@NonNull FrameLayout rootView,
      @NonNull ViewAnimator viewAnimator, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SwipeRefreshLayout emptyRefreshLayout, @NonNull MultiLinearRecyclerView recyclerView) {
    this.rootView = rootView;
    this.viewAnimator = viewAnimator;
    this.refreshLayout = refreshLayout;
    this.emptyRefreshLayout = emptyRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentReadingListBinding bind(@NonNull View rootView) {
    int id;
    // The order decides the reported id: with both refresh layouts missing, the break comes at
    // wishlistRefreshLayout.
    missingId: {
      id = R.id.wishlistViewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }
      id = R.id.wishlistRefreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.wishlistEmptyRefreshLayout;
      SwipeRefreshLayout emptyRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyRefreshLayout == null) {
        break missingId;
      }
      id = R.id.wishlistRecyclerView;
      MultiLinearRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so any other root type throws ClassCastException here.
      return new FragmentReadingListBinding((FrameLayout) rootView, viewAnimator, refreshLayout,
          emptyRefreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
