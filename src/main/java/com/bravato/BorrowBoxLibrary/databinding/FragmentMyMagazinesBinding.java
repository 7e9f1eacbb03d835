/*
 * Inflates fragment_my_magazines and gathers five child views in a fixed order (animator, refresh
 * layout, recycler, cover, cover layout), stopping at the first one the layout lacks. The views
 * found go straight into the constructor. A gap raises a NullPointerException carrying that view's
 * resource name, so a binding is returned only with all five views.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

/**
 * Views of fragment_my_magazines: the latest issue's cover above the list of borrowed issues.
 * animator shows the loading, content or retry child.
 */
public final class FragmentMyMagazinesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewAnimator animator;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MultiLinearRecyclerView recycler;

  @NonNull
  public final CoverView cover;

  /**
   * Typed as plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View coverLayout;

  public FragmentMyMagazinesBinding(@NonNull FrameLayout rootView, @NonNull ViewAnimator animator,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MultiLinearRecyclerView recycler,
      @NonNull CoverView cover, @NonNull View coverLayout) {
    this.rootView = rootView;
    this.animator = animator;
    this.swipeRefresh = swipeRefresh;
    this.recycler = recycler;
    this.cover = cover;
    this.coverLayout = coverLayout;
  }

  @NonNull
  public static FragmentMyMagazinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate does not attach the view, but parent is still used to resolve the root's
    // layout params; addView below attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_magazines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    // The lookup order sets which id the error names: if both the cover and the cover layout are
    // missing, id still holds myMagazinesCover when the block is left.
    missingId: {
      id = R.id.myMagazinesAnimator;
      ViewAnimator animator = ViewBindings.findChildViewById(root, id);
      if (animator == null) {
        break missingId;
      }
      id = R.id.myMagazinesRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(root, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      id = R.id.myMagazinesRecycler;
      MultiLinearRecyclerView recycler = ViewBindings.findChildViewById(root, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.myMagazinesCover;
      CoverView cover = ViewBindings.findChildViewById(root, id);
      if (cover == null) {
        break missingId;
      }
      id = R.id.myMagazinesCoverLayout;
      View coverLayout = ViewBindings.findChildViewById(root, id);
      if (coverLayout == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so a layout with another root type fails here with
      // ClassCastException rather than the missing-view error.
      return new FragmentMyMagazinesBinding((FrameLayout) root, animator, swipeRefresh, recycler,
          cover, coverLayout);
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
