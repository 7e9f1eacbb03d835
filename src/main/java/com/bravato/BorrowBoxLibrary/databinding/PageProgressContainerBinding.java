/*
 * Binds the reader page progress overlay from page_progress_container: a FrameLayout root with one
 * required ConstraintLayout child, progressBackground. inflate creates the layout and passes its
 * root to bind, which resolves that child and builds the binding.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of page_progress_container, the progress overlay of a reader page; bound by ReaderPageProgressContainer.
 */
public final class PageProgressContainerBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * This view is looked up among the root's descendants, not the root itself.
     */
    public final ConstraintLayout progressBackground;

    public PageProgressContainerBinding(FrameLayout rootView, ConstraintLayout progressBackground) {
        this.rootView = rootView;
        this.progressBackground = progressBackground;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PageProgressContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PageProgressContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The overlay itself is returned since attaching is left to the addView call, which needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.page_progress_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PageProgressContainerBinding bind(View view) {
        int id;
        // There is a single lookup; if it returns null, id is R.id.progressBackground in the
        // message.
        id = R.id.progressBackground;
        ConstraintLayout progressBackground = ViewBindings.findChildViewById(view, id);
        if (progressBackground != null) {
            // Fails with ClassCastException when the root is not a FrameLayout.
            return new PageProgressContainerBinding((FrameLayout) view, progressBackground);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
