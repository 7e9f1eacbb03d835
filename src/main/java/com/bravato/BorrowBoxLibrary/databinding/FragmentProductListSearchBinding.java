/*
 * Binds one inflated search-result tab. bind finds the page-state flipper, the result recycler and
 * the included empty page under the given root, then wraps the empty page in its own binding. The
 * first view not found ends the search and is named in a NullPointerException; otherwise the root,
 * cast to FrameLayout, and the three views build the binding.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_product_list_search (one search result tab): the list in a flipper whose
 * children follow PageState; emptyPageNoButton is the included no-results page.
 */
public final class FragmentProductListSearchBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewFlipper moreFromProductListViewFlipper;

  @NonNull
  public final MultiLinearRecyclerView mainRecyclerView;

  @NonNull
  public final EmptyPageBinding emptyPageNoButton;

  public FragmentProductListSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ViewFlipper moreFromProductListViewFlipper,
      @NonNull MultiLinearRecyclerView mainRecyclerView,
      @NonNull EmptyPageBinding emptyPageNoButton) {
    this.rootView = rootView;
    this.moreFromProductListViewFlipper = moreFromProductListViewFlipper;
    this.mainRecyclerView = mainRecyclerView;
    this.emptyPageNoButton = emptyPageNoButton;
  }

  @NonNull
  public static FragmentProductListSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; for example, if the recycler is absent, id is left at
    // mainRecyclerView when the block breaks.
    missingId: {
      id = R.id.moreFromProductListViewFlipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }
      id = R.id.mainRecyclerView;
      MultiLinearRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.emptyPageNoButton;
      // Fetched as a plain View because it is the root of an included layout; that layout's own
      // views are looked up by EmptyPageBinding.bind, not by this method.
      View emptyPage = ViewBindings.findChildViewById(rootView, id);
      if (emptyPage == null) {
        break missingId;
      }
      return new FragmentProductListSearchBinding((FrameLayout) rootView, flipper, recyclerView,
          EmptyPageBinding.bind(emptyPage));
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
