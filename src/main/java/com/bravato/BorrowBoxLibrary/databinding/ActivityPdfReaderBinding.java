/*
 * Binds the PDF reader screen's views. Inflate turns activity_pdf_reader into a view tree, adds it
 * to a parent when asked, then hands it to bind. Bind looks up ten required children by id and
 * returns a binding that holds them along with the root. The root is a DrawerLayout and is kept
 * under two fields, rootView and drawerLayout. All fields are final, so a binding never changes
 * after it is built.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.pdf.ClickableRelativeLayout;
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner;
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import com.calvano.digital.library.mobile.android.readium2.views.ReaderCoverProgressContainer;

/**
 * Views of activity_pdf_reader, the PDF reader screen.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final ClickableRelativeLayout pdfContainer;
    public final Toolbar toolbar;
    public final ImageButton outlineButton;
    public final View outlineSeparator;
    public final BookmarkBanner bookmarkBanner;
    public final ExpandableListView searchResultsList;
    public final BottomControllerView bottomController;
    public final ReaderCoverProgressContainer coverProgressContainer;
    public final CoverView coverView;
    public final ListNavigationView listNavigationView;
    /**
     * Not looked up by bind: the constructor sets it to the same DrawerLayout as rootView, so
     * either field reaches the drawer.
     */
    public final DrawerLayout drawerLayout;

    /**
     * Takes the children in the order bind finds them; there is no drawerLayout parameter because
     * that field reuses rootView.
     */
    public ActivityPdfReaderBinding(DrawerLayout rootView, ClickableRelativeLayout pdfContainer, Toolbar toolbar, ImageButton outlineButton, View outlineSeparator, BookmarkBanner bookmarkBanner, ExpandableListView searchResultsList, BottomControllerView bottomController, ReaderCoverProgressContainer coverProgressContainer, CoverView coverView, ListNavigationView listNavigationView) {
        this.rootView = rootView;
        this.pdfContainer = pdfContainer;
        this.toolbar = toolbar;
        this.outlineButton = outlineButton;
        this.outlineSeparator = outlineSeparator;
        this.bookmarkBanner = bookmarkBanner;
        this.searchResultsList = searchResultsList;
        this.bottomController = bottomController;
        this.coverProgressContainer = coverProgressContainer;
        this.coverView = coverView;
        this.listNavigationView = listNavigationView;
        this.drawerLayout = rootView;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root is inflated without a parent's layout params and is not
     * attached anywhere.
     */
    public static ActivityPdfReaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPdfReaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the layout root rather than the parent,
        // so bind always receives that root. Passing attachToParent true needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ActivityPdfReaderBinding bind(View view) {
        // id lives outside the chain so that when a lookup fails it still holds the id that was
        // missing. Each step sets id before its lookup, so if toolbar is absent, id is
        // R.id.toolbar when the chain falls through and outlineButton is never looked up.
        int id;
        id = R.id.pdfContainer;
        // findChildViewById searches the root's descendants, so a match on the root's own id would
        // not count.
        ClickableRelativeLayout pdfContainer = ViewBindings.findChildViewById(view, id);
        if (pdfContainer != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                id = R.id.outlineButton;
                ImageButton outlineButton = ViewBindings.findChildViewById(view, id);
                if (outlineButton != null) {
                    id = R.id.outlineSeparator;
                    View outlineSeparator = ViewBindings.findChildViewById(view, id);
                    if (outlineSeparator != null) {
                        id = R.id.bookmarkBanner;
                        BookmarkBanner bookmarkBanner = ViewBindings.findChildViewById(view, id);
                        if (bookmarkBanner != null) {
                            id = R.id.searchResultsList;
                            ExpandableListView searchResultsList = ViewBindings.findChildViewById(view, id);
                            if (searchResultsList != null) {
                                id = R.id.bottomController;
                                BottomControllerView bottomController = ViewBindings.findChildViewById(view, id);
                                if (bottomController != null) {
                                    id = R.id.coverProgressContainer;
                                    ReaderCoverProgressContainer coverProgressContainer = ViewBindings.findChildViewById(view, id);
                                    if (coverProgressContainer != null) {
                                        id = R.id.coverView;
                                        CoverView coverView = ViewBindings.findChildViewById(view, id);
                                        if (coverView != null) {
                                            id = R.id.listNavigationView;
                                            ListNavigationView listNavigationView = ViewBindings.findChildViewById(view, id);
                                            if (listNavigationView != null) {
                                                // The cast assumes the layout root is a
                                                // DrawerLayout; any other root type fails here with
                                                // ClassCastException rather than the
                                                // NullPointerException below.
                                                return new ActivityPdfReaderBinding((DrawerLayout) view, pdfContainer, toolbar, outlineButton, outlineSeparator, bookmarkBanner, searchResultsList, bottomController, coverProgressContainer, coverView, listNavigationView);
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
        // Reached only when one of the lookups returned null; getResourceName turns the recorded
        // id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
