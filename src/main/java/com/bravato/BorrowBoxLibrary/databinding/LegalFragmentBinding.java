/*
 * Binds the legal screen: a ViewFlipper whose pages are a progress bar, the legal text and an
 * included error page. bind finds the progress bar and text by id. It then hands the included view
 * to LegalErrorBinding.bind, so the error page gets its own nested binding.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of legal_fragment, the legal text page with its loading and error pages.
 */
public final class LegalFragmentBinding implements ViewBinding {
    public final ViewFlipper rootView;
    public final ProgressBar legalProgressBar;
    public final TextView legalTextView;
    /**
     * The error page's actionView lives under the included view and is reached through this field.
     */
    public final LegalErrorBinding includedContent;
    /**
     * This is the same object as rootView; the constructor takes no separate flipper argument.
     */
    public final ViewFlipper contentFlipper;

    public LegalFragmentBinding(ViewFlipper rootView, ProgressBar legalProgressBar, TextView legalTextView, LegalErrorBinding includedContent) {
        this.rootView = rootView;
        this.legalProgressBar = legalProgressBar;
        this.legalTextView = legalTextView;
        this.includedContent = includedContent;
        this.contentFlipper = rootView;
    }

    @Override
    public ViewFlipper getRoot() {
        return rootView;
    }

    public static LegalFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LegalFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.legal_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static LegalFragmentBinding bind(View view) {
        int id;
        id = R.id.legalProgressBar;
        ProgressBar legalProgressBar = ViewBindings.findChildViewById(view, id);
        if (legalProgressBar != null) {
            id = R.id.legalTextView;
            TextView legalTextView = ViewBindings.findChildViewById(view, id);
            if (legalTextView != null) {
                id = R.id.includedContent;
                // The included page is found as a plain View. Its FrameLayout cast happens later,
                // inside LegalErrorBinding.bind.
                View includedContentView = ViewBindings.findChildViewById(view, id);
                if (includedContentView != null) {
                    // If the included page lacks actionView, the NullPointerException comes from
                    // this nested bind. It names R.id.actionView, not an id from this method.
                    LegalErrorBinding includedContent = LegalErrorBinding.bind(includedContentView);
                    return new LegalFragmentBinding((ViewFlipper) view, legalProgressBar, legalTextView, includedContent);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
