/*
 * Holds the views of one simple product card (cover, its bounding box, six text lines and a debug
 * text), all passed in by its caller.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;

/**
 * Views of list_simple_product_item (a simple card: cover and up to six text lines). The root is
 * also the clickable card layout. Built by MultiLinearRecyclerViewAdapter.
 */
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView debugInfo;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView fifthLineText;

  @NonNull
  public final TextView firstLineText;

  @NonNull
  public final TextView fourthLineText;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final ConstraintLayout imageBoundingBox;

  @NonNull
  public final TextView secondLineText;

  @NonNull
  public final TextView sixthLineText;

  @NonNull
  public final TextView thirdLineText;

  /**
   * Parameters do not follow line order (fifth before first, sixth before third), and most share
   * the TextView type, so a caller that swaps two still compiles but fills the wrong lines.
   */
  public ItemRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView debugInfo,
      @NonNull RelativeLayout cardLayout, @NonNull TextView fifthLineText,
      @NonNull TextView firstLineText, @NonNull TextView fourthLineText,
      @NonNull CoverView coverView, @NonNull ConstraintLayout imageBoundingBox,
      @NonNull TextView secondLineText, @NonNull TextView sixthLineText,
      @NonNull TextView thirdLineText) {
    this.rootView = rootView;
    this.debugInfo = debugInfo;
    this.cardLayout = cardLayout;
    this.fifthLineText = fifthLineText;
    this.firstLineText = firstLineText;
    this.fourthLineText = fourthLineText;
    this.coverView = coverView;
    this.imageBoundingBox = imageBoundingBox;
    this.secondLineText = secondLineText;
    this.sixthLineText = sixthLineText;
    this.thirdLineText = thirdLineText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns rootView, not cardLayout, even though both are RelativeLayouts.
    return rootView;
  }
}
