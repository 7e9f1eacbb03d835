/*
 * Gives typed access to viewpager_fragment_epub, a FrameLayout holding the page web view and its
 * progress container. inflate creates the layout and calls bind, which looks up the progress
 * container first and then the web view.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.calvano.digital.library.mobile.android.readium2.views.ReaderPageProgressContainer;

/**
 * Views of viewpager_fragment_epub, one EPUB page: the web view and its progress overlay; built by ViewpagerFragmentEpubInflater.
 */
public final class ViewpagerFragmentEpubBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * Its type is this project's ReaderPageProgressContainer; the layout must declare that class
     * under progressContainer.
     */
    public final ReaderPageProgressContainer progressContainer;
    public final R2WebView webView;

    public ViewpagerFragmentEpubBinding(FrameLayout rootView, ReaderPageProgressContainer progressContainer, R2WebView webView) {
        this.rootView = rootView;
        this.progressContainer = progressContainer;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewpagerFragmentEpubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewpagerFragmentEpubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. The view is added to parent only when
        // attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.viewpager_fragment_epub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ViewpagerFragmentEpubBinding bind(View view) {
        // Because id is set before each lookup, a missing progressContainer is reported even if
        // webView is missing too.
        int id;
        id = R.id.progressContainer;
        ReaderPageProgressContainer progressContainer = ViewBindings.findChildViewById(view, id);
        if (progressContainer != null) {
            id = R.id.webView;
            R2WebView webView = ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                // The root is cast unchecked and must be a FrameLayout.
                return new ViewpagerFragmentEpubBinding((FrameLayout) view, progressContainer, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
