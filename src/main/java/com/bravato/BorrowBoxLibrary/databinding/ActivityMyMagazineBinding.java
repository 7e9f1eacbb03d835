/*
 * Inflates activity_my_magazine and looks up its one required child, the placeholder, inside
 * inflate itself, since there is no separate bind step. A layout without the placeholder therefore
 * fails at inflation time.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of activity_my_magazine: the placeholder that holds the magazine or manage fragment.
 */
public final class ActivityMyMagazineBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout placeholderMyMagazine;

  public ActivityMyMagazineBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout placeholderMyMagazine) {
    this.rootView = rootView;
    this.placeholderMyMagazine = placeholderMyMagazine;
  }

  @NonNull
  public static ActivityMyMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than the parent. The root is then added by hand when asked, so the lookup below always
    // starts from the layout root.
    View root = inflater.inflate(R.layout.activity_my_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id = R.id.placeholderMyMagazine;
    FrameLayout placeholder = ViewBindings.findChildViewById(root, id);
    if (placeholder == null) {
      String missingId = root.getResources().getResourceName(id);
      // The message carries the full resource name of the missing view, not just its numeric id.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast holds only while the layout's root element is a FrameLayout.
    return new ActivityMyMagazineBinding((FrameLayout) root, placeholder);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
