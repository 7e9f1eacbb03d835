/*
 * Wraps the language picker screen: a WebView, a ProgressBar and a language ImageButton inside a
 * FrameLayout root, built from language_picker_fragment. Both inflate overloads end in bind, which
 * resolves the three children by id. It constructs the binding only when all three are found.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of language_picker_fragment.
 */
public final class LanguagePickerFragmentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final ImageButton languageButton;

    public LanguagePickerFragmentBinding(FrameLayout rootView, WebView webView, ProgressBar progressBar, ImageButton languageButton) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
        this.languageButton = languageButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LanguagePickerFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    public static LanguagePickerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the FrameLayout itself. The manual addView
        // below does the attaching, so the binding still gets its own root.
        View root = inflater.inflate(R.layout.language_picker_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static LanguagePickerFragmentBinding bind(View view) {
        int id;
        // Views are checked in the order webView, progressBar, languageButton. id keeps the one
        // that failed for the message below.
        id = R.id.webView;
        WebView webView = ViewBindings.findChildViewById(view, id);
        if (webView != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.languageButton;
                ImageButton languageButton = ViewBindings.findChildViewById(view, id);
                if (languageButton != null) {
                    // A root of any type other than FrameLayout fails this cast with
                    // ClassCastException.
                    return new LanguagePickerFragmentBinding((FrameLayout) view, webView, progressBar, languageButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
