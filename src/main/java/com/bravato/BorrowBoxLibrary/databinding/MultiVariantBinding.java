/*
 * Holds view references for several small layouts in the same six View fields: an article list
 * item, two groups of player controls under a ViewFlipper, a connectivity bar, a retry page, and a
 * FrameLayout-rooted variant 5. Each static bind or inflate method looks up the required children
 * in a fixed order and keeps the ID of the current lookup, so the first missing child is named in
 * a NullPointerException. It then hands the views to a constructor that fixes variant. Field names
 * do not describe their contents: which view lands in chevronView, titleView and the rest depends
 * on the constructor, and getRoot reads variant to choose the cast for root.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvano.digital.library.mobile.android.gui.common.ConnectivityBar;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.player.view.PlaybackSpeedView;
import com.calvano.digital.library.mobile.android.player.view.SleepTimerView;
import com.bravato.BorrowBoxLibrary.R;

/**
 * Shared binding for several small layouts; {@code variant} selects which layout the views belong to.
 */
public final class MultiVariantBinding implements ViewBinding {
  /**
   * 0 is the article list item, 1 playback controls, 2 track controls, 3 connectivity bar, 4 retry
   * page and 5 the FrameLayout shape; 1 and 2 come through the general constructor, and the rest
   * are fixed by the typed constructors.
   */
  public final int variant;

  public final View root;

  public final View chevronView;

  public final View actionView;

  public final View titleView;

  public final View subtitleView;

  public final View thumbnailView;

  /**
   * General constructor for the ViewFlipper-rooted variants; bindPlaybackControls passes 1 and
   * bindTrackControls passes 2.
   */
  public MultiVariantBinding(ViewFlipper root, View titleView, View subtitleView, ImageView thumbnailView,
      ImageView chevronView, View actionView, int variant) {
    this.variant = variant;
    this.root = root;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.thumbnailView = thumbnailView;
    this.chevronView = chevronView;
    this.actionView = actionView;
  }

