/*
 * Holds typed references to every view of the title details screen, so callers reach them without
 * repeated id lookups. The static inflate builds the whole hierarchy and finds each child by id.
 * It wraps three of those children in their own binding classes and passes everything to the
 * constructor in one fixed order. getRoot then hands back the outer LinearLayout.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;

public final class ContentListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final RecyclerView bestsellerList;

  /**
   * Filled from the view with id titleDetails_detailsList.
   */
  @NonNull
  public final RecyclerView detailsRecyclerView;

  @NonNull
  public final LowerCaseMaterialButton actionButton;

  /**
   * Built by MultiVariantBinding.bindConnectivityBar from the view with id
   * titleDetails_connectivityBar.
   */
  @NonNull
  public final MultiVariantBinding includedHeader;

  /**
   * Built by EmptyStateBinding.bind from the view with id titleDetails_header.
   */
  @NonNull
  public final EmptyStateBinding includedEmptyState;

  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final RecyclerView highlightQuoteList;

  @NonNull
  public final RecyclerView quoteList;

  /**
   * Filled from the view with id titleDetails_performerList.
   */
  @NonNull
  public final MultiLinearRecyclerView multiListView;

  @NonNull
  public final ViewFlipper pageFlipper;

  /**
   * Filled from the view with id titleDetails_moreFromList.
   */
  @NonNull
  public final MultiLinearRecyclerView secondMultiListView;

  @NonNull
  public final ViewFlipper stateFlipper;

  @NonNull
  public final LowerCaseMaterialButton footerButton;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView reviewList;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Filled from the view with id titleDetails_previewButton.
   */
  @NonNull
  public final LowerCaseMaterialButton retryButton;

  @NonNull
  public final RecyclerView awardList;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Built by SectionBinding.bind from the view with id titleDetails_about.
   */
  @NonNull
  public final SectionBinding includedSection;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final WhiteLabelToolbar toolbar;

  /**
   * Stores each argument as given, with no null check of its own; the lookups and checks happen in
   * inflate, which calls this only after every view has been found.
   */
  public ContentListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFlipper contentFlipper, @NonNull RecyclerView bestsellerList,
      @NonNull RecyclerView detailsRecyclerView, @NonNull LowerCaseMaterialButton actionButton,
      @NonNull MultiVariantBinding includedHeader, @NonNull EmptyStateBinding includedEmptyState,
      @NonNull ViewFlipper listFlipper, @NonNull RecyclerView highlightQuoteList,
      @NonNull RecyclerView quoteList, @NonNull MultiLinearRecyclerView multiListView,
      @NonNull ViewFlipper pageFlipper, @NonNull MultiLinearRecyclerView secondMultiListView,
      @NonNull ViewFlipper stateFlipper, @NonNull LowerCaseMaterialButton footerButton,
      @NonNull FrameLayout progressContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView emptyText, @NonNull RecyclerView reviewList,
      @NonNull LinearLayout footerContainer, @NonNull LowerCaseMaterialButton retryButton,
      @NonNull RecyclerView awardList, @NonNull LinearLayout footerLayout,
      @NonNull SectionBinding includedSection, @NonNull NestedScrollView scrollView,
      @NonNull WhiteLabelToolbar toolbar) {
    this.rootView = rootView;
    this.contentFlipper = contentFlipper;
    this.bestsellerList = bestsellerList;
    this.detailsRecyclerView = detailsRecyclerView;
    this.actionButton = actionButton;
    this.includedHeader = includedHeader;
    this.includedEmptyState = includedEmptyState;
    this.listFlipper = listFlipper;
    this.highlightQuoteList = highlightQuoteList;
    this.quoteList = quoteList;
    this.multiListView = multiListView;
    this.pageFlipper = pageFlipper;
    this.secondMultiListView = secondMultiListView;
    this.stateFlipper = stateFlipper;
    this.footerButton = footerButton;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
    this.reviewList = reviewList;
    this.footerContainer = footerContainer;
    this.retryButton = retryButton;
    this.awardList = awardList;
    this.footerLayout = footerLayout;
    this.includedSection = includedSection;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Inflates the title details screen. Each view is looked up by id; a missing one throws naming
   * it. The three included layouts are bound from their roots.
   */
  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root is the layout's own top
    // view, still detached, and the caller must add it to a hierarchy.
    View root = inflater.inflate(R.layout.activity_title_details, null, false);
    // Order matters: each id's position is the index used below to cast and pass its view.
    // Inserting or reordering an id here needs the same change in the constructor call and in the
    // constructor's parameter list. For example, index 4 is the connectivity bar, which becomes
    // includedHeader.
    int[] ids = {R.id.titleDetails_contentFlipper, R.id.titleDetails_bestsellerList,
        R.id.titleDetails_detailsList, R.id.titleDetails_actionButton,
        R.id.titleDetails_connectivityBar, R.id.titleDetails_header, R.id.titleDetails_listFlipper,
        R.id.titleDetails_highlightQuoteList, R.id.titleDetails_quoteList,
        R.id.titleDetails_performerList, R.id.titleDetails_pageFlipper,
        R.id.titleDetails_moreFromList, R.id.titleDetails_stateFlipper,
        R.id.titleDetails_footerButton, R.id.titleDetails_progressContainer,
        R.id.titleDetails_progressBar, R.id.titleDetails_emptyText, R.id.titleDetails_reviewList,
        R.id.titleDetails_footerContainer, R.id.titleDetails_previewButton,
        R.id.titleDetails_awardList, R.id.titleDetails_footerLayout, R.id.titleDetails_about,
        R.id.titleDetails_scrollView, R.id.toolbar};
    View[] views = new View[ids.length];
    // Stops at the first missing id, so only that one is reported even when several are absent.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(root, ids[i]);
      if (views[i] == null) {
        // getResourceName returns the full package:type/entry name, which becomes the exception
        // message.
        String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast must match the element type in the layout; a mismatch throws ClassCastException
    // here rather than the missing-view error. The root is cast to LinearLayout, so the layout's
    // top element must be one.
    return new ContentListBinding((LinearLayout) root, (ViewFlipper) views[0],
        (RecyclerView) views[1], (RecyclerView) views[2], (LowerCaseMaterialButton) views[3],
        MultiVariantBinding.bindConnectivityBar(views[4]), EmptyStateBinding.bind(views[5]),
        (ViewFlipper) views[6], (RecyclerView) views[7], (RecyclerView) views[8],
        (MultiLinearRecyclerView) views[9], (ViewFlipper) views[10],
        (MultiLinearRecyclerView) views[11], (ViewFlipper) views[12],
        (LowerCaseMaterialButton) views[13], (FrameLayout) views[14], (ProgressBar) views[15],
        (TextView) views[16], (RecyclerView) views[17], (LinearLayout) views[18],
        (LowerCaseMaterialButton) views[19], (RecyclerView) views[20], (LinearLayout) views[21],
        SectionBinding.bind(views[22]), (NestedScrollView) views[23],
        (WhiteLabelToolbar) views[24]);
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same LinearLayout instance that was passed to the constructor.
    return rootView;
  }

}
