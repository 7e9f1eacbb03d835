/*
 * Gives typed access to the toc_header views. inflate creates the layout and hands it to bind, and
 * bind checks its three children in a fixed order before building the binding.
 * ViewNavigationListBinding.bind also calls bind on its included tocHeader view, so that view must
 * be a ConstraintLayout holding all three children.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;

/**
 * Views of toc_header, the title header of the reader navigation list: cover thumbnail, title and subtitle.
 */
public final class TocHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView headerSubheadline;
    public final TextView headline;
    /**
     * Its type is this project's CoverView, so the layout must declare that view class under the
     * thumbnail ID.
     */
    public final CoverView thumbnail;

    public TocHeaderBinding(ConstraintLayout rootView, TextView headerSubheadline, TextView headline, CoverView thumbnail) {
        this.rootView = rootView;
        this.headerSubheadline = headerSubheadline;
        this.headline = headline;
        this.thumbnail = thumbnail;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TocHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is never attached by the inflater itself. When attachToParent is true it is added
     * to parent afterwards, which therefore must not be null.
     */
    public static TocHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toc_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static TocHeaderBinding bind(View view) {
        // id is updated before each lookup, so the throw names the first child found missing. For
        // example, if headline is absent, headerSubheadline is never reported.
        int id;
        id = R.id.headerSubheadline;
        TextView headerSubheadline = ViewBindings.findChildViewById(view, id);
        if (headerSubheadline != null) {
            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(view, id);
            if (headline != null) {
                id = R.id.thumbnail;
                CoverView thumbnail = ViewBindings.findChildViewById(view, id);
                if (thumbnail != null) {
                    // The root is cast without a check and must be a ConstraintLayout.
                    return new TocHeaderBinding((ConstraintLayout) view, headerSubheadline, headline, thumbnail);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
