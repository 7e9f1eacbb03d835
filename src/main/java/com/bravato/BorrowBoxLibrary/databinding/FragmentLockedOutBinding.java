/*
 * Holds the views of the locked-out screen in final fields, so callers reach them directly. Two
 * constructors feed one set of fields. The shorter one forwards to the longer one with null for
 * connectionChange and upgradeTerms. The longer one stores every view, then fills a group of alias
 * fields with references already passed in. Aliases never add views: several names can resolve to
 * one widget, so changing it through any of them changes it for all.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of fragment_locked_out; built by LockedOutFragmentInflater. The short names are the ones the callers use for the same views.
 */
public final class FragmentLockedOutBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Holds a nested binding, not a single view; multiVariant is the same object.
     */
    public final MultiVariantBinding layoutNoConnectionBar;
    public final LowerCaseMaterialButton forgotPasswordButton;
    public final FrameLayout internalLoginLockedOutContainer;
    public final ConstraintLayout lockedOutContainer;
    public final EditText loginLibrary;
    public final LowerCaseMaterialButton loginRetryButton;
    public final LowerCaseMaterialButton loginSignInButton;
    public final LowerCaseMaterialButton loginSignout;
    public final TextView loginSignoutHelp;
    public final TextView loginUpdateInfo;
    public final LowerCaseMaterialButton outdatedButton;
    public final EditText readOnlyId;
    public final TextInputLayout readOnlyIdLayout;
    public final Toolbar toolbar;
    /**
     * The fields from here down to secondaryButton are aliases assigned at the end of the long
     * constructor, and none has its own parameter.
     */
    public final MultiVariantBinding multiVariant;
    public final LowerCaseMaterialButton signInText;
    public final ConstraintLayout buttonContainer;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout contentView;
    public final LowerCaseMaterialButton progressView;
    public final LowerCaseMaterialButton retryButton;
    public final LowerCaseMaterialButton loadingView;
    public final TextView messageText;
    public final TextView helpText;
    public final LowerCaseMaterialButton secondaryButton;
    /** The "change connection settings" button of the no-connection/outdated page; null when not built with it. */
    public final Button connectionChange;
    /** The view under the update text of the outdated page; null when not built with it. */
    public final View upgradeTerms;

    /**
     * Delegates with this(...) so both constructors run the same assignments. Callers of this form
     * get connectionChange and upgradeTerms as null and must check them before use.
     */
    public FragmentLockedOutBinding(LinearLayout rootView, MultiVariantBinding layoutNoConnectionBar, LowerCaseMaterialButton forgotPasswordButton, FrameLayout internalLoginLockedOutContainer, ConstraintLayout lockedOutContainer, EditText loginLibrary, LowerCaseMaterialButton loginRetryButton, LowerCaseMaterialButton loginSignInButton, LowerCaseMaterialButton loginSignout, TextView loginSignoutHelp, TextView loginUpdateInfo, LowerCaseMaterialButton outdatedButton, EditText readOnlyId, TextInputLayout readOnlyIdLayout, Toolbar toolbar) {
        this(rootView, layoutNoConnectionBar, forgotPasswordButton, internalLoginLockedOutContainer, lockedOutContainer, loginLibrary, loginRetryButton, loginSignInButton, loginSignout, loginSignoutHelp, loginUpdateInfo, outdatedButton, readOnlyId, readOnlyIdLayout, toolbar, null, null);
    }

    /**
     * No argument is checked, so any view passed as null is stored as null, along with every alias
     * that copies it.
     */
    public FragmentLockedOutBinding(LinearLayout rootView, MultiVariantBinding layoutNoConnectionBar, LowerCaseMaterialButton forgotPasswordButton, FrameLayout internalLoginLockedOutContainer, ConstraintLayout lockedOutContainer, EditText loginLibrary, LowerCaseMaterialButton loginRetryButton, LowerCaseMaterialButton loginSignInButton, LowerCaseMaterialButton loginSignout, TextView loginSignoutHelp, TextView loginUpdateInfo, LowerCaseMaterialButton outdatedButton, EditText readOnlyId, TextInputLayout readOnlyIdLayout, Toolbar toolbar, Button connectionChange, View upgradeTerms) {
        // Setting these two first does not change the result, because Java only requires each
        // final field to be set exactly once before the constructor returns.
        this.connectionChange = connectionChange;
        this.upgradeTerms = upgradeTerms;
        this.rootView = rootView;
        this.layoutNoConnectionBar = layoutNoConnectionBar;
        this.forgotPasswordButton = forgotPasswordButton;
        this.internalLoginLockedOutContainer = internalLoginLockedOutContainer;
        this.lockedOutContainer = lockedOutContainer;
        this.loginLibrary = loginLibrary;
        this.loginRetryButton = loginRetryButton;
        this.loginSignInButton = loginSignInButton;
        this.loginSignout = loginSignout;
        this.loginSignoutHelp = loginSignoutHelp;
        this.loginUpdateInfo = loginUpdateInfo;
        this.outdatedButton = outdatedButton;
        this.readOnlyId = readOnlyId;
        this.readOnlyIdLayout = readOnlyIdLayout;
        this.toolbar = toolbar;
        this.multiVariant = layoutNoConnectionBar;
        this.signInText = loginSignInButton;
        // buttonContainer, contentLayout and contentView are three names for the one
        // lockedOutContainer, so hiding or resizing it through any name affects all three.
        this.buttonContainer = lockedOutContainer;
        this.contentLayout = lockedOutContainer;
        this.contentView = lockedOutContainer;
        this.progressView = loginRetryButton;
        this.retryButton = loginRetryButton;
        this.loadingView = outdatedButton;
        // messageText and helpText reuse the TextViews loginUpdateInfo and loginSignoutHelp rather
        // than holding views of their own.
        this.messageText = loginUpdateInfo;
        this.helpText = loginSignoutHelp;
        this.secondaryButton = loginSignout;
    }

    /**
     * Returns the LinearLayout field with its own type, which is narrower than the View the
     * interface declares.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
