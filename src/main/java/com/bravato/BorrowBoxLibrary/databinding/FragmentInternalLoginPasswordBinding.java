/*
 * Holds the sign-in form's views in final fields: an id field and a PIN field, each with its
 * TextInputLayout wrapper, plus a subtitle. The constructor stores the six views, then points
 * three alias fields at the same objects, so either name reaches the same widget.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of fragment_internal_login_password, the library card and PIN fields; built by LoginPasswordBindingInflater. userIdInput, userIdLayout and passwordInput are the names the fragment uses.
 */
public final class FragmentInternalLoginPasswordBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText loginIdField;
    public final TextInputLayout loginIdFieldLayout;
    public final TextView pinSubtitle;
    public final EditText pinField;
    public final TextInputLayout pinFieldLayout;
    public final EditText userIdInput;
    public final TextInputLayout userIdLayout;
    public final EditText passwordInput;

    public FragmentInternalLoginPasswordBinding(LinearLayout rootView, EditText loginIdField, TextInputLayout loginIdFieldLayout, TextView pinSubtitle, EditText pinField, TextInputLayout pinFieldLayout) {
        this.rootView = rootView;
        this.loginIdField = loginIdField;
        this.loginIdFieldLayout = loginIdFieldLayout;
        this.pinSubtitle = pinSubtitle;
        this.pinField = pinField;
        this.pinFieldLayout = pinFieldLayout;
        // userIdInput and loginIdField are one EditText, so text typed there reads the same
        // through both names.
        this.userIdInput = loginIdField;
        this.userIdLayout = loginIdFieldLayout;
        this.passwordInput = pinField;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
