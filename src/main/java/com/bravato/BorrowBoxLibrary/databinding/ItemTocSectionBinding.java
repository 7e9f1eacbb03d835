/*
 * Binds the three views of a section header row, chevronUpDown, headline and number, from
 * item_toc_section. inflate feeds its root into bind, which fails on the first absent view and
 * otherwise wraps all three with the ConstraintLayout root.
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
 * Views of item_toc_section, a collapsible section header of the reader navigation list with its child count.
 */
public final class ItemTocSectionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView chevronUpDown;
    public final TextView headline;
    public final TextView number;

    public ItemTocSectionBinding(ConstraintLayout rootView, ImageView chevronUpDown, TextView headline, TextView number) {
        this.rootView = rootView;
        this.chevronUpDown = chevronUpDown;
        this.headline = headline;
        this.number = number;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemTocSectionBinding inflate(LayoutInflater inflater) {
        // This is shorthand for a detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    public static ItemTocSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating, so the return value is the header
        // itself. Passing true with a null parent ends in NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_toc_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ItemTocSectionBinding bind(View view) {
        int id;
        // Lookups run chevronUpDown, then headline, then number. id is overwritten before each
        // one, so with headline absent the thrown message names R.id.headline, not the chevron.
        id = R.id.chevronUpDown;
        ImageView chevronUpDown = ViewBindings.findChildViewById(view, id);
        if (chevronUpDown != null) {
            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(view, id);
            if (headline != null) {
                id = R.id.number;
                TextView number = ViewBindings.findChildViewById(view, id);
                if (number != null) {
                    // Casting the given view to ConstraintLayout throws ClassCastException if the
                    // root is another type.
                    return new ItemTocSectionBinding((ConstraintLayout) view, chevronUpDown, headline, number);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
