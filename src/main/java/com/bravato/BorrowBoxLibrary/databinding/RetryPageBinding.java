/*
 * Holds a root view and up to two child objects for a family of layouts, with an int variant
 * telling getRoot which type to cast the root to. bind checks a LinearLayout for an icon and a
 * message text and yields variant 13. The constructors store whatever they receive. Most variants
 * return mainView as the root, but variants 1, 7 and 10 return secondChild through getRelativeRoot
 * instead.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

// Shared binding for several layouts; "variant" selects which layout the views belong to.
public final class RetryPageBinding implements ViewBinding {
  public final int variant;
  public final View mainView;
  public final Object firstChild;
  /**
   * Read as a root only by getRelativeRoot; the second constructor takes it as a RelativeLayout.
   */
  public final Object secondChild;

  /**
   * Takes mainView as any ViewGroup and both children untyped; nothing here checks that they fit
   * the variant, so a mismatch surfaces as ClassCastException in getRoot.
   */
  public RetryPageBinding(ViewGroup mainView, Object firstChild, Object secondChild, int variant) {
    this.variant = variant;
    this.mainView = mainView;
    this.firstChild = firstChild;
    this.secondChild = secondChild;
  }

  public static RetryPageBinding bind(View view) {
    // id tracks the lookup in progress, so the exception names whichever view was missing: the
    // icon if the first lookup fails, otherwise the text.
    int id = R.id.retryPage_icon;
    ImageView retryPageIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.retryPage_icon);
    if (retryPageIcon != null) {
      id = R.id.retryPageNoButton_text;
      TextView retryPageNoButtonText =
          (TextView) ViewBindings.findChildViewById(view, R.id.retryPageNoButton_text);
      if (retryPageNoButtonText != null) {
        // Example: a LinearLayout holding both views gives variant 13, and getRoot later returns
        // it through case 13 as a LinearLayout.
        return new RetryPageBinding((LinearLayout) view, retryPageIcon, retryPageNoButtonText, 13);
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Each case returns secondChild cast to RelativeLayout, so a null secondChild yields null and
   * any other type throws ClassCastException.
   */
  public final RelativeLayout getRelativeRoot() {
    int variant = this.variant;
    Object secondChild = this.secondChild;
    switch (variant) {
      case 1:
        return (RelativeLayout) secondChild;
      case 7:
        return (RelativeLayout) secondChild;
      default:
        return (RelativeLayout) secondChild;
    }
  }

  /**
   * Casts mainView to ConstraintLayout for every variant.
   */
  public final ConstraintLayout getConstraintRoot() {
    int variant = this.variant;
    View mainView = this.mainView;
    switch (variant) {
      case 0:
        return (ConstraintLayout) mainView;
      case 2:
        return (ConstraintLayout) mainView;
      case 5:
        return (ConstraintLayout) mainView;
      case 8:
        return (ConstraintLayout) mainView;
      case 9:
        return (ConstraintLayout) mainView;
      default:
        return (ConstraintLayout) mainView;
    }
  }

  @Override
  public final View getRoot() {
    int variant = this.variant;
    View mainView = this.mainView;
    // Values outside 0 to 13 fall to default and are cast to ConstraintLayout, like 0, 2, 5, 8 and
    // 9.
    switch (variant) {
      case 0:
        return getConstraintRoot();
      case 1:
        return getRelativeRoot();
      case 2:
        return getConstraintRoot();
      case 3:
        return (CoordinatorLayout) mainView;
      case 4:
        return (ScrollView) mainView;
      case 5:
        return getConstraintRoot();
      case 6:
        return (ViewFlipper) mainView;
      case 7:
        return getRelativeRoot();
      case 8:
        return getConstraintRoot();
      case 9:
        return getConstraintRoot();
      case 10:
        return getRelativeRoot();
      case 11:
        {
          LinearLayout layout;
          switch (variant) {
            case 11:
              layout = (LinearLayout) mainView;
              break;
            case 12:
              layout = (LinearLayout) mainView;
              break;
            default:
              layout = (LinearLayout) mainView;
              break;
          }
          return layout;
        }
      case 12:
        {
          LinearLayout layout;
          switch (variant) {
            case 11:
              layout = (LinearLayout) mainView;
              break;
            case 12:
              layout = (LinearLayout) mainView;
              break;
            default:
              layout = (LinearLayout) mainView;
              break;
          }
          return layout;
        }
      case 13:
        {
          LinearLayout layout;
          switch (variant) {
            case 11:
              layout = (LinearLayout) mainView;
              break;
            case 12:
              layout = (LinearLayout) mainView;
              break;
            default:
              layout = (LinearLayout) mainView;
              break;
          }
          return layout;
        }
      default:
        return getConstraintRoot();
    }
  }

  /**
   * For layouts whose root, for variants 1, 7 and 10, is the RelativeLayout passed first; mainView
   * is still stored for the other variants.
   */
  public RetryPageBinding(RelativeLayout secondChild, View mainView, View firstChild, int variant) {
    this.variant = variant;
    this.secondChild = secondChild;
    this.mainView = mainView;
    this.firstChild = firstChild;
  }
}