  /**
   * Nothing is inflated here, so flipper must already contain the views. The speed view goes to
   * titleView, the sleep timer to subtitleView, the louder icon to thumbnailView, the quieter icon
   * to chevronView and the volume SeekBar to actionView.
   */
  public static MultiVariantBinding bindPlaybackControls(ViewFlipper flipper) {
    // id follows each lookup so the throw names the first missing view; for example, if only the
    // SeekBar is absent, id is volumeSeekBar when the chain falls through.
    int id = R.id.playbackSpeedTextView;
    PlaybackSpeedView playbackSpeedView =
        (PlaybackSpeedView) ViewBindings.findChildViewById(flipper, R.id.playbackSpeedTextView);
    if (playbackSpeedView != null) {
      id = R.id.sleepTimerTextView;
      SleepTimerView sleepTimerView =
          (SleepTimerView) ViewBindings.findChildViewById(flipper, R.id.sleepTimerTextView);
      if (sleepTimerView != null) {
        id = R.id.volumeLouderImageView;
        ImageView volumeLouderImageView =
            (ImageView) ViewBindings.findChildViewById(flipper, R.id.volumeLouderImageView);
        if (volumeLouderImageView != null) {
          id = R.id.volumeLowerImageView;
          ImageView volumeLowerImageView =
              (ImageView) ViewBindings.findChildViewById(flipper, R.id.volumeLowerImageView);
          if (volumeLowerImageView != null) {
            id = R.id.volumeSeekBar;
            SeekBar volumeSeekBar = (SeekBar) ViewBindings.findChildViewById(flipper, R.id.volumeSeekBar);
            if (volumeSeekBar != null) {
              return new MultiVariantBinding(flipper, playbackSpeedView, sleepTimerView, volumeLouderImageView,
                  volumeLowerImageView, volumeSeekBar, 1);
            }
          }
        }
      }
    }
    String missingId = flipper.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Same lookup pattern for the track buttons, with variant 2: next goes to titleView, play/pause
   * to subtitleView, previous to thumbnailView, skip back to chevronView and skip forward to
   * actionView.
   */
  public static MultiVariantBinding bindTrackControls(ViewFlipper flipper) {
    int id = R.id.nextTrackImageView;
    ImageView nextTrackImageView = (ImageView) ViewBindings.findChildViewById(flipper, R.id.nextTrackImageView);
    if (nextTrackImageView != null) {
      id = R.id.playPauseImageView;
      ImageView playPauseImageView =
          (ImageView) ViewBindings.findChildViewById(flipper, R.id.playPauseImageView);
      if (playPauseImageView != null) {
        id = R.id.prevTrackImageView;
        ImageView prevTrackImageView =
            (ImageView) ViewBindings.findChildViewById(flipper, R.id.prevTrackImageView);
        if (prevTrackImageView != null) {
          id = R.id.skipBackwardImageView;
          ImageView skipBackwardImageView =
              (ImageView) ViewBindings.findChildViewById(flipper, R.id.skipBackwardImageView);
          if (skipBackwardImageView != null) {
            id = R.id.skipForwardImageView;
            ImageView skipForwardImageView =
                (ImageView) ViewBindings.findChildViewById(flipper, R.id.skipForwardImageView);
            if (skipForwardImageView != null) {
              return new MultiVariantBinding(flipper, nextTrackImageView, playPauseImageView, prevTrackImageView,
                  skipBackwardImageView, skipForwardImageView, 2);
            }
          }
        }
      }
    }
    String missingId = flipper.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binds an existing ConnectivityBar. rootView is cast only after the first child is found, so a
   * missing text view reports its ID before a wrong root type could throw ClassCastException.
   */
  public static MultiVariantBinding bindConnectivityBar(View rootView) {
    int id = R.id.connectionAvailableText;
    TextView connectionAvailableText =
        (TextView) ViewBindings.findChildViewById(rootView, R.id.connectionAvailableText);
    if (connectionAvailableText != null) {
      ConnectivityBar connectivityBar = (ConnectivityBar) rootView;
      id = R.id.connectivity_bar_layout;
      LinearLayout connectivityBarLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.connectivity_bar_layout);
      if (connectivityBarLayout != null) {
        id = R.id.reloadButton;
        AppCompatButton reloadButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.reloadButton);
        if (reloadButton != null) {
          id = R.id.shadowDivider;
          View shadowDivider = ViewBindings.findChildViewById(rootView, R.id.shadowDivider);
          if (shadowDivider != null) {
            // Resolves to the variant 3 constructor: the bar fills both root and titleView, the
            // text goes to chevronView, the inner layout to subtitleView, the button to
            // thumbnailView and the divider to actionView.
            return new MultiVariantBinding(connectivityBar, connectionAvailableText, connectivityBar,
                connectivityBarLayout, reloadButton, shadowDivider);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The root must be a LinearLayout; it is cast only once all five children have been found.
   */
  public static MultiVariantBinding bindRetryPage(View rootView) {
    int id = R.id.linearLayout;
    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
    if (linearLayout != null) {
      id = R.id.retryPage_button;
      AppCompatButton retryPageButton =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.retryPage_button);
      if (retryPageButton != null) {
        id = R.id.retryPage_heading;
        TextView retryPageHeading = (TextView) ViewBindings.findChildViewById(rootView, R.id.retryPage_heading);
        if (retryPageHeading != null) {
          id = R.id.retryPage_icon;
          ImageView retryPageIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.retryPage_icon);
          if (retryPageIcon != null) {
            id = R.id.retryPageNoButton_text;
            TextView retryPageNoButtonText =
                (TextView) ViewBindings.findChildViewById(rootView, R.id.retryPageNoButton_text);
            if (retryPageNoButtonText != null) {
              // Variant 4 constructor: the inner layout goes to titleView, the button to
              // subtitleView, the heading to chevronView, the icon to thumbnailView and the
              // no-button text to actionView.
              return new MultiVariantBinding((LinearLayout) rootView, linearLayout, retryPageButton,
                  retryPageHeading, retryPageIcon, retryPageNoButtonText);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the article list item without attaching it to parent, so the caller must add the
   * returned root itself.
   */
  public static MultiVariantBinding inflateArticleListItem(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.article_list_bottomsheet_item, parent, false);
    int id = R.id.al_item_chevron_left;
    AppCompatImageView chevronLeft =
        (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.al_item_chevron_left);
    if (chevronLeft != null) {
      ConstraintLayout layout = (ConstraintLayout) view;
      id = R.id.al_item_subTitle;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(view, R.id.al_item_subTitle);
      if (subTitle != null) {
        id = R.id.al_item_title;
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.al_item_title);
        if (title != null) {
          id = R.id.thumbnail;
          AppCompatImageView thumbnail = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.thumbnail);
          if (thumbnail != null) {
            // Variant 0 constructor: the layout fills root and titleView, the left chevron goes to
            // subtitleView, the subtitle text to chevronView, the title text to actionView and the
            // thumbnail to thumbnailView.
            return new MultiVariantBinding(layout, chevronLeft, layout, subTitle, title, thumbnail);
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final View getRoot() {
    // Variants 1 and 2 return root uncast, and 3 casts to ConnectivityBar before returning. 0, 4
    // and every other value cast to ConstraintLayout, LinearLayout and FrameLayout respectively,
    // so a root that does not match its variant throws ClassCastException.
    View rootView = this.root;
    switch (this.variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
      case 2:
        break;
      case 3:
        rootView = (ConnectivityBar) rootView;
        break;
      case 4:
        return (LinearLayout) rootView;
      default:
        return (FrameLayout) rootView;
    }
    return rootView;
  }

  /**
   * Variant 5: a FrameLayout root with two TextViews, a Guideline, a CoverView and a nested
   * FrameLayout spread over the shared fields.
   */
  public MultiVariantBinding(FrameLayout root, TextView chevronView, TextView actionView, Guideline titleView,
      CoverView subtitleView, FrameLayout thumbnailView) {
    this.variant = 5;
    this.root = root;
    this.chevronView = chevronView;
    this.actionView = actionView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.thumbnailView = thumbnailView;
  }

  public MultiVariantBinding(LinearLayout root, LinearLayout titleView, AppCompatButton subtitleView,
      TextView chevronView, ImageView thumbnailView, TextView actionView) {
    this.variant = 4;
    this.root = root;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.chevronView = chevronView;
    this.thumbnailView = thumbnailView;
    this.actionView = actionView;
  }

  public MultiVariantBinding(ConstraintLayout root, AppCompatImageView subtitleView, ConstraintLayout titleView,
      TextView chevronView, TextView actionView, AppCompatImageView thumbnailView) {
    this.variant = 0;
    this.root = root;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.chevronView = chevronView;
    this.actionView = actionView;
    this.thumbnailView = thumbnailView;
  }

  public MultiVariantBinding(ConnectivityBar root, TextView chevronView, ConnectivityBar titleView,
      LinearLayout subtitleView, AppCompatButton thumbnailView, View actionView) {
    this.variant = 3;
    this.root = root;
    this.chevronView = chevronView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.thumbnailView = thumbnailView;
    this.actionView = actionView;
  }
}
