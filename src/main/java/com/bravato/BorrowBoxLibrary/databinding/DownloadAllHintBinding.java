/*
 * Inflates and binds the download hint layout, holding seven required child views under a
 * ConstraintLayout root. inflate loads the layout detached and passes the root to bind, which
 * checks the children one by one in field order and throws on the first that is absent. A binding
 * returned by bind therefore has no null field.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of download_all_hint, the hint over the audio player controller explaining single and download-all downloads with the total size.
 */
public final class DownloadAllHintBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Field and resource id both use the spelling dowloadSingleOneTextView; the layout id must
     * match R.id.dowloadSingleOneTextView exactly, or bind fails on this first check.
     */
    public final TextView dowloadSingleOneTextView;
    public final ImageView downloadAllImageView;
    public final TextView downloadAllTextView;
    public final ImageView downloadSingleImageview;
    public final TextView downloadSingleTwoTextview;
    /**
     * A Guideline draws nothing, but bind requires it just as strictly as the text and image
     * views.
     */
    public final Guideline guideline3;
    public final TextView totalSizeTextView;

    public DownloadAllHintBinding(ConstraintLayout rootView, TextView dowloadSingleOneTextView, ImageView downloadAllImageView, TextView downloadAllTextView, ImageView downloadSingleImageview, TextView downloadSingleTwoTextview, Guideline guideline3, TextView totalSizeTextView) {
        this.rootView = rootView;
        this.dowloadSingleOneTextView = dowloadSingleOneTextView;
        this.downloadAllImageView = downloadAllImageView;
        this.downloadAllTextView = downloadAllTextView;
        this.downloadSingleImageview = downloadSingleImageview;
        this.downloadSingleTwoTextview = downloadSingleTwoTextview;
        this.guideline3 = guideline3;
        this.totalSizeTextView = totalSizeTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root gets no LayoutParams from a parent and is
     * returned detached.
     */
    public static DownloadAllHintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DownloadAllHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and added by hand; parent must be non-null whenever
        // attachToParent is true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.download_all_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static DownloadAllHintBinding bind(View view) {
        // id holds the id being checked, so the exception names that view; with guideline3 and
        // totalSizeTextView both absent the message names guideline3, which is checked first.
        int id;
        id = R.id.dowloadSingleOneTextView;
        // Each typed local casts the lookup result on assignment, so a view of another class under
        // this id throws ClassCastException rather than the missing-view exception.
        TextView dowloadSingleOneTextView = ViewBindings.findChildViewById(view, id);
        if (dowloadSingleOneTextView != null) {
            id = R.id.downloadAllImageView;
            ImageView downloadAllImageView = ViewBindings.findChildViewById(view, id);
            if (downloadAllImageView != null) {
                id = R.id.downloadAllTextView;
                TextView downloadAllTextView = ViewBindings.findChildViewById(view, id);
                if (downloadAllTextView != null) {
                    id = R.id.downloadSingleImageview;
                    ImageView downloadSingleImageview = ViewBindings.findChildViewById(view, id);
                    if (downloadSingleImageview != null) {
                        id = R.id.downloadSingleTwoTextview;
                        TextView downloadSingleTwoTextview = ViewBindings.findChildViewById(view, id);
                        if (downloadSingleTwoTextview != null) {
                            id = R.id.guideline3;
                            Guideline guideline3 = ViewBindings.findChildViewById(view, id);
                            if (guideline3 != null) {
                                id = R.id.totalSizeTextView;
                                TextView totalSizeTextView = ViewBindings.findChildViewById(view, id);
                                if (totalSizeTextView != null) {
                                    // The root is cast to ConstraintLayout; a layout with another
                                    // root class throws ClassCastException here.
                                    return new DownloadAllHintBinding((ConstraintLayout) view, dowloadSingleOneTextView, downloadAllImageView, downloadAllTextView, downloadSingleImageview, downloadSingleTwoTextview, guideline3, totalSizeTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so a missing totalSizeTextView
        // yields a message ending in id/totalSizeTextView.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
