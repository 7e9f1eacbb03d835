/*
 * Holds the views of a list loading row: two ViewFlipper references, the loading-more text and
 * progress bar, and the nested retry binding. There are no inflate or bind methods here, so
 * whoever builds it supplies every view to the constructor.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of list_loading_item: a flipper between "loading more" (text and progress) and the retry
 * row (downloadHint). The root is the flipper itself.
 */
public final class LoadingItemBinding implements ViewBinding {
  @NonNull
  public final ViewFlipper rootView;

  @NonNull
  public final RetryPageBinding downloadHint;

  /**
   * This is passed in separately from rootView, and the constructor does not require them to be
   * the same flipper.
   */
  @NonNull
  public final ViewFlipper loadingItemViewFlipper;

  @NonNull
  public final TextView loadingMoreItemsText;

  @NonNull
  public final ProgressBar progressBar;

  public LoadingItemBinding(@NonNull ViewFlipper rootView, @NonNull RetryPageBinding downloadHint,
      @NonNull ViewFlipper loadingItemViewFlipper, @NonNull TextView loadingMoreItemsText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.downloadHint = downloadHint;
    this.loadingItemViewFlipper = loadingItemViewFlipper;
    this.loadingMoreItemsText = loadingMoreItemsText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
