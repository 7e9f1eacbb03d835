package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of bookmark_item, one bookmark or page row of the reader navigation list; layoutVariant tells which row layout was bound (0 for bookmark_item).
 */
public final class BookmarkItemBinding implements ViewBinding {
    public final int layoutVariant;
    public final ConstraintLayout rootView;
    public final View accessory;
    public final Guideline guideline;
    public final TextView infoText;
    public final ImageView menuButton;
    public final TextView title;

    public BookmarkItemBinding(ConstraintLayout rootView, View accessory, Guideline guideline, TextView infoText, ImageView menuButton, TextView title, int layoutVariant) {
        this.layoutVariant = layoutVariant;
        this.rootView = rootView;
        this.accessory = accessory;
        this.guideline = guideline;
        this.infoText = infoText;
        this.menuButton = menuButton;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BookmarkItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BookmarkItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bookmark_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static BookmarkItemBinding bind(View view) {
        int id;
        id = R.id.accessory;
        ImageView accessory = ViewBindings.findChildViewById(view, id);
        if (accessory != null) {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(view, id);
            if (guideline != null) {
                id = R.id.infoText;
                TextView infoText = ViewBindings.findChildViewById(view, id);
                if (infoText != null) {
                    id = R.id.menuButton;
                    ImageView menuButton = ViewBindings.findChildViewById(view, id);
                    if (menuButton != null) {
                        id = R.id.title;
                        TextView title = ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            return new BookmarkItemBinding((ConstraintLayout) view, accessory, guideline, infoText, menuButton, title, 0);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
