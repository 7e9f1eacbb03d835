/*
 * Typed holder for a list item: a ConstraintLayout root with a linear container, title and
 * subtitle texts, a cover image and an inner ConstraintLayout, returned through getRoot.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  public ListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearContainer, @NonNull TextView titleText,
      @NonNull ImageView coverImage, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Second constructor that sets the same fields from a different parameter order. Java picks
   * between the two by the type sequence of the arguments, and both build identical objects from
   * the same views. titleText and subtitleText are both TextView, so swapping those two arguments
   * compiles and binds each view to the other's field.
   */
  public ListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull LinearLayout linearContainer,
      @NonNull TextView subtitleText, @NonNull ImageView coverImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.linearContainer = linearContainer;
    this.subtitleText = subtitleText;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
  }

}
