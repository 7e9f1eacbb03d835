/*
 * Binds the audio player controller layout, whose root is a ViewFlipper, to typed references for
 * its download-all hint, playback and loading children, and also serves as a holder for other
 * layouts distinguished by variant. The inflate factory walks the view tree one child at a time,
 * wraps each child group in its own binding object, and builds a variant 0 instance. The other
 * constructors either set variant 3 or take the variant from the caller. getRoot and
 * getRootViewFlipper read variant to decide which cast to apply to the stored root, so the runtime
 * type of each field depends on which constructor built the instance.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

public final class AudioPlayerControllerBinding implements ViewBinding {
  /**
   * Set by every constructor and read by getRoot and getRootViewFlipper; inflate yields 0, the
   * constructor taking a ControllerPageBinding yields 3, and the general constructor takes the
   * value from its caller.
   */
  public final int variant;

  public final ViewGroup rootView;

  public final View viewFlipper;

  /**
   * Typed Object because the content changes with variant: a DownloadAllHintBinding for 0, a
   * ControllerPageBinding for 3. The next two fields vary the same way, holding an
   * AudioPlayerPlaybackBinding or a TextView, and a LoadingBinding or a ProgressBar.
   */
  public final Object audioplayerControllerDownloadAllHint;

  public final Object audioplayerControllerPlayback;

  public final Object loadingTextWithoutText;

  /**
   * General constructor: stores each argument as given, including the caller's variant, with no
   * checks or casts.
   */
  public AudioPlayerControllerBinding(ViewGroup rootView, View viewFlipper, View audioplayerControllerDownloadAllHint,
      Object audioplayerControllerPlayback, Object loadingTextWithoutText, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.viewFlipper = viewFlipper;
    this.audioplayerControllerDownloadAllHint = audioplayerControllerDownloadAllHint;
    this.audioplayerControllerPlayback = audioplayerControllerPlayback;
    this.loadingTextWithoutText = loadingTextWithoutText;
  }

  /**
   * Checks each required child in a fixed order; the first one not found ends the call with a
   * NullPointerException naming its resource, so no half-bound instance is returned. parent must
   * be non-null because addView is called on it.
   */
  public static AudioPlayerControllerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Inflating with attach set to false only borrows parent's layout params; the explicit addView
    // that follows places the view in parent before any lookup, so it stays attached even if a
    // later lookup throws.
    View view = inflater.inflate(R.layout.audioplayer_controller, parent, false);
    parent.addView(view);
    // id holds the top-level child currently being searched, so the throw after the labeled block
    // names the missing one; for example, if the playback child is absent, id was just set to the
    // playback ID and the message names it.
    int id = R.id.audioplayer_controller_download_all_hint;
    View downloadAllHintView = ViewBindings.findChildViewById(view, R.id.audioplayer_controller_download_all_hint);
    // Labeled block: a missing top-level child leaves the block, by falling out or by break, and
    // reaches the final throw, while a missing child inside the hint throws from within the block
    // using hintId.
    missingId: {
      if (downloadAllHintView != null) {
        // hintId tracks the hint's inner child being looked up; the seven lookups run in order and
        // the first one that returns null is the ID reported.
        int hintId = R.id.dowloadSingleOneTextView;
        TextView dowloadSingleOneTextView =
            (TextView) ViewBindings.findChildViewById(downloadAllHintView, R.id.dowloadSingleOneTextView);
        if (dowloadSingleOneTextView != null) {
          hintId = R.id.downloadAllImageView;
          ImageView downloadAllImageView =
              (ImageView) ViewBindings.findChildViewById(downloadAllHintView, R.id.downloadAllImageView);
          if (downloadAllImageView != null) {
            hintId = R.id.downloadAllTextView;
            TextView downloadAllTextView =
                (TextView) ViewBindings.findChildViewById(downloadAllHintView, R.id.downloadAllTextView);
            if (downloadAllTextView != null) {
              hintId = R.id.downloadSingleImageview;
              ImageView downloadSingleImageview =
                  (ImageView) ViewBindings.findChildViewById(downloadAllHintView, R.id.downloadSingleImageview);
              if (downloadSingleImageview != null) {
                hintId = R.id.downloadSingleTwoTextview;
                TextView downloadSingleTwoTextview =
                    (TextView) ViewBindings.findChildViewById(downloadAllHintView, R.id.downloadSingleTwoTextview);
                if (downloadSingleTwoTextview != null) {
                  hintId = R.id.guideline3;
                  Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(downloadAllHintView, R.id.guideline3);
                  if (guideline3 != null) {
                    hintId = R.id.totalSizeTextView;
                    TextView totalSizeTextView =
                        (TextView) ViewBindings.findChildViewById(downloadAllHintView, R.id.totalSizeTextView);
                    if (totalSizeTextView != null) {
                      // All seven hint children were found, so they are wrapped with the hint view
                      // cast to ConstraintLayout; a hint root of another type would throw
                      // ClassCastException here.
                      DownloadAllHintBinding downloadAllHintBinding =
                          new DownloadAllHintBinding((ConstraintLayout) downloadAllHintView, dowloadSingleOneTextView,
                              downloadAllImageView, downloadAllTextView, downloadSingleImageview,
                              downloadSingleTwoTextview, guideline3, totalSizeTextView);
                      id = R.id.audioplayer_controller_playback;
                      View playbackView = ViewBindings.findChildViewById(view, R.id.audioplayer_controller_playback);
                      if (playbackView != null) {
                        // The playback view is wrapped with 0 as the second argument; none of its
                        // inner children are checked at this level.
                        AudioPlayerPlaybackBinding playbackBinding =
                            new AudioPlayerPlaybackBinding((ConstraintLayout) playbackView, 0);
                        // The inflated root itself is the ViewFlipper; it fills both rootView and
                        // viewFlipper of the result.
                        ViewFlipper flipper = (ViewFlipper) view;
                        View loadingView = ViewBindings.findChildViewById(view, R.id.loading_text_without_text);
                        if (loadingView != null) {
                          // Inside the loading view only the progress bar is required; if it is
                          // absent, the call throws at once with the bar's resource name rather
                          // than going through id.
                          if ((ProgressBar) ViewBindings.findChildViewById(loadingView,
                              R.id.browse_list_fragment_progressbar) == null) {
                            String missingProgressBar =
                                loadingView.getResources().getResourceName(R.id.browse_list_fragment_progressbar);
                            throw new NullPointerException("Missing required view with ID: ".concat(missingProgressBar));
                          }
                          LoadingBinding loadingBinding = new LoadingBinding((RelativeLayout) loadingView, 1);
                          // Resolves to the variant 0 constructor, which stores the three child
                          // bindings in the Object-typed fields.
                          return new AudioPlayerControllerBinding(flipper, downloadAllHintBinding, playbackBinding,
                              flipper, loadingBinding);
                        }
                        id = R.id.loading_text_without_text;
                      }
                      // Reached when the playback view or the loading view is missing; id already
                      // holds that view's ID.
                      break missingId;
                    }
                  }
                }
              }
            }
          }
        }
        // Reached when any inner hint child is missing. For example, if the first five were found
        // but guideline3 was not, hintId is guideline3's ID.
        String missingHintId = downloadAllHintView.getResources().getResourceName(hintId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingHintId));
      }
    }
    String missingRootId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingRootId));
  }

  /**
   * Every branch casts rootView to ViewFlipper, so a root of another type throws
   * ClassCastException whatever the variant.
   */
  public final ViewFlipper getRootViewFlipper() {
    switch (this.variant) {
      case 0:
        return (ViewFlipper) rootView;
      case 2:
        return (ViewFlipper) rootView;
      default:
        return (ViewFlipper) rootView;
    }
  }

  @Override
  public final View getRoot() {
    // Variants 0, 2 and 3 return the root as a ViewFlipper; 1 and any other value cast it to
    // ConstraintLayout. A caller of the general constructor must therefore pass a root that
    // matches the variant it chooses.
    switch (this.variant) {
      case 0:
        return getRootViewFlipper();
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return getRootViewFlipper();
      case 3:
        return getRootViewFlipper();
      default:
        return (ConstraintLayout) rootView;
    }
  }

  /**
   * Variant 3 holder: the child fields take a ControllerPageBinding, a TextView and a ProgressBar
   * instead of child bindings, and rootView and viewFlipper are passed separately.
   */
  public AudioPlayerControllerBinding(ViewFlipper rootView, ControllerPageBinding audioplayerControllerDownloadAllHint,
      ViewFlipper viewFlipper, TextView audioplayerControllerPlayback, ProgressBar loadingTextWithoutText) {
    this.variant = 3;
    this.rootView = rootView;
    this.audioplayerControllerDownloadAllHint = audioplayerControllerDownloadAllHint;
    this.viewFlipper = viewFlipper;
    this.audioplayerControllerPlayback = audioplayerControllerPlayback;
    this.loadingTextWithoutText = loadingTextWithoutText;
  }

  /**
   * Variant 0 holder used by inflate; note that its argument order (hint, playback, flipper,
   * loading) differs from the order of the field declarations.
   */
  public AudioPlayerControllerBinding(ViewFlipper rootView, DownloadAllHintBinding audioplayerControllerDownloadAllHint,
      AudioPlayerPlaybackBinding audioplayerControllerPlayback, ViewFlipper viewFlipper,
      LoadingBinding loadingTextWithoutText) {
    this.variant = 0;
    this.rootView = rootView;
    this.audioplayerControllerDownloadAllHint = audioplayerControllerDownloadAllHint;
    this.audioplayerControllerPlayback = audioplayerControllerPlayback;
    this.viewFlipper = viewFlipper;
    this.loadingTextWithoutText = loadingTextWithoutText;
  }
}
