/*
 * Holds the five views of one table-of-contents row and builds them from the item_toc layout. Both
 * inflate overloads end in bind, which looks each view up by id below the root and wraps them with
 * the root in one instance. The public final fields are set once in the constructor, and getRoot
 * returns the ConstraintLayout root.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of item_toc, one chapter row of the reader table of contents: thumbnail, heading, subheading, page number and chevron.
 */
public final class ItemTocBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView chevron;
    public final TextView headline;
    public final TextView pagenumber;
    public final TextView subheadline;
    public final ImageView thumbnail;

    public ItemTocBinding(ConstraintLayout rootView, ImageView chevron, TextView headline, TextView pagenumber, TextView subheadline, ImageView thumbnail) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.headline = headline;
        this.pagenumber = pagenumber;
        this.subheadline = subheadline;
        this.thumbnail = thumbnail;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemTocBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static ItemTocBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated with attachToParent false even when attaching, so inflate returns
        // the row itself rather than the parent. The parent is still passed so its layout params
        // apply, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_toc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ItemTocBinding bind(View view) {
        int id;
        // id always holds the last id looked up, so when a check fails the message below names
        // that view. For example, a missing headline leaves id at R.id.headline.
        id = R.id.chevron;
        ImageView chevron = ViewBindings.findChildViewById(view, id);
        if (chevron != null) {
            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(view, id);
            if (headline != null) {
                id = R.id.pagenumber;
                TextView pagenumber = ViewBindings.findChildViewById(view, id);
                if (pagenumber != null) {
                    id = R.id.subheadline;
                    TextView subheadline = ViewBindings.findChildViewById(view, id);
                    if (subheadline != null) {
                        id = R.id.thumbnail;
                        ImageView thumbnail = ViewBindings.findChildViewById(view, id);
                        if (thumbnail != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return new ItemTocBinding((ConstraintLayout) view, chevron, headline, pagenumber, subheadline, thumbnail);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
