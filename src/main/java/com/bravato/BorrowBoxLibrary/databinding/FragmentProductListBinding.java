/*
 * Binds an already inflated fragment_product_list view. bind looks up the toolbar, the
 * availability check box, the page-state flipper and the recycler inside the given root, in that
 * order. If all four exist, they and the root, cast to LinearLayout, go into the constructor; the
 * first absent one ends the search, and its resource name is thrown in a NullPointerException.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_product_list: toolbar, "available now" filter, and the list in a flipper whose
 * children follow PageState.
 */
public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WhiteLabelToolbar productListFragmentToolbar;

  @NonNull
  public final CheckBox availabilityFilterCheckBox;

  @NonNull
  public final ViewFlipper moreFromProductListViewFlipper;

  @NonNull
  public final MultiLinearRecyclerView mainRecyclerView;

  public FragmentProductListBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteLabelToolbar productListFragmentToolbar,
      @NonNull CheckBox availabilityFilterCheckBox,
      @NonNull ViewFlipper moreFromProductListViewFlipper,
      @NonNull MultiLinearRecyclerView mainRecyclerView) {
    this.rootView = rootView;
    this.productListFragmentToolbar = productListFragmentToolbar;
    this.availabilityFilterCheckBox = availabilityFilterCheckBox;
    this.moreFromProductListViewFlipper = moreFromProductListViewFlipper;
    this.mainRecyclerView = mainRecyclerView;
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being sought, so a break leaves it naming the first absent view; for
    // example, a layout without the check box throws for availabilityFilterCheckBox even if the
    // flipper is absent too.
    missingId: {
      id = R.id.productListFragmentToolbar;
      WhiteLabelToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.availabilityFilterCheckBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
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
      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException here.
      return new FragmentProductListBinding((LinearLayout) rootView, toolbar, checkBox, flipper,
          recyclerView);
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
