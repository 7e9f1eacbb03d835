/*
 * Holds the three views of the more-from screen in final fields: a RelativeLayout root, a list and
 * a ViewFlipper. The constructor stores each view once, and there are no alias fields.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_more_from; built by MoreFromBindingInflater. getRoot returns rootView.
 */
public final class FragmentMoreFromBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MultiLinearRecyclerView moreFromContentList;

  @NonNull
  public final ViewFlipper moreFromFragmentViewFlipper;

  public FragmentMoreFromBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiLinearRecyclerView moreFromContentList,
      @NonNull ViewFlipper moreFromFragmentViewFlipper) {
    this.rootView = rootView;
    this.moreFromContentList = moreFromContentList;
    this.moreFromFragmentViewFlipper = moreFromFragmentViewFlipper;
  }

  /**
   * Declared to return View, unlike the other bindings; read rootView directly to get the
   * RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
