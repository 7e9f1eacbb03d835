/*
 * Binds the slider image item layout and reuses the same fields for two RelativeLayout-rooted
 * shapes. inflate checks seven children and builds variant 4, with the inflated ConstraintLayout
 * as both rootView and constraintLayout. The two typed constructors build variants 2 and 3, which
 * keep their root in debugInfo instead. getRoot reads variant to decide whether the root comes
 * from rootView through getConstraintLayout or from debugInfo.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar;
import com.bravato.BorrowBoxLibrary.R;

public final class SliderImageItemBinding implements ViewBinding {
  /**
   * 0, 1 and 4 take the root from rootView; 2 and 3 take it from debugInfo. inflate sets 4.
   */
  public final int variant;

  // Root view for variants 2 and 3
  public final View debugInfo;

  // Root view for variants 0, 1 and 4
  public final View rootView;

  public final View authorTxt;

  public final Object imageViewBoundingBox;

  public final Object loanStatusTxt;

  public final View productItemImageView;

  public final View constraintLayout;

  public final View titleTxt;

  /**
   * Not final because only the general constructor assigns it; the variant 2 and 3 constructors
   * leave it null.
   */
  public Object txtHolder;

  /**
   * General constructor: the root must be a ConstraintLayout, and debugInfo is stored here as an
   * ordinary child view rather than as the root.
   */
  public SliderImageItemBinding(ConstraintLayout rootView, View authorTxt, View debugInfo,
      Object imageViewBoundingBox, Object loanStatusTxt, View productItemImageView, ViewGroup constraintLayout,
      View titleTxt, Object txtHolder, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.authorTxt = authorTxt;
    this.debugInfo = debugInfo;
    this.imageViewBoundingBox = imageViewBoundingBox;
    this.loanStatusTxt = loanStatusTxt;
    this.productItemImageView = productItemImageView;
    this.constraintLayout = constraintLayout;
    this.titleTxt = titleTxt;
    this.txtHolder = txtHolder;
  }

  /**
   * Inflates without attaching, then looks up seven children in order; id tracks the current
   * lookup, so the NullPointerException names the first missing one.
   */
  public static SliderImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.slider_image_item, parent, false);
    int id = R.id.authorTxt;
    TextView authorTxt = (TextView) ViewBindings.findChildViewById(view, R.id.authorTxt);
    if (authorTxt != null) {
      id = R.id.debugInfo;
      TextView debugInfo = (TextView) ViewBindings.findChildViewById(view, R.id.debugInfo);
      if (debugInfo != null) {
        id = R.id.imageViewBoundingBox;
        LinearLayout imageViewBoundingBox =
            (LinearLayout) ViewBindings.findChildViewById(view, R.id.imageViewBoundingBox);
        if (imageViewBoundingBox != null) {
          id = R.id.loanStatusTxt;
          AppCompatTextView loanStatusTxt =
              (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.loanStatusTxt);
          if (loanStatusTxt != null) {
            id = R.id.productItemImageView;
            ImageView productItemImageView =
                (ImageView) ViewBindings.findChildViewById(view, R.id.productItemImageView);
            if (productItemImageView != null) {
              // Cast after five lookups succeed; getRoot for variant 4 relies on this root being a
              // ConstraintLayout.
              ConstraintLayout rootLayout = (ConstraintLayout) view;
              id = R.id.titleTxt;
              TextView titleTxt = (TextView) ViewBindings.findChildViewById(view, R.id.titleTxt);
              if (titleTxt != null) {
                id = R.id.txtHolder;
                LinearLayout txtHolder = (LinearLayout) ViewBindings.findChildViewById(view, R.id.txtHolder);
                if (txtHolder != null) {
                  // rootLayout is passed twice, so it fills both rootView and constraintLayout.
                  return new SliderImageItemBinding(rootLayout, authorTxt, debugInfo, imageViewBoundingBox,
                      loanStatusTxt, productItemImageView, rootLayout, titleTxt, txtHolder, 4);
                }
              }
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Every branch casts rootView to ConstraintLayout; getRoot calls this only for variants whose
   * rootView holds one.
   */
  public final ConstraintLayout getConstraintLayout() {
    switch (this.variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  @Override
  public final View getRoot() {
    switch (this.variant) {
      case 0:
        return getConstraintLayout();
      case 1:
        return getConstraintLayout();
      case 2:
        // For variants 2 and 3, rootView holds an ImageView or an AppCompatButton, so the root
        // comes from debugInfo instead, which their constructors require to be a RelativeLayout.
        return (RelativeLayout) debugInfo;
      case 3:
        return (RelativeLayout) debugInfo;
      default:
        return getConstraintLayout();
    }
  }

  /**
   * Variant 2: a RelativeLayout root in debugInfo, with image and text views spread over the other
   * fields.
   */
  public SliderImageItemBinding(RelativeLayout debugInfo, ImageView rootView, TextView authorTxt,
      ImageView imageViewBoundingBox, TextView loanStatusTxt, TextView productItemImageView,
      ImageView constraintLayout, TextView titleTxt) {
    this.variant = 2;
    this.debugInfo = debugInfo;
    this.rootView = rootView;
    this.authorTxt = authorTxt;
    this.imageViewBoundingBox = imageViewBoundingBox;
    this.loanStatusTxt = loanStatusTxt;
    this.productItemImageView = productItemImageView;
    this.constraintLayout = constraintLayout;
    this.titleTxt = titleTxt;
  }

  /**
   * Variant 3: the RelativeLayout root goes in debugInfo, a WhiteLabelToolbar in titleTxt, a
   * button in rootView and edit fields in authorTxt, loanStatusTxt and constraintLayout.
   */
  public SliderImageItemBinding(RelativeLayout debugInfo, WhiteLabelToolbar titleTxt, AppCompatButton rootView,
      EditText authorTxt, TextView imageViewBoundingBox, EditText loanStatusTxt, TextView productItemImageView,
      EditText constraintLayout) {
    this.variant = 3;
    this.debugInfo = debugInfo;
    this.titleTxt = titleTxt;
    this.rootView = rootView;
    this.authorTxt = authorTxt;
    this.imageViewBoundingBox = imageViewBoundingBox;
    this.loanStatusTxt = loanStatusTxt;
    this.productItemImageView = productItemImageView;
    this.constraintLayout = constraintLayout;
  }
}
