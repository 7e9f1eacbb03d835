/*
 * Binds a RelativeLayout root that must contain the browse-list progress bar, keeping only the
 * root itself.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

public final class BrowseListProgressBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public BrowseListProgressBinding(RelativeLayout relativeLayout, int variant) {
        this.rootView = relativeLayout;
    }

    /**
     * Only checks that a ProgressBar with that id exists under view; the bar is not stored. If
     * view is not a RelativeLayout, the cast throws ClassCastException, and a missing bar throws
     * NullPointerException naming its id.
     */
    public static BrowseListProgressBinding bind(View view) {
        if (((ProgressBar) ViewBindings.findChildViewById(view, R.id.browse_list_fragment_progressbar)) != null) {
            return new BrowseListProgressBinding((RelativeLayout) view, 0);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.browse_list_fragment_progressbar)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
