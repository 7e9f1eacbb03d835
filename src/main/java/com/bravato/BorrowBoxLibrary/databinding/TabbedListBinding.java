/*
 * Groups the views of a tabbed list screen under a CoordinatorLayout root: two tab layouts, a
 * relative content layout, a ViewFlipper, a multi-linear recycler view and a nested
 * MultiVariantBinding. Every reference is supplied by the caller and stored as passed; getRoot
 * returns the coordinator.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;

public final class TabbedListBinding implements ViewBinding {
    /**
     * A binding object rather than a view, so the views it holds are reached through it and are
     * not direct fields here.
     */
    public final MultiVariantBinding contentBinding;
    public final RelativeLayout contentRelativeLayout;
    public final WhiteLabelTabLayout leftTabLayout;
    public final MultiLinearRecyclerView multiLinearRecyclerView;
    public final CoordinatorLayout rootView;
    public final WhiteLabelTabLayout rightTabLayout;
    public final ViewFlipper viewFlipper;

    public TabbedListBinding(CoordinatorLayout coordinatorLayout, WhiteLabelTabLayout whiteLabelTabLayout, RelativeLayout relativeLayout, WhiteLabelTabLayout whiteLabelTabLayout2, ViewFlipper viewFlipper2, MultiLinearRecyclerView multiLinearRecyclerView2, MultiVariantBinding multiVariantBinding) {
        this.rootView = coordinatorLayout;
        this.leftTabLayout = whiteLabelTabLayout;
        this.contentRelativeLayout = relativeLayout;
        this.rightTabLayout = whiteLabelTabLayout2;
        this.viewFlipper = viewFlipper2;
        this.multiLinearRecyclerView = multiLinearRecyclerView2;
        this.contentBinding = multiVariantBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
