package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the text selection bottom sheet (day and night layouts): dictionary, translate and Wikipedia buttons and the selected text; built by TextSelectionDialog, variant 0 for day and 1 for night.
 */
public final class TextSelectionDialogBinding implements ViewBinding {
    public final int variant;
    public final LinearLayout rootView;
    public final LinearLayout btDictionary;
    public final LinearLayout btTranslate;
    public final LinearLayout btWikipedia;
    public final TextView selectedTextView;

    public TextSelectionDialogBinding(LinearLayout rootView, LinearLayout btDictionary, LinearLayout btTranslate, LinearLayout btWikipedia, TextView selectedTextView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.btDictionary = btDictionary;
        this.btTranslate = btTranslate;
        this.btWikipedia = btWikipedia;
        this.selectedTextView = selectedTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
