package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_migration; built by FragmentMigrationBindingInflater.
 */
public final class FragmentMigrationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;

    public FragmentMigrationBinding(LinearLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
