/*
 * Holds the views of the complete-registration screen in final fields, so callers can reach them
 * without repeated lookups. The constructor takes sixteen views and stores each one under its long
 * field name. It then copies the same references into a second group of short-named fields, so
 * every short field is an alias, not another view. Nothing is checked or created here: whoever
 * calls the constructor decides which views exist and must pass them in parameter order.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.myloans.LowerCaseMaterialButton;

/**
 * Views of fragment_complete_registration; built by CompleteRegistrationFragmentInflater. The short names are the ones the callers use for the same views.
 */
public final class FragmentCompleteRegistrationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ConstraintLayout calvanoNewsletterContainer;
    public final TextView completeRegistrationCalvano;
    public final TextView completeRegistrationCalvanoText;
    public final CheckBox completeRegistrationCheckboxCalvano;
    public final CheckBox completeRegistrationCheckboxLibrary;
    public final EditText completeRegistrationDisplayName;
    public final EditText completeRegistrationEmail;
    public final TextView completeRegistrationLibrary;
    public final TextView completeRegistrationLibraryText;
    public final TextView completeRegistrationNewslettersHeading;
    public final LowerCaseMaterialButton completeRegistrationSaveButton;
    public final ViewFlipper completeRegistrationViewFlipper;
    public final ConstraintLayout libraryNewsletterContainer;
    /**
     * Holds the binding of a nested layout rather than a single view; multiVariant refers to this
     * same binding object.
     */
    public final MultiVariantBinding retryPage;
    public final Toolbar toolbar;
    /**
     * Each field from here down repeats a reference from the first group, so reading or changing a
     * view through either name affects the same widget.
     */
    public final TextView newsletterHeadline;
    public final TextView libraryNewsletterTitle;
    public final TextView newsletterLibraryLabel;
    public final TextView libraryNewsletterDescription;
    public final TextView appNewsletterTitle;
    public final TextView appNewsletterDescription;
    public final EditText email;
    public final EditText emailInput;
    public final EditText displayName;
    public final EditText displayNameInput;
    public final CheckBox newsletterLibrary;
    public final CheckBox libraryNewsletterSwitch;
    public final CheckBox newsletterBorrowBox;
    public final CheckBox appNewsletterSwitch;
    public final ViewFlipper animator;
    public final ViewFlipper contentAnimator;
    public final LowerCaseMaterialButton submitButton;
    public final LowerCaseMaterialButton backButton;
    public final ConstraintLayout newsletterLibraryRow;
    public final MultiVariantBinding multiVariant;

    /**
     * Parameter order matters because many parameters share a type (TextView, CheckBox, EditText,
     * ConstraintLayout). Swapping two of them still compiles, but binds the wrong widget under
     * both its long name and its short names. Null arguments are stored as given, which leaves the
     * matching aliases null too.
     */
    public FragmentCompleteRegistrationBinding(LinearLayout rootView, ConstraintLayout calvanoNewsletterContainer, TextView completeRegistrationCalvano, TextView completeRegistrationCalvanoText, CheckBox completeRegistrationCheckboxCalvano, CheckBox completeRegistrationCheckboxLibrary, EditText completeRegistrationDisplayName, EditText completeRegistrationEmail, TextView completeRegistrationLibrary, TextView completeRegistrationLibraryText, TextView completeRegistrationNewslettersHeading, LowerCaseMaterialButton completeRegistrationSaveButton, ViewFlipper completeRegistrationViewFlipper, ConstraintLayout libraryNewsletterContainer, MultiVariantBinding retryPage, Toolbar toolbar) {
        this.rootView = rootView;
        this.calvanoNewsletterContainer = calvanoNewsletterContainer;
        this.completeRegistrationCalvano = completeRegistrationCalvano;
        this.completeRegistrationCalvanoText = completeRegistrationCalvanoText;
        this.completeRegistrationCheckboxCalvano = completeRegistrationCheckboxCalvano;
        this.completeRegistrationCheckboxLibrary = completeRegistrationCheckboxLibrary;
        this.completeRegistrationDisplayName = completeRegistrationDisplayName;
        this.completeRegistrationEmail = completeRegistrationEmail;
        this.completeRegistrationLibrary = completeRegistrationLibrary;
        this.completeRegistrationLibraryText = completeRegistrationLibraryText;
        this.completeRegistrationNewslettersHeading = completeRegistrationNewslettersHeading;
        this.completeRegistrationSaveButton = completeRegistrationSaveButton;
        this.completeRegistrationViewFlipper = completeRegistrationViewFlipper;
        this.libraryNewsletterContainer = libraryNewsletterContainer;
        this.retryPage = retryPage;
        this.toolbar = toolbar;
        // The aliases are copied from the parameters, not from the fields, but both hold the same
        // reference, so the result is identical.
        this.newsletterHeadline = completeRegistrationNewslettersHeading;
        this.libraryNewsletterTitle = completeRegistrationLibrary;
        // libraryNewsletterTitle and newsletterLibraryLabel both resolve to the same TextView as
        // completeRegistrationLibrary, so text set through one name shows through the others.
        this.newsletterLibraryLabel = completeRegistrationLibrary;
        this.libraryNewsletterDescription = completeRegistrationLibraryText;
        this.appNewsletterTitle = completeRegistrationCalvano;
        this.appNewsletterDescription = completeRegistrationCalvanoText;
        // email and emailInput are the same EditText as completeRegistrationEmail, so reading the
        // text through any of the three gives the same value.
        this.email = completeRegistrationEmail;
        this.emailInput = completeRegistrationEmail;
        this.displayName = completeRegistrationDisplayName;
        this.displayNameInput = completeRegistrationDisplayName;
        this.newsletterLibrary = completeRegistrationCheckboxLibrary;
        this.libraryNewsletterSwitch = completeRegistrationCheckboxLibrary;
        this.newsletterBorrowBox = completeRegistrationCheckboxCalvano;
        this.appNewsletterSwitch = completeRegistrationCheckboxCalvano;
        // animator and contentAnimator are the one ViewFlipper, so the child shown after a call
        // through one name is what the other name reports.
        this.animator = completeRegistrationViewFlipper;
        this.contentAnimator = completeRegistrationViewFlipper;
        this.submitButton = completeRegistrationSaveButton;
        this.backButton = completeRegistrationSaveButton;
        this.newsletterLibraryRow = libraryNewsletterContainer;
        this.multiVariant = retryPage;
    }

    /**
     * This is a covariant override: it returns the LinearLayout field so callers get the concrete
     * type without a cast, where ViewBinding only promises a View.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
