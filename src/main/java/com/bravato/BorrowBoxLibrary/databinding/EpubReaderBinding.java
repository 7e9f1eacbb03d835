/*
 * Inflates and binds the EPUB reader screen, whose root is a DrawerLayout, into one object holding
 * twenty-seven required child views. inflate always inflates the layout detached and attaches it
 * through addView when asked, then bind checks each child in a fixed order, from the content
 * ConstraintLayout down to the navigation list, and throws on the first one absent. The
 * constructor also sets four second names for objects it already holds: the root, the bottom
 * controller, the content layout and the toolbar container. Since each pair shares one object,
 * state set through either name is seen through the other.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.pager.R2ViewPager;
import com.calvano.digital.library.mobile.android.readium2.views.BookmarkBanner;
import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import com.calvano.digital.library.mobile.android.readium2.views.ReaderCoverProgressContainer;

/**
 * Views of epub_reader, the EPUB reader screen: page pager, toolbar, bottom controller, search and loading overlays, and the navigation drawer. controlsBar, contentFrame and cutoutFrame are the names the insets code uses for the bottom controller, the content and the toolbar container.
 */
public final class EpubReaderBinding implements ViewBinding {
    /**
     * The bound view itself, cast to DrawerLayout in bind; it is never looked up by id.
     */
    public final DrawerLayout rootView;
    /**
     * Same object as contentFrame; checked first in bind, so a layout without it fails before any
     * other lookup.
     */
    public final ConstraintLayout constraint;
    public final View resourcePagerBackground;
    public final R2ViewPager resourcePager;
    public final R2CountingWebView countingWebView;
    public final ImageView bookmarkRibbon;
    /**
     * pageNumber and pageNumberRight are separate required TextViews; bind fails if either is
     * absent.
     */
    public final TextView pageNumber;
    public final TextView pageNumberRight;
    /**
     * Same object as cutoutFrame; the toolbar is looked up from the root like every other child,
     * not from this container.
     */
    public final LinearLayout toolbarContainer;
    public final Toolbar toolbar;
    public final TextView bookTitle;
    public final ImageButton readerMenuButton;
    public final ImageButton libraryButton;
    public final ImageButton jumpButton;
    public final ImageButton displayModeButton;
    public final ImageButton settingsButton;
    public final ImageButton overflowButton;
    /**
     * Same object as controlsBar.
     */
    public final BottomControllerView bottomController;
    /**
     * Read from R.id.search_overlay; the id is snake_case while the field is camelCase, so
     * renaming one does not rename the other.
     */
    public final ConstraintLayout searchOverlay;
    public final RecyclerView searchResults;
    public final FrameLayout externalLinkOverlay;
    public final BookmarkBanner bookmarkBanner;
    public final FrameLayout ebookLoadingContainer;
    public final CoverView coverView;
    public final TextView titleView;
    /**
     * Read from R.id.inner_counting_progress, with the same split between id and field naming.
     */
    public final ProgressBar innerCountingProgress;
    public final ReaderCoverProgressContainer readerCoverProgressContainer;
    public final ListNavigationView listNavigationView;
    /**
     * Second name for rootView, set only in the constructor; no lookup backs it, so it always
     * holds the same object as getRoot().
     */
    public final DrawerLayout navigationDrawer;
    /**
     * Second name for bottomController, holding the same object.
     */
    public final BottomControllerView controlsBar;
    /**
     * Second name for constraint, holding the same object.
     */
    public final ConstraintLayout contentFrame;
    /**
     * Second name for toolbarContainer, holding the same object.
     */
    public final LinearLayout cutoutFrame;

