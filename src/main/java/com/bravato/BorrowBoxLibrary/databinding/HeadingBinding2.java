/*
 * Holds one of two shapes of heading binding, marked by variant. bind finds the title, right text
 * and bar under a calvano_heading root and uses the heading constructor, which fixes variant at 0.
 * The other constructor takes an icon, text, button and a variant chosen by the caller. Fields a
 * constructor does not receive are set to null, so callers must check variant or null before use.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Binding shared by layouts with a heading line. Variant 0 is calvano_heading (merged into a
 * CalvanoHeading): title, right-hand text and bar. Variant 3 is the no-internet retry page: icon,
 * text and button. Fields a variant does not have are null.
 */
public final class HeadingBinding2 implements ViewBinding {
  /**
   * Set to 0 by the heading constructor and to whatever the caller passes in the other; no value
   * is checked.
   */
  public final int variant;
  public final ViewGroup rootLayout;
  public final TextView calvanoHeadingTitle;
  public final TextView calvanoHeadingRightText;
  public final View calvanoHeadingBar;
  public final View icon;
  public final TextView primaryText;
  public final TextView secondaryText;
  public final View contentLayout;
  public final View button;

  public HeadingBinding2(ViewGroup rootLayout, TextView calvanoHeadingTitle,
      TextView calvanoHeadingRightText, View calvanoHeadingBar) {
    this.variant = 0;
    this.rootLayout = rootLayout;
    this.calvanoHeadingTitle = calvanoHeadingTitle;
    this.calvanoHeadingRightText = calvanoHeadingRightText;
    this.calvanoHeadingBar = calvanoHeadingBar;
    this.icon = null;
    this.primaryText = null;
    this.secondaryText = null;
    this.contentLayout = null;
    this.button = null;
  }

  /**
   * Unlike the first constructor, this one takes variant from the caller, so bindings of this
   * shape can carry different variants; the heading fields are left null.
   */
  public HeadingBinding2(ViewGroup rootLayout, View icon, TextView primaryText, View button,
      int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.primaryText = primaryText;
    this.button = button;
    this.calvanoHeadingTitle = null;
    this.calvanoHeadingRightText = null;
    this.calvanoHeadingBar = null;
    this.secondaryText = null;
    this.contentLayout = null;
  }

  /**
   * Binds calvano_heading, inflated into rootView (variant 0).
   */
  @NonNull
  public static HeadingBinding2 bind(@NonNull View rootView) {
    int id;
    // Searches for the title, right text and bar in that order; a break leaves id naming the first
    // absent one for the message.
    missingId: {
      id = R.id.calvanoHeadingTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.calvanoHeadingRightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }
      id = R.id.calvanoHeadingBar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      // The root is cast to ViewGroup, as rootLayout requires, so a non-group root throws
      // ClassCastException here.
      return new HeadingBinding2((ViewGroup) rootView, title, rightText, bar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
