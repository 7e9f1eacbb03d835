/*
 * Binds the PDF reader's settings popup from pdf_popup_usersettings. bind looks up ten required
 * views from one id array and stops at the first absent id. It passes the found array to the
 * nested Settings holder, which copies each slot into a named field. The root is kept as a plain
 * View with no cast.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

/**
 * Binding of pdf_popup_usersettings, the PDF reader's settings popup; include holds the settings
 * rows the reader theme recolours.
 */
public final class PdfPopupUsersettingsBinding implements ViewBinding {
    public final View rootView;
    public final Settings include;

    public PdfPopupUsersettingsBinding(View rootView, Settings include) {
        this.rootView = rootView;
        this.include = include;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The root is never attached to parent; parent is passed only so the inflater can build layout
     * params for the root.
     */
    public static PdfPopupUsersettingsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.pdf_popup_usersettings, parent, false));
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static PdfPopupUsersettingsBinding bind(View view) {
        // The order of this array must match the Settings constructor: index 0 is theme_label, 4
        // is columns_one and 9 is settingsNotAvailableTextView. Reordering one without the other
        // puts views in the wrong fields.
        int[] ids = {R.id.theme_label, R.id.brightness_label, R.id.auto_brightness_checkbox, R.id.theme_group,
                R.id.columns_one, R.id.columns_two, R.id.columns_auto, R.id.columns_label, R.id.columns_group,
                R.id.settingsNotAvailableTextView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // This is thrown for the first null in array order. With both theme_label and
                // columns_one absent, only theme_label is named.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new PdfPopupUsersettingsBinding(view, new Settings(views));
    }

    /** The settings rows of the popup. */
    public static final class Settings {
        public final View themeLabel;
        public final View brightnessLabel;
        public final View autoBrightnessCheckbox;
        public final View themeGroup;
        public final View columnsOne;
        public final View columnsTwo;
        public final View columnsAuto;
        public final View columnsLabel;
        public final View columnsGroup;
        public final View settingsNotAvailableTextView;

        /**
         * Reads indices 0 to 9 only, so the array needs at least ten entries in the same order as
         * ids in bind.
         */
        Settings(View[] views) {
            themeLabel = views[0];
            brightnessLabel = views[1];
            autoBrightnessCheckbox = views[2];
            themeGroup = views[3];
            columnsOne = views[4];
            columnsTwo = views[5];
            columnsAuto = views[6];
            columnsLabel = views[7];
            columnsGroup = views[8];
            settingsNotAvailableTextView = views[9];
        }
    }
}
