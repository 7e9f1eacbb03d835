/*
 * Gives typed access to the views of the reader2_theme_button layout. Both inflate overloads end
 * in bind, which looks up each child under the root and passes them, with the root, to the
 * constructor. getRoot returns that same root, and a view inflated elsewhere can go straight to
 * bind.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Views of reader2_theme_button, one reader theme choice: swatch card, check mark and name; bound by ThemeButton.
 */
public final class Reader2ThemeButtonBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final MaterialCardView cardView;
    public final ImageView checkView;
    public final ImageView imageView;
    public final TextView title;

    public Reader2ThemeButtonBinding(FrameLayout rootView, MaterialCardView cardView, ImageView checkView, ImageView imageView, TextView title) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.checkView = checkView;
        this.imageView = imageView;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static Reader2ThemeButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never told to attach; the root is added by hand afterwards, while a non-null
     * parent still supplies its layout parameters. With attachToParent true, parent must not be
     * null, because addView is called on it.
     */
    public static Reader2ThemeButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reader2_theme_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static Reader2ThemeButtonBinding bind(View view) {
        // id is set just before each lookup, so when a check fails and control drops to the throw,
        // id still holds the ID that was not found. For example, if cardView is found and
        // checkView is not, the message names checkView.
        int id;
        id = R.id.cardView;
        MaterialCardView cardView = ViewBindings.findChildViewById(view, id);
        if (cardView != null) {
            id = R.id.checkView;
            ImageView checkView = ViewBindings.findChildViewById(view, id);
            if (checkView != null) {
                id = R.id.imageView;
                ImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        // The root is cast without a check, so a layout whose root is not a
                        // FrameLayout fails here with ClassCastException.
                        return new Reader2ThemeButtonBinding((FrameLayout) view, cardView, checkView, imageView, title);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
