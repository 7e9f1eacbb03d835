/*
 * Maps an already inflated "about" layout to typed fields and has no inflate method of its own.
 * bind walks a table of eighteen view IDs in a fixed order, stops at the first one it cannot find,
 * and then passes the found views to the constructor by position. The position of each ID in the
 * table must match the position of its constructor parameter. getRoot returns the LinearLayout
 * passed to bind.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of the title details "about" section: title, author, date, edition, publisher, series,
 * languages and the magazine release frequency.
 */
public final class SectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView authorText;

  /**
   * Filled from the aboutReleaseDate view, which is views[3] in bind.
   */
  @NonNull
  public final TextView metaText;

  @NonNull
  public final TextView editionLabelText;

  @NonNull
  public final TextView publisherText;

  @NonNull
  public final LinearLayout alternateEditionLayout;

  @NonNull
  public final TextView alternateEditionText;

  @NonNull
  public final LinearLayout seriesContainer;

  @NonNull
  public final TextView seriesText;

  @NonNull
  public final LinearLayout languagesContainer;

  @NonNull
  public final TextView languagesText;

  /**
   * Filled from the aboutFrequencyLayout view, which is views[12], and cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout frequencyGroup;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final TextView releaseCountText;

  @NonNull
  public final LinearLayout detailsRowContainer;

  @NonNull
  public final LinearLayout detailsFooterContainer;

  @NonNull
  public final LinearLayout detailsExtraContainer;

  public SectionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView authorText, @NonNull TextView metaText,
      @NonNull TextView editionLabelText, @NonNull TextView publisherText,
      @NonNull LinearLayout alternateEditionLayout, @NonNull TextView alternateEditionText,
      @NonNull LinearLayout seriesContainer, @NonNull TextView seriesText,
      @NonNull LinearLayout languagesContainer, @NonNull TextView languagesText,
      @NonNull LinearLayout frequencyGroup, @NonNull TextView frequencyText,
      @NonNull TextView releaseCountText, @NonNull LinearLayout detailsRowContainer,
      @NonNull LinearLayout detailsFooterContainer, @NonNull LinearLayout detailsExtraContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.authorText = authorText;
    this.metaText = metaText;
    this.editionLabelText = editionLabelText;
    this.publisherText = publisherText;
    this.alternateEditionLayout = alternateEditionLayout;
    this.alternateEditionText = alternateEditionText;
    this.seriesContainer = seriesContainer;
    this.seriesText = seriesText;
    this.languagesContainer = languagesContainer;
    this.languagesText = languagesText;
    this.frequencyGroup = frequencyGroup;
    this.frequencyText = frequencyText;
    this.releaseCountText = releaseCountText;
    this.detailsRowContainer = detailsRowContainer;
    this.detailsFooterContainer = detailsFooterContainer;
    this.detailsExtraContainer = detailsExtraContainer;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    // The order is a contract with the constructor call below. Index i here becomes views[i],
    // which is cast to the type of the i-th view parameter. For example, index 6 is
    // aboutAlternateEditionLayout and is cast to LinearLayout for alternateEditionLayout. Swapping
    // two LinearLayout or two TextView entries would compile and run but bind the wrong views;
    // swapping entries of different types fails with ClassCastException.
    int[] ids = {R.id.aboutTitle, R.id.aboutSubtitle, R.id.aboutAuthor, R.id.aboutReleaseDate,
        R.id.aboutEdition, R.id.aboutPublisher, R.id.aboutAlternateEditionLayout,
        R.id.aboutAlternateEdition, R.id.aboutSeriesLayout, R.id.aboutSeries,
        R.id.aboutLanguagesLayout, R.id.aboutLanguages, R.id.aboutFrequencyLayout,
        R.id.aboutFrequency, R.id.aboutReleaseCount, R.id.aboutDetailsRow, R.id.aboutDetailsFooter,
        R.id.aboutDetailsExtra};
    // Holds one found view per ID, in the same order as ids.
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first missing ID, so only that ID is named and later ones are not
      // checked.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Every cast depends on the index order of ids above; the root itself must be a LinearLayout.
    return new SectionBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
        (LinearLayout) views[6], (TextView) views[7], (LinearLayout) views[8], (TextView) views[9],
        (LinearLayout) views[10], (TextView) views[11], (LinearLayout) views[12],
        (TextView) views[13], (TextView) views[14], (LinearLayout) views[15],
        (LinearLayout) views[16], (LinearLayout) views[17]);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
