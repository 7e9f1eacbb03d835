/*
 * Holds the views of the login screen in final fields. The constructor stores twelve views under
 * their long names, then fills sixteen alias fields from the same parameters. Many names can
 * therefore reach one widget: the library autocomplete field alone has five. Nothing is checked or
 * created, so a null argument leaves the field and every alias of it null.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;
import com.calvano.digital.library.mobile.android.startup.views.InstantAutoCompleteTextView;

/**
 * Views of fragment_login, the library search and sign-in screen; built by LoginFragmentInflater. The short names are the ones the callers use for the same views.
 */
public final class FragmentLoginBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MultiVariantBinding layoutNoConnectionBar;
    public final LowerCaseMaterialButton forgotPasswordButton;
    public final LowerCaseMaterialButton joinNowButton;
    public final InstantAutoCompleteTextView loginAutocompleteChooseLibrary;
    public final ProgressBar loginAutocompleteChooseLibraryProgress;
    public final TextView loginCopyright;
    public final TextView loginNeedHelpLink;
    public final LowerCaseMaterialButton loginSignInButton;
    public final TextView loginVersion;
    public final FrameLayout snackbar;
    public final Toolbar toolbar;
    public final MultiVariantBinding multiVariant;
    /**
     * These four fields are aliases of loginAutocompleteChooseLibrary. Text, adapters or listeners
     * set through any of them are seen through all, since they share one
     * InstantAutoCompleteTextView.
     */
    public final InstantAutoCompleteTextView searchInput;
    public final InstantAutoCompleteTextView autoCompleteText;
    public final InstantAutoCompleteTextView autocompleteText;
    public final InstantAutoCompleteTextView loginNameField;
    /**
     * loadingView and suggestionsView are the same ProgressBar, so showing or hiding it through
     * one name shows or hides it under the other.
     */
    public final ProgressBar loadingView;
    public final ProgressBar suggestionsView;
    /**
     * snackbarContainer and rootContainer both refer to the snackbar FrameLayout.
     */
    public final FrameLayout snackbarContainer;
    public final FrameLayout rootContainer;
    public final ConstraintLayout contentView;
    public final TextView helpButton;
    public final LowerCaseMaterialButton signInButton;
    public final LowerCaseMaterialButton scanButton;
    public final LowerCaseMaterialButton libraryButton;
    public final TextView versionView;
    public final TextView copyrightView;

    /**
     * Several parameters share the LowerCaseMaterialButton or TextView type, so swapping two of
     * them compiles yet binds the wrong widget under its long name and all its aliases.
     */
    public FragmentLoginBinding(ConstraintLayout rootView, MultiVariantBinding layoutNoConnectionBar, LowerCaseMaterialButton forgotPasswordButton, LowerCaseMaterialButton joinNowButton, InstantAutoCompleteTextView loginAutocompleteChooseLibrary, ProgressBar loginAutocompleteChooseLibraryProgress, TextView loginCopyright, TextView loginNeedHelpLink, LowerCaseMaterialButton loginSignInButton, TextView loginVersion, FrameLayout snackbar, Toolbar toolbar) {
        this.rootView = rootView;
        this.layoutNoConnectionBar = layoutNoConnectionBar;
        this.forgotPasswordButton = forgotPasswordButton;
        this.joinNowButton = joinNowButton;
        this.loginAutocompleteChooseLibrary = loginAutocompleteChooseLibrary;
        this.loginAutocompleteChooseLibraryProgress = loginAutocompleteChooseLibraryProgress;
        this.loginCopyright = loginCopyright;
        this.loginNeedHelpLink = loginNeedHelpLink;
        this.loginSignInButton = loginSignInButton;
        this.loginVersion = loginVersion;
        this.snackbar = snackbar;
        this.toolbar = toolbar;
        this.multiVariant = layoutNoConnectionBar;
        this.searchInput = loginAutocompleteChooseLibrary;
        this.autoCompleteText = loginAutocompleteChooseLibrary;
        this.autocompleteText = loginAutocompleteChooseLibrary;
        this.loginNameField = loginAutocompleteChooseLibrary;
        this.loadingView = loginAutocompleteChooseLibraryProgress;
        this.suggestionsView = loginAutocompleteChooseLibraryProgress;
        this.snackbarContainer = snackbar;
        this.rootContainer = snackbar;
        // contentView is the root ConstraintLayout itself, so it is the same object getRoot
        // returns.
        this.contentView = rootView;
        this.helpButton = loginNeedHelpLink;
        this.signInButton = loginSignInButton;
        this.scanButton = forgotPasswordButton;
        this.libraryButton = joinNowButton;
        this.versionView = loginVersion;
        this.copyrightView = loginCopyright;
    }

    /**
     * Returns the ConstraintLayout field with its own type, so callers can use constraint-specific
     * calls without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
