/*
 * Binds the rounded-image list item layout: inflate looks up five children and returns a variant 2
 * instance whose root is the inflated ConstraintLayout. The other fields are typed Object or View
 * so the class can also carry other layouts, and getRoot picks the cast for the root from variant.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RoundedImageItemBinding implements ViewBinding {
  /**
   * Chooses getRoot's cast: 0 and 2 give ConstraintLayout, 1 gives LinearLayout and any other
   * value gives FrameLayout; inflate always sets 2.
   */
  public final int variant;

  public final ViewGroup root;

  public final Object authorImageView;

  public final Object clearSelectionButton;

  public final Object firstLineTextView;

  public final View container;

  public final View secondLineTextView;

  public final Object performerButton;

  /**
   * Stores the arguments unchanged; the caller must supply a root whose type matches the variant.
   */
  public RoundedImageItemBinding(ViewGroup root, Object authorImageView, Object clearSelectionButton,
      Object firstLineTextView, View container, View secondLineTextView, Object performerButton, int variant) {
    this.variant = variant;
    this.root = root;
    this.authorImageView = authorImageView;
    this.clearSelectionButton = clearSelectionButton;
    this.firstLineTextView = firstLineTextView;
    this.container = container;
    this.secondLineTextView = secondLineTextView;
    this.performerButton = performerButton;
  }

  /**
   * Inflates without attaching to parent, then checks the children in order. id holds the current
   * lookup, so the NullPointerException names the first one missing.
   */
  public static RoundedImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.rounded_image_item, parent, false);
    int id = R.id.authorImageView;
    CircleImageView authorImageView = (CircleImageView) ViewBindings.findChildViewById(view, R.id.authorImageView);
    if (authorImageView != null) {
      id = R.id.authorTypeImageView;
      CircleImageView authorTypeImageView =
          (CircleImageView) ViewBindings.findChildViewById(view, R.id.authorTypeImageView);
      if (authorTypeImageView != null) {
        id = R.id.firstLineTextView;
        TextView firstLineTextView = (TextView) ViewBindings.findChildViewById(view, R.id.firstLineTextView);
        if (firstLineTextView != null) {
          // The root is cast only after three lookups succeed, so a missing child earlier in the
          // list is reported before a wrong root type could throw.
          ConstraintLayout layout = (ConstraintLayout) view;
          id = R.id.secondLineTextView;
          TextView secondLineTextView = (TextView) ViewBindings.findChildViewById(view, R.id.secondLineTextView);
          if (secondLineTextView != null) {
            id = R.id.showPerformerDetailsButton;
            ImageView showPerformerDetailsButton =
                (ImageView) ViewBindings.findChildViewById(view, R.id.showPerformerDetailsButton);
            if (showPerformerDetailsButton != null) {
              // The layout fills both root and container; the author-type image goes to
              // clearSelectionButton and the performer details button to performerButton.
              return new RoundedImageItemBinding(layout, authorImageView, authorTypeImageView, firstLineTextView,
                  layout, secondLineTextView, showPerformerDetailsButton, 2);
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    switch (this.variant) {
      case 0:
        return (ConstraintLayout) root;
      case 1:
        return (LinearLayout) root;
      case 2:
        return (ConstraintLayout) root;
      default:
        return (FrameLayout) root;
    }
  }
}
