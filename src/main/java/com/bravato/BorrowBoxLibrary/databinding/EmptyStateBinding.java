/*
 * Binds the title details header views from an already inflated view by looking up fourteen ids
 * from a table and passing the results to the constructor by position. There is no inflate method,
 * so the caller inflates the layout and hands its LinearLayout root to bind. All fourteen views
 * are required; the loop stops at the first one absent and throws.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;

/**
 * Views of the title details header (included in the details screen): cover, format, title,
 * author, availability status and the extra magazine fields.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CoverView cover;

  @NonNull
  public final TextView kindText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView extraText;

  /**
   * Found under R.id.titleDetailsStatusContainer; field names here differ from the id names, so
   * the id table in bind gives the mapping.
   */
  @NonNull
  public final RelativeLayout colorContainer;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout fixedLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout extraInfoLayout;

  @NonNull
  public final TextView extraLabelText;

  @NonNull
  public final TextView extraValueText;

  @NonNull
  public final TextView extraNoteText;

  public EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull CoverView cover,
      @NonNull TextView kindText, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView authorText, @NonNull TextView extraText,
      @NonNull RelativeLayout colorContainer, @NonNull TextView descriptionText,
      @NonNull LinearLayout fixedLayout, @NonNull TextView messageText,
      @NonNull LinearLayout extraInfoLayout, @NonNull TextView extraLabelText,
      @NonNull TextView extraValueText, @NonNull TextView extraNoteText) {
    this.rootView = rootView;
    this.cover = cover;
    this.kindText = kindText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.authorText = authorText;
    this.extraText = extraText;
    this.colorContainer = colorContainer;
    this.descriptionText = descriptionText;
    this.fixedLayout = fixedLayout;
    this.messageText = messageText;
    this.extraInfoLayout = extraInfoLayout;
    this.extraLabelText = extraLabelText;
    this.extraValueText = extraValueText;
    this.extraNoteText = extraNoteText;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Index i here must match argument i+1 in the constructor call below; reordering this table
    // without the casts pairs ids with the wrong fields or throws ClassCastException. For example
    // index 6, titleDetailsStatusContainer, becomes colorContainer, and index 7,
    // titleDetailsStatus, becomes descriptionText.
    int[] ids = {R.id.titleDetailsCover, R.id.titleDetailsKind, R.id.titleDetailsTitle,
        R.id.titleDetailsSubtitle, R.id.titleDetailsAuthor, R.id.titleDetailsExtra,
        R.id.titleDetailsStatusContainer, R.id.titleDetailsStatus, R.id.titleDetailsMessageLayout,
        R.id.titleDetailsMessage, R.id.titleDetailsExtraInfo, R.id.titleDetailsExtraLabel,
        R.id.titleDetailsExtraValue, R.id.titleDetailsExtraNote};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Each lookup is checked right away, so with titleDetailsAuthor and titleDetailsExtraNote
      // both absent the message names titleDetailsAuthor, index 4.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Casts run only after all fourteen lookups succeed; the root must be a LinearLayout or this
    // line throws ClassCastException.
    return new EmptyStateBinding((LinearLayout) rootView, (CoverView) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
        (RelativeLayout) views[6], (TextView) views[7], (LinearLayout) views[8], (TextView) views[9],
        (LinearLayout) views[10], (TextView) views[11], (TextView) views[12], (TextView) views[13]);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
