/*
 * Holds the views of the My Loans tab: the constraint-layout root, the loans list, its
 * pull-to-refresh wrapper and a flipper between page states. The class has no inflate or bind
 * method, so its caller must find every view and pass it in.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_my_loans; built by FragmentMyLoansBindingInflater.
 */
public final class FragmentMyLoansBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MultiLinearRecyclerView loansRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Arguments are stored as given; nothing here checks them against the layout.
   */
  public FragmentMyLoansBinding(@NonNull ConstraintLayout rootView,
      @NonNull MultiLinearRecyclerView loansRecycler, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.loansRecycler = loansRecycler;
    this.swipeRefresh = swipeRefresh;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