    /**
     * Takes the root and the twenty-seven children in the order bind finds them; it checks
     * nothing, so a null argument is stored as null, and because each alias copies its parameter a
     * null bottomController also makes controlsBar null.
     */
    public EpubReaderBinding(DrawerLayout rootView, ConstraintLayout constraint, View resourcePagerBackground, R2ViewPager resourcePager, R2CountingWebView countingWebView, ImageView bookmarkRibbon, TextView pageNumber, TextView pageNumberRight, LinearLayout toolbarContainer, Toolbar toolbar, TextView bookTitle, ImageButton readerMenuButton, ImageButton libraryButton, ImageButton jumpButton, ImageButton displayModeButton, ImageButton settingsButton, ImageButton overflowButton, BottomControllerView bottomController, ConstraintLayout searchOverlay, RecyclerView searchResults, FrameLayout externalLinkOverlay, BookmarkBanner bookmarkBanner, FrameLayout ebookLoadingContainer, CoverView coverView, TextView titleView, ProgressBar innerCountingProgress, ReaderCoverProgressContainer readerCoverProgressContainer, ListNavigationView listNavigationView) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.resourcePagerBackground = resourcePagerBackground;
        this.resourcePager = resourcePager;
        this.countingWebView = countingWebView;
        this.bookmarkRibbon = bookmarkRibbon;
        this.pageNumber = pageNumber;
        this.pageNumberRight = pageNumberRight;
        this.toolbarContainer = toolbarContainer;
        this.toolbar = toolbar;
        this.bookTitle = bookTitle;
        this.readerMenuButton = readerMenuButton;
        this.libraryButton = libraryButton;
        this.jumpButton = jumpButton;
        this.displayModeButton = displayModeButton;
        this.settingsButton = settingsButton;
        this.overflowButton = overflowButton;
        this.bottomController = bottomController;
        this.searchOverlay = searchOverlay;
        this.searchResults = searchResults;
        this.externalLinkOverlay = externalLinkOverlay;
        this.bookmarkBanner = bookmarkBanner;
        this.ebookLoadingContainer = ebookLoadingContainer;
        this.coverView = coverView;
        this.titleView = titleView;
        this.innerCountingProgress = innerCountingProgress;
        this.readerCoverProgressContainer = readerCoverProgressContainer;
        this.listNavigationView = listNavigationView;
        // These four lines read parameters rather than fields, so their order relative to the
        // other assignments does not matter.
        this.navigationDrawer = rootView;
        this.controlsBar = bottomController;
        this.contentFrame = constraint;
        this.cutoutFrame = toolbarContainer;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root gets no LayoutParams from a parent and is
     * returned detached.
     */
    public static EpubReaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EpubReaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand; parent only supplies
        // LayoutParams here, and it must be non-null whenever attachToParent is true, otherwise
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.epub_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static EpubReaderBinding bind(View view) {
        // id holds the id of the required view being checked, so the exception names it; checks
        // run in field order, from constraint to listNavigationView. A layout lacking both
        // titleView and listNavigationView fails on titleView, which is checked earlier, and the
        // message names titleView alone.
        int id;
        id = R.id.constraint;
        // findChildViewById calls findViewById on each child of view in turn, so nested views are
        // found from the root, and where two views share an id the one under the earliest child
        // wins. The root itself is never matched, and when view is not a ViewGroup every lookup
        // returns null, so bind fails on constraint.
        ConstraintLayout constraint = ViewBindings.findChildViewById(view, id);
        if (constraint != null) {
            id = R.id.resourcePagerBackground;
            View resourcePagerBackground = ViewBindings.findChildViewById(view, id);
            if (resourcePagerBackground != null) {
                id = R.id.resourcePager;
                // Each typed local casts the lookup result on assignment; a view of another class
                // under this id throws ClassCastException rather than the missing-view exception.
                R2ViewPager resourcePager = ViewBindings.findChildViewById(view, id);
                if (resourcePager != null) {
                    id = R.id.countingWebView;
                    R2CountingWebView countingWebView = ViewBindings.findChildViewById(view, id);
                    if (countingWebView != null) {
                        id = R.id.bookmarkRibbon;
                        ImageView bookmarkRibbon = ViewBindings.findChildViewById(view, id);
                        if (bookmarkRibbon != null) {
                            id = R.id.pageNumber;
                            TextView pageNumber = ViewBindings.findChildViewById(view, id);
                            if (pageNumber != null) {
                                id = R.id.pageNumberRight;
                                TextView pageNumberRight = ViewBindings.findChildViewById(view, id);
                                if (pageNumberRight != null) {
                                    id = R.id.toolbarContainer;
                                    LinearLayout toolbarContainer = ViewBindings.findChildViewById(view, id);
                                    if (toolbarContainer != null) {
                                        id = R.id.toolbar;
                                        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                        if (toolbar != null) {
                                            id = R.id.bookTitle;
                                            TextView bookTitle = ViewBindings.findChildViewById(view, id);
                                            if (bookTitle != null) {
                                                id = R.id.readerMenuButton;
                                                ImageButton readerMenuButton = ViewBindings.findChildViewById(view, id);
                                                if (readerMenuButton != null) {
                                                    id = R.id.libraryButton;
                                                    ImageButton libraryButton = ViewBindings.findChildViewById(view, id);
                                                    if (libraryButton != null) {
                                                        id = R.id.jumpButton;
                                                        ImageButton jumpButton = ViewBindings.findChildViewById(view, id);
                                                        if (jumpButton != null) {
                                                            id = R.id.displayModeButton;
                                                            ImageButton displayModeButton = ViewBindings.findChildViewById(view, id);
                                                            if (displayModeButton != null) {
                                                                id = R.id.settingsButton;
                                                                ImageButton settingsButton = ViewBindings.findChildViewById(view, id);
                                                                if (settingsButton != null) {
                                                                    id = R.id.overflowButton;
                                                                    ImageButton overflowButton = ViewBindings.findChildViewById(view, id);
                                                                    if (overflowButton != null) {
                                                                        // The view under R.id.bottomController must be a
                                                                        // BottomControllerView for the cast to succeed; the
                                                                        // same object is later exposed as controlsBar.
                                                                        id = R.id.bottomController;
                                                                        BottomControllerView bottomController = ViewBindings.findChildViewById(view, id);
                                                                        if (bottomController != null) {
                                                                            // The lookup uses the snake_case id; if the layout
                                                                            // lacks it, the message names search_overlay, not
                                                                            // searchOverlay.
                                                                            id = R.id.search_overlay;
                                                                            ConstraintLayout searchOverlay = ViewBindings.findChildViewById(view, id);
                                                                            if (searchOverlay != null) {
                                                                                id = R.id.searchResults;
                                                                                RecyclerView searchResults = ViewBindings.findChildViewById(view, id);
                                                                                if (searchResults != null) {
                                                                                    id = R.id.externalLinkOverlay;
                                                                                    FrameLayout externalLinkOverlay = ViewBindings.findChildViewById(view, id);
                                                                                    if (externalLinkOverlay != null) {
                                                                                        id = R.id.bookmarkBanner;
                                                                                        BookmarkBanner bookmarkBanner = ViewBindings.findChildViewById(view, id);
                                                                                        if (bookmarkBanner != null) {
                                                                                            id = R.id.ebookLoadingContainer;
                                                                                            FrameLayout ebookLoadingContainer = ViewBindings.findChildViewById(view, id);
                                                                                            if (ebookLoadingContainer != null) {
                                                                                                id = R.id.coverView;
                                                                                                CoverView coverView = ViewBindings.findChildViewById(view, id);
                                                                                                if (coverView != null) {
                                                                                                    id = R.id.titleView;
                                                                                                    TextView titleView = ViewBindings.findChildViewById(view, id);
                                                                                                    if (titleView != null) {
                                                                                                        // Same naming split as search_overlay: a missing
                                                                                                        // view is reported as inner_counting_progress.
                                                                                                        id = R.id.inner_counting_progress;
                                                                                                        ProgressBar innerCountingProgress = ViewBindings.findChildViewById(view, id);
                                                                                                        if (innerCountingProgress != null) {
                                                                                                            id = R.id.readerCoverProgressContainer;
                                                                                                            ReaderCoverProgressContainer readerCoverProgressContainer = ViewBindings.findChildViewById(view, id);
                                                                                                            if (readerCoverProgressContainer != null) {
                                                                                                                id = R.id.listNavigationView;
                                                                                                                ListNavigationView listNavigationView = ViewBindings.findChildViewById(view, id);
                                                                                                                if (listNavigationView != null) {
                                                                                                                    // Reached only when all twenty-seven checks pass, so
                                                                                                                    // a binding from bind has no null field; the root
                                                                                                                    // cast throws ClassCastException if the layout's
                                                                                                                    // root is not a DrawerLayout.
                                                                                                                    return new EpubReaderBinding((DrawerLayout) view, constraint, resourcePagerBackground, resourcePager, countingWebView, bookmarkRibbon, pageNumber, pageNumberRight, toolbarContainer, toolbar, bookTitle, readerMenuButton, libraryButton, jumpButton, displayModeButton, settingsButton, overflowButton, bottomController, searchOverlay, searchResults, externalLinkOverlay, bookmarkBanner, ebookLoadingContainer, coverView, titleView, innerCountingProgress, readerCoverProgressContainer, listNavigationView);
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
        // getResourceName gives the full package:type/entry name of the failing id, so a missing
        // toolbar yields a message ending in id/toolbar.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
