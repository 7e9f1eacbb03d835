/*
 * Binds the outline no-results row, whose layout root is itself the TextView. There are no
 * children to look up, so the binding holds that one view.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Root of reader2_recycler_outline_no_results, the row shown when the navigation list has no entries.
 */
public final class Reader2RecyclerOutlineNoResultsBinding implements ViewBinding {
    public final TextView rootView;

    public Reader2RecyclerOutlineNoResultsBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static Reader2RecyclerOutlineNoResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Reader2RecyclerOutlineNoResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the TextView itself; when attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.reader2_recycler_outline_no_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static Reader2RecyclerOutlineNoResultsBinding bind(View view) {
        // Only casts the root, so no lookup can fail. A root that is not a TextView raises
        // ClassCastException here.
        return new Reader2RecyclerOutlineNoResultsBinding((TextView) view);
    }
}
