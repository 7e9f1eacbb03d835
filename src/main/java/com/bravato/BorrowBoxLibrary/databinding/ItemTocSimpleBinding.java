/*
 * Binds a plain table-of-contents row from item_toc_simple. bind finds chevron, the depth
 * Guideline, headline and pagenumber below the root and stores them with the ConstraintLayout
 * root. inflate creates the layout and delegates to bind. The fields are final and never change
 * after construction.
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
 * Views of item_toc_simple, a plain table of contents row indented by depth.
 */
public final class ItemTocSimpleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView chevron;
    /**
     * A Guideline is a ConstraintLayout layout helper, not a drawn view. It is still bound like
     * the others, and bind fails if it is absent.
     */
    public final Guideline depth;
    public final TextView headline;
    public final TextView pagenumber;

    public ItemTocSimpleBinding(ConstraintLayout rootView, ImageView chevron, Guideline depth, TextView headline, TextView pagenumber) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.depth = depth;
        this.headline = headline;
        this.pagenumber = pagenumber;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemTocSimpleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemTocSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false attach flag keeps the returned view as the row itself. The row is added to
        // parent below only when the caller asks for it.
        View root = inflater.inflate(R.layout.item_toc_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ItemTocSimpleBinding bind(View view) {
        int id;
        // The four checks nest in the order chevron, depth, headline, pagenumber. id trails them,
        // so the exception below names whichever lookup came back null.
        id = R.id.chevron;
        ImageView chevron = ViewBindings.findChildViewById(view, id);
        if (chevron != null) {
            id = R.id.depth;
            Guideline depth = ViewBindings.findChildViewById(view, id);
            if (depth != null) {
                id = R.id.headline;
                TextView headline = ViewBindings.findChildViewById(view, id);
                if (headline != null) {
                    id = R.id.pagenumber;
                    TextView pagenumber = ViewBindings.findChildViewById(view, id);
                    if (pagenumber != null) {
                        return new ItemTocSimpleBinding((ConstraintLayout) view, chevron, depth, headline, pagenumber);
                    }
                }
            }
        }
        // This line is reached only when a lookup failed. getResourceName turns the stored id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
