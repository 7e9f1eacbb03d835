/*
 * Wraps the root and one child of a small layout behind a single ViewBinding, with an int variant
 * recording which layout produced it. bind checks a RelativeLayout page for its message text and
 * yields variant 2. inflate builds the simple header item and yields variant 4. getRoot switches
 * on the variant to cast the root to that layout's root type.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.skydoves.balloon.overlay.BalloonAnchorOverlayView;

// Shared binding for several layouts; "variant" selects which layout the views belong to.
public final class EmptyPageBinding implements ViewBinding {
  /**
   * Chooses the root cast in getRoot; bind sets 2 and inflate sets 4.
   */
  public final int variant;
  public final View rootView;
  public final Object child;

  public EmptyPageBinding(View rootView, int variant, Object child) {
    this.variant = variant;
    this.rootView = rootView;
    this.child = child;
  }

  @NonNull
  public static EmptyPageBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a found view returns from inside it, while a missing one breaks out to the
    // throw below, with id still naming the view that was sought.
    missingId: {
      id = R.id.emptyPageNoButton_text;
      TextView emptyPageNoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (emptyPageNoButtonText == null) {
        break missingId;
      }

      // Casts the whole root to RelativeLayout, so binding any other root type throws
      // ClassCastException.
      return new EmptyPageBinding((RelativeLayout) rootView, 2, emptyPageNoButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // parent supplies the root's layout params, but attachToRoot false leaves the root unattached
    // for the caller to add.
    View root = inflater.inflate(R.layout.list_simple_header_item, parent, false);
    TextView headlineTextView = (TextView) ViewBindings.findChildViewById(root, R.id.headlineTextView);
    if (headlineTextView == null) {
      String missingId = root.getResources().getResourceName(R.id.headlineTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new EmptyPageBinding((ConstraintLayout) root, 4, headlineTextView);
  }

  /**
   * Casts the root to LinearLayout whatever the variant; getRoot uses this for variants 3 and 7.
   */
  public final LinearLayout getLinearRoot() {
    int variant = this.variant;
    View rootView = this.rootView;
    switch (variant) {
      case 3:
        return (LinearLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  /**
   * The single text view of the text variants: the no-button page's message (variant 2), the
   * simple header's headline (variant 4).
   */
  public final TextView getTextView() {
    // Throws ClassCastException if child is not a TextView; both factories here store one.
    return (TextView) this.child;
  }

  @Override
  public final View getRoot() {
    int variant = this.variant;
    View rootView = this.rootView;
    // Worked case: a binding from inflate has variant 4, enters case 4 and returns the root as a
    // ConstraintLayout. Variant 1 skips every cast and returns rootView as stored. Any value
    // outside 0 to 7 falls to the balloon overlay cast.
    switch (variant) {
      case 0:
        return (FrameLayout) rootView;
      case 1:
        break;
      case 2:
        rootView = (RelativeLayout) rootView;
        break;
      case 3:
        return getLinearRoot();
      case 4:
        {
          ConstraintLayout layout;
          switch (variant) {
            case 4:
              layout = (ConstraintLayout) rootView;
              break;
            default:
              layout = (ConstraintLayout) rootView;
              break;
          }
          return layout;
        }
      case 5:
        return (TextView) rootView;
      case 6:
        {
          ConstraintLayout layout;
          switch (variant) {
            case 4:
              layout = (ConstraintLayout) rootView;
              break;
            default:
              layout = (ConstraintLayout) rootView;
              break;
          }
          return layout;
        }
      case 7:
        return getLinearRoot();
      default:
        return (BalloonAnchorOverlayView) rootView;
    }
    return rootView;
  }
}
