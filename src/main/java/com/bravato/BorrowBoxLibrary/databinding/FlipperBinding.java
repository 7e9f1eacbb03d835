/*
 * Holds a ViewFlipper root together with its title text, an inner content flipper and an included
 * MultiVariantBinding. The constructor only stores what it is given and getRoot returns the outer
 * flipper, so the caller must find and pass every view.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlipperBinding implements ViewBinding {
  @NonNull
  public final ViewFlipper rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final MultiVariantBinding includedContent;

  public FlipperBinding(@NonNull ViewFlipper rootView, @NonNull TextView titleView,
      @NonNull ViewFlipper contentFlipper, @NonNull MultiVariantBinding includedContent) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentFlipper = contentFlipper;
    this.includedContent = includedContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
