/*
 * Holds direct references to the widgets of an audiobook download and playback panel whose root is
 * a ViewFlipper, so callers reach each widget through a field instead of searching the view tree.
 * The static bind method looks up every required child by id and stops at the first one that is
 * absent. When all are found, it hands them to the first constructor in a fixed order. A second
 * constructor fills the same fields from a different set of widget types, which is why most fields
 * are declared as plain View and need a cast before widget-specific calls. Every field is final
 * and set once at construction.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerSeekBar;
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup;
import com.bravato.BorrowBoxLibrary.R;

public final class AudioDownloadBinding implements ViewBinding {
    /**
     * Declared as View rather than ProgressBar because the second constructor stores a
     * ConstraintLayout here; cast according to which constructor built the binding.
     */
    public final View audioBookEnqueuedProgressBar;
    public final TextView currentTimeTextView;
    /**
     * Holds an ImageView when built by bind and a CheckBox when built by the second constructor.
     */
    public final View downloadAllSmallImageView;
    public final View downloadAllViewFlipper;
    public final View downloadProgressBarTrack;
    public final View downloadProgressSpinner;
    public final LinearLayout durationPositionTextView;
    public final View pauseAllDownloadsButton;
    public final View pauseAllDownloadsEnqeuedButton;
    public final View pauseAllImageView;
    /**
     * Holds the AudioPlayerSeekBar from bind or a Space from the second constructor, so a cast to
     * the seek bar type only succeeds for instances built by bind.
     */
    public final View progressSeekBar;
    public final TextView remainingTimeInTrackTextView;
    public final TextView remainingTimeTextView;
    public final TextView trackDownloadInformationTextView;
    public final View trackTextView;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Set to the ViewFlipper passed to bind, or to whatever View the second constructor receives;
     * getRoot returns it unchanged.
     */
    public final View rootView;

    /**
     * Parameter order must match the call in bind: the root first, then the widgets in the same
     * order the fields are assigned below.
     */
    public AudioDownloadBinding(ViewFlipper viewFlipper, ProgressBar progressBar, TextView textView, ImageView imageView, ViewFlipper viewFlipper2, ProgressBar progressBar2, ProgressBar progressBar3, LinearLayout linearLayout, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ImageView imageView2, AudioPlayerSeekBar audioPlayerSeekBar, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = viewFlipper;
        this.audioBookEnqueuedProgressBar = progressBar;
        this.currentTimeTextView = textView;
        this.downloadAllSmallImageView = imageView;
        this.downloadAllViewFlipper = viewFlipper2;
        this.downloadProgressBarTrack = progressBar2;
        this.downloadProgressSpinner = progressBar3;
        this.durationPositionTextView = linearLayout;
        this.pauseAllDownloadsButton = relativeLayout;
        this.pauseAllDownloadsEnqeuedButton = relativeLayout2;
        this.pauseAllImageView = imageView2;
        this.progressSeekBar = audioPlayerSeekBar;
        this.remainingTimeInTrackTextView = textView2;
        this.remainingTimeTextView = textView3;
        this.trackDownloadInformationTextView = textView4;
        this.trackTextView = textView5;
    }

    /**
     * Looks up each required child in a fixed order and keeps the id being searched in i, so the
     * exception at the end can name the first one missing. The enqueued image and the guideline
     * must exist but are not stored in any field.
     */
    public static AudioDownloadBinding bind(ViewFlipper view) {
        int i = R.id.audioBookEnqueuedImageView;
        // A missing view makes findChildViewById return null, which skips every deeper lookup; a
        // view with the right id but the wrong widget class throws ClassCastException at the cast
        // instead.
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.audioBookEnqueuedImageView)) != null) {
            i = R.id.audioBookEnqueuedProgressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.audioBookEnqueuedProgressBar);
            if (progressBar != null) {
                i = R.id.currentTimeTextView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.currentTimeTextView);
                if (textView != null) {
                    i = R.id.downloadAllSmallImageView;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.downloadAllSmallImageView);
                    if (imageView != null) {
                        i = R.id.downloadAllViewFlipper;
                        ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.downloadAllViewFlipper);
                        if (viewFlipper != null) {
                            i = R.id.downloadProgressBarTrack;
                            ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgressBarTrack);
                            if (progressBar2 != null) {
                                i = R.id.downloadProgressSpinner;
                                ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgressSpinner);
                                if (progressBar3 != null) {
                                    i = R.id.durationPositionTextView;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.durationPositionTextView);
                                    if (linearLayout != null) {
                                        i = R.id.guideline;
                                        if (((Guideline) ViewBindings.findChildViewById(view, R.id.guideline)) != null) {
                                            i = R.id.pauseAllDownloadsButton;
                                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.pauseAllDownloadsButton);
                                            if (relativeLayout != null) {
                                                i = R.id.pauseAllDownloadsEnqeuedButton;
                                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.pauseAllDownloadsEnqeuedButton);
                                                if (relativeLayout2 != null) {
                                                    i = R.id.pauseAllImageView;
                                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.pauseAllImageView);
                                                    if (imageView2 != null) {
                                                        i = R.id.progressSeekBar;
                                                        AudioPlayerSeekBar audioPlayerSeekBar = (AudioPlayerSeekBar) ViewBindings.findChildViewById(view, R.id.progressSeekBar);
                                                        if (audioPlayerSeekBar != null) {
                                                            i = R.id.remainingTimeInTrackTextView;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.remainingTimeInTrackTextView);
                                                            if (textView2 != null) {
                                                                i = R.id.remainingTimeTextView;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.remainingTimeTextView);
                                                                if (textView3 != null) {
                                                                    i = R.id.trackDownloadInformationTextView;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.trackDownloadInformationTextView);
                                                                    if (textView4 != null) {
                                                                        i = R.id.trackTextView;
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.trackTextView);
                                                                        if (textView5 != null) {
                                                                            // Reached only when all seventeen lookups succeeded;
                                                                            // view becomes the root and the found widgets fill
                                                                            // the fields.
                                                                            return new AudioDownloadBinding(view, progressBar, textView, imageView, viewFlipper, progressBar2, progressBar3, linearLayout, relativeLayout, relativeLayout2, imageView2, audioPlayerSeekBar, textView2, textView3, textView4, textView5);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked example: if only pauseAllImageView is absent, i was last set to
        // R.id.pauseAllImageView, so the message ends with that id's full resource name in the
        // package:id/name form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Fills the same fields from a different widget set, pairing parameters with fields by
     * position rather than by name. For example, the SeekBar goes to pauseAllImageView and the
     * SelectableGroup to trackTextView. Nothing is looked up or checked here, so each field holds
     * exactly what the caller passed.
     */
    public AudioDownloadBinding(View view, CheckBox checkBox, SeekBar seekBar, TextView textView, ConstraintLayout constraintLayout, Space space, AppCompatButton appCompatButton, SelectableGroup selectableGroup, TextView textView2, ImageButton imageButton, Space space2, ImageButton imageButton2, TextView textView3, LinearLayout linearLayout, TextView textView4, Space space3) {
        this.rootView = view;
        this.downloadAllSmallImageView = checkBox;
        this.pauseAllImageView = seekBar;
        this.currentTimeTextView = textView;
        this.audioBookEnqueuedProgressBar = constraintLayout;
        this.downloadProgressBarTrack = space;
        this.downloadProgressSpinner = appCompatButton;
        this.trackTextView = selectableGroup;
        this.remainingTimeInTrackTextView = textView2;
        this.downloadAllViewFlipper = imageButton;
        this.pauseAllDownloadsButton = space2;
        this.pauseAllDownloadsEnqeuedButton = imageButton2;
        this.remainingTimeTextView = textView3;
        this.durationPositionTextView = linearLayout;
        this.trackDownloadInformationTextView = textView4;
        this.progressSeekBar = space3;
    }
}
