/*
 * Gives typed access to the toc_item row, which has one child text view. inflate creates the
 * layout and passes it to bind, and bind fails unless the chapterTitle child exists.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of toc_item, one chapter row of the PDF table of contents.
 */
public final class TocItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView chapterTitle;

    public TocItemBinding(LinearLayout rootView, TextView chapterTitle) {
        this.rootView = rootView;
        this.chapterTitle = chapterTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TocItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the row; it is added to parent only when attachToParent is true,
     * and then parent must not be null.
     */
    public static TocItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toc_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static TocItemBinding bind(View view) {
        // There is only one lookup, so a failure always names chapterTitle.
        int id;
        id = R.id.chapterTitle;
        TextView chapterTitle = ViewBindings.findChildViewById(view, id);
        if (chapterTitle != null) {
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new TocItemBinding((LinearLayout) view, chapterTitle);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
