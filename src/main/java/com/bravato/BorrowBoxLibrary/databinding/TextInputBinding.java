/*
 * Wraps a LinearLayout root; the two EditText arguments are accepted, but only the root is stored
 * and returned by getRoot.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TextInputBinding implements ViewBinding {
    public final LinearLayout rootView;

    public TextInputBinding(LinearLayout linearLayout, EditText editText, EditText editText2) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
