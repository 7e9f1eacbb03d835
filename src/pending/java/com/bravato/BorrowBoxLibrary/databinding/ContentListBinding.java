package com.bravato.BorrowBoxLibrary.databinding;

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

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;

/**
 * Holds every view of one layout. getRoot returns only rootView. The three nested bindings belong
 * to included layouts.
 */
public final class ContentListBinding implements ViewBinding {
  /**
   * footerContainer and footerLayout have the same type as the root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final RecyclerView detailsRecyclerView;

  /**
   * Same type as footerButton and retryButton, so these three are told apart only by name.
   */
  @NonNull
  public final LowerCaseMaterialButton actionButton;

  @NonNull
  public final MultiVariantBinding includedHeader;

  @NonNull
  public final EmptyStateBinding includedEmptyState;

  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final RecyclerView emptyRecyclerView;

  @NonNull
  public final RecyclerView footerRecyclerView;

  @NonNull
  public final MultiLinearRecyclerView multiListView;

  @NonNull
  public final ViewFlipper pageFlipper;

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
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final LowerCaseMaterialButton retryButton;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final SectionBinding includedSection;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final WhiteLabelToolbar toolbar;

  public ContentListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFlipper contentFlipper, @NonNull RecyclerView listRecyclerView,
      @NonNull RecyclerView detailsRecyclerView, @NonNull LowerCaseMaterialButton actionButton,
      @NonNull MultiVariantBinding includedHeader, @NonNull EmptyStateBinding includedEmptyState,
      @NonNull ViewFlipper listFlipper, @NonNull RecyclerView emptyRecyclerView,
      @NonNull RecyclerView footerRecyclerView, @NonNull MultiLinearRecyclerView multiListView,
      @NonNull ViewFlipper pageFlipper, @NonNull MultiLinearRecyclerView secondMultiListView,
      @NonNull ViewFlipper stateFlipper, @NonNull LowerCaseMaterialButton footerButton,
      @NonNull FrameLayout progressContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView emptyText, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout footerContainer, @NonNull LowerCaseMaterialButton retryButton,
      @NonNull RecyclerView secondRecyclerView, @NonNull LinearLayout footerLayout,
      @NonNull SectionBinding includedSection, @NonNull NestedScrollView scrollView,
      @NonNull WhiteLabelToolbar toolbar) {
    this.rootView = rootView;
    this.contentFlipper = contentFlipper;
    this.listRecyclerView = listRecyclerView;
    this.detailsRecyclerView = detailsRecyclerView;
    this.actionButton = actionButton;
    this.includedHeader = includedHeader;
    this.includedEmptyState = includedEmptyState;
    this.listFlipper = listFlipper;
    this.emptyRecyclerView = emptyRecyclerView;
    this.footerRecyclerView = footerRecyclerView;
    this.multiListView = multiListView;
    this.pageFlipper = pageFlipper;
    this.secondMultiListView = secondMultiListView;
    this.stateFlipper = stateFlipper;
    this.footerButton = footerButton;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.footerContainer = footerContainer;
    this.retryButton = retryButton;
    this.secondRecyclerView = secondRecyclerView;
    this.footerLayout = footerLayout;
    this.includedSection = includedSection;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
