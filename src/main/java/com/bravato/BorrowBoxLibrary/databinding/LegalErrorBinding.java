/*
 * Binds the error page of the legal screen, a FrameLayout holding one TextView, from legal_error.
 * LegalFragmentBinding also calls this bind on its included page.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of legal_error, the error page of the legal screen; its text reloads on click.
 */
public final class LegalErrorBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView actionView;

    public LegalErrorBinding(FrameLayout rootView, TextView actionView) {
        this.rootView = rootView;
        this.actionView = actionView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LegalErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LegalErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The page itself is returned because attaching is deferred to the addView call, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.legal_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static LegalErrorBinding bind(View view) {
        int id;
        // There is only one required child, so id is always R.id.actionView when the exception
        // below is thrown.
        id = R.id.actionView;
        TextView actionView = ViewBindings.findChildViewById(view, id);
        if (actionView != null) {
            // When called from LegalFragmentBinding, the view is the included page, which must
            // itself be a FrameLayout for this cast.
            return new LegalErrorBinding((FrameLayout) view, actionView);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
