/*
 * Gives typed access to view_navigation_list and nests a TocHeaderBinding for its included header.
 * bind checks the children in order: close, heading, headlineContainer, list, tabLayout, tocHeader
 * and then tabDividerTop. It builds the nested header binding partway through, and the binding is
 * complete only after tabDividerTop is assigned. inflate creates the layout and defers to bind;
 * getRoot returns the LinearLayout root.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;

/**
 * Views of view_navigation_list, the reader navigation drawer: heading with close button, title header, tabs and the list; bound by ListNavigationView.
 */
public final class ViewNavigationListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView close;
    public final TextView heading;
    public final ConstraintLayout headlineContainer;
    public final RecyclerView list;
    public final WhiteLabelTabLayout tabLayout;
    /**
     * A binding of its own over the included header view, so its children are reached through it
     * and not as fields here.
     */
    public final TocHeaderBinding tocHeader;
    /** Divider above the tabs, shown on tablets. */
    public View tabDividerTop;

    /**
     * The constructor does not take tabDividerTop; a binding made directly with it has that field
     * null until it is assigned.
     */
    public ViewNavigationListBinding(LinearLayout rootView, ImageView close, TextView heading, ConstraintLayout headlineContainer, RecyclerView list, WhiteLabelTabLayout tabLayout, TocHeaderBinding tocHeader) {
        this.rootView = rootView;
        this.close = close;
        this.heading = heading;
        this.headlineContainer = headlineContainer;
        this.list = list;
        this.tabLayout = tabLayout;
        this.tocHeader = tocHeader;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewNavigationListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is done by hand after inflating, and only when attachToParent is true; parent
     * must then be non-null.
     */
    public static ViewNavigationListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_navigation_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ViewNavigationListBinding bind(View view) {
        int id;
        id = R.id.close;
        ImageView close = ViewBindings.findChildViewById(view, id);
        if (close != null) {
            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(view, id);
            if (heading != null) {
                id = R.id.headlineContainer;
                ConstraintLayout headlineContainer = ViewBindings.findChildViewById(view, id);
                if (headlineContainer != null) {
                    id = R.id.list;
                    RecyclerView list = ViewBindings.findChildViewById(view, id);
                    if (list != null) {
                        id = R.id.tabLayout;
                        WhiteLabelTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                        if (tabLayout != null) {
                            id = R.id.tocHeader;
                            // The header is first found as a plain View and then handed to
                            // TocHeaderBinding.bind below.
                            View tocHeaderView = ViewBindings.findChildViewById(view, id);
                            if (tocHeaderView != null) {
                                // This call can throw for a header child before this method
                                // reaches its own throw. The message then names that child, such
                                // as headline, and not tocHeader.
                                TocHeaderBinding tocHeader = TocHeaderBinding.bind(tocHeaderView);
                                // bind insists on this view: a layout without tabDividerTop fails
                                // with an exception naming it.
                                id = R.id.tabDividerTop;
                                View tabDividerTop = ViewBindings.findChildViewById(view, id);
                                if (tabDividerTop != null) {
                                    ViewNavigationListBinding binding = new ViewNavigationListBinding((LinearLayout) view, close, heading, headlineContainer, list, tabLayout, tocHeader);
                                    // Set after construction because the constructor has no
                                    // parameter for it.
                                    binding.tabDividerTop = tabDividerTop;
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds whichever lookup failed last, so the message names the first missing view of
        // this layout.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
