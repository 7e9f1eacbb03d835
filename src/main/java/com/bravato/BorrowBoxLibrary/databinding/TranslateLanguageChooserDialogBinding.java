/*
 * Gives typed access to the translate_language_chooser_dialog views. inflate creates the layout
 * and passes it to bind, which looks up four children one after another and returns a binding only
 * when all are present. The radio group and the scroll view are separate fields: code that lists
 * languages works with radioGroupLanguage, and code that scrolls uses radioGroupScrollView.
 * getRoot returns the LinearLayout root.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Views of translate_language_chooser_dialog: title, info button and the scrolling radio group of target languages.
 */
public final class TranslateLanguageChooserDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView languageChooserDialogTitle;
    public final ImageView languageChooserInfoImage;
    /**
     * The group that holds the language choices; it is found by its own ID wherever it sits under
     * the root.
     */
    public final RadioGroup radioGroupLanguage;
    public final ScrollView radioGroupScrollView;

    public TranslateLanguageChooserDialogBinding(LinearLayout rootView, TextView languageChooserDialogTitle, ImageView languageChooserInfoImage, RadioGroup radioGroupLanguage, ScrollView radioGroupScrollView) {
        this.rootView = rootView;
        this.languageChooserDialogTitle = languageChooserDialogTitle;
        this.languageChooserInfoImage = languageChooserInfoImage;
        this.radioGroupLanguage = radioGroupLanguage;
        this.radioGroupScrollView = radioGroupScrollView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TranslateLanguageChooserDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given attachToRoot false. The root is added to parent only when
     * attachToParent is true, and in that case parent must not be null.
     */
    public static TranslateLanguageChooserDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.translate_language_chooser_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static TranslateLanguageChooserDialogBinding bind(View view) {
        // The lookups run title, info image, radio group, then scroll view. id holds the last ID
        // tried, so the exception names the first one absent; for example, with the radio group
        // missing, it names radioGroupLanguage even if the scroll view is also missing.
        int id;
        id = R.id.languageChooserDialogTitle;
        TextView languageChooserDialogTitle = ViewBindings.findChildViewById(view, id);
        if (languageChooserDialogTitle != null) {
            id = R.id.languageChooserInfoImage;
            ImageView languageChooserInfoImage = ViewBindings.findChildViewById(view, id);
            if (languageChooserInfoImage != null) {
                id = R.id.radioGroupLanguage;
                RadioGroup radioGroupLanguage = ViewBindings.findChildViewById(view, id);
                if (radioGroupLanguage != null) {
                    id = R.id.radioGroupScrollView;
                    ScrollView radioGroupScrollView = ViewBindings.findChildViewById(view, id);
                    if (radioGroupScrollView != null) {
                        // The root is cast unchecked to LinearLayout; each child must also have
                        // the type declared here.
                        return new TranslateLanguageChooserDialogBinding((LinearLayout) view, languageChooserDialogTitle, languageChooserInfoImage, radioGroupLanguage, radioGroupScrollView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
