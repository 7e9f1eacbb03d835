/*
 * Inflates and binds one bookmark row in either of two layouts chosen by an int, and stores that
 * int on the binding so code can tell which layout it holds. bind requires accessory, guideline
 * and menuButton and throws on the first one absent. infoText and title are looked up without a
 * check, so either may be null in a returned binding.
 */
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
 * Views of one bookmark row of the reader navigation list, from item_toc_bm (layoutVariant 0: page
 * number row, the accessory is a TextView) or item_toc_bm_reflow (layoutVariant 1: reflow bookmark
 * row, the accessory is an ImageView).
 */
public final class BookmarkItemBinding implements ViewBinding {
    public final int layoutVariant;
    public final ConstraintLayout rootView;
    /**
     * Declared as plain View so one field can hold the accessory of either layout.
     */
    public final View accessory;
    public final Guideline guideline;
    /** Null in item_toc_bm_reflow. */
    public final TextView infoText;
    public final ImageView menuButton;
    public final TextView title;

    public BookmarkItemBinding(ConstraintLayout rootView, View accessory, Guideline guideline, TextView infoText,
            ImageView menuButton, TextView title, int layoutVariant) {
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

    public static BookmarkItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
            int layoutVariant) {
        // Only 0 selects item_toc_bm; every other value, for example 1 or 2, selects
        // item_toc_bm_reflow, and the same value is stored unchanged in layoutVariant.
        View root = inflater.inflate(layoutVariant == 0 ? R.layout.item_toc_bm : R.layout.item_toc_bm_reflow, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException; otherwise parent only supplies LayoutParams.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root, layoutVariant);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static BookmarkItemBinding bind(View view, int layoutVariant) {
        int id = R.id.accessory;
        View accessory = ViewBindings.findChildViewById(view, id);
        if (accessory != null) {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(view, id);
            if (guideline != null) {
                // infoText is not checked and id is not updated, so an absent infoText gives null
                // instead of an exception.
                TextView infoText = ViewBindings.findChildViewById(view, R.id.infoText);
                id = R.id.menuButton;
                ImageView menuButton = ViewBindings.findChildViewById(view, id);
                if (menuButton != null) {
                    // title is optional in the same way: the binding can hold a null title while
                    // accessory, guideline and menuButton are guaranteed non-null.
                    TextView title = ViewBindings.findChildViewById(view, R.id.title);
                    return new BookmarkItemBinding((ConstraintLayout) view, accessory, guideline, infoText, menuButton,
                            title, layoutVariant);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
