/*
 * Inflates or binds fragment_send_log, collecting the cancel, send and share buttons, the toolbar
 * and an optional app-log check box. inflate delegates to bind once the view exists. bind checks
 * the four required views in order through nested tests and throws on the first one absent, while
 * the check box is looked up without a check and may be null.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of fragment_send_log, the screen that sends or shares the app log.
 */
public final class FragmentSendLogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button cancelButton;
    public final Button sendButton;
    public final Button shareButton;
    public final Toolbar toolbar;
    /** The "send the app log too" box; null when the binding was built without it. */
    public final CheckBox appLogCheckbox;

    /**
     * For callers without the check box; delegates with null, leaving appLogCheckbox null.
     */
    public FragmentSendLogBinding(LinearLayout rootView, Button cancelButton, Button sendButton, Button shareButton, Toolbar toolbar) {
        this(rootView, cancelButton, sendButton, shareButton, toolbar, null);
    }

    public FragmentSendLogBinding(LinearLayout rootView, Button cancelButton, Button sendButton, Button shareButton, Toolbar toolbar, CheckBox appLogCheckbox) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.sendButton = sendButton;
        this.shareButton = shareButton;
        this.toolbar = toolbar;
        this.appLogCheckbox = appLogCheckbox;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSendLogBinding inflate(LayoutInflater inflater) {
        // With no parent, layout attributes on the XML root cannot become LayoutParams, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FragmentSendLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent only supplies LayoutParams here; addView below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_send_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentSendLogBinding bind(View view) {
        // id tracks the last required view sought; a failed test falls through every enclosing if
        // to the throw, so a missing shareButton throws with its name.
        int id;
        id = R.id.cancelButton;
        Button cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton != null) {
            id = R.id.sendButton;
            Button sendButton = ViewBindings.findChildViewById(view, id);
            if (sendButton != null) {
                id = R.id.shareButton;
                Button shareButton = ViewBindings.findChildViewById(view, id);
                if (shareButton != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                    if (toolbar != null) {
                        // Its id is never stored in id and the result is not tested, so a layout
                        // without it still binds, with appLogCheckbox null.
                        CheckBox appLogCheckbox = ViewBindings.findChildViewById(view, R.id.appLogCheckbox);
                        return new FragmentSendLogBinding((LinearLayout) view, cancelButton, sendButton, shareButton, toolbar, appLogCheckbox);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
