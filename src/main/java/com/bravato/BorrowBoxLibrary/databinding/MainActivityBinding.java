/*
 * Binds the main screen layout, main_activity, into one object holding its six required children
 * and the ConstraintLayout root. inflate creates the layout and calls bind, which searches for
 * each child by id in a fixed order and stops at the first absent one. The connectivity bar is not
 * kept as a plain view: the found view is passed to MultiVariantBinding.bindConnectivityBar and
 * the result is stored. myloansInfoAvailable is a custom LRAInfoView found by id like any other
 * view.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of main_activity, the main screen: connectivity bar, availability filter, fragment container, loan info bar and bottom navigation.
 */
public final class MainActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox availabilityFilterCheckBox;
    public final RelativeLayout availabilityFilterItem;
    public final BottomNavigationView bottomNavigationView;
    /**
     * This is a nested binding, not a View; its views sit under the view with id connectivityBar.
     */
    public final MultiVariantBinding connectivityBar;
    public final FrameLayout frameContainer;
    /**
     * bind fails with ClassCastException if the view with this id is of another class than
     * LRAInfoView.
     */
    public final LRAInfoView myloansInfoAvailable;

    public MainActivityBinding(ConstraintLayout rootView, CheckBox availabilityFilterCheckBox, RelativeLayout availabilityFilterItem, BottomNavigationView bottomNavigationView, MultiVariantBinding connectivityBar, FrameLayout frameContainer, LRAInfoView myloansInfoAvailable) {
        this.rootView = rootView;
        this.availabilityFilterCheckBox = availabilityFilterCheckBox;
        this.availabilityFilterItem = availabilityFilterItem;
        this.bottomNavigationView = bottomNavigationView;
        this.connectivityBar = connectivityBar;
        this.frameContainer = frameContainer;
        this.myloansInfoAvailable = myloansInfoAvailable;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // A parentless inflate; the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate returns the root itself only with attachToParent false, so attaching happens
        // through addView afterwards. That call requires parent to be non-null.
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static MainActivityBinding bind(View view) {
        int id;
        // Lookups go availabilityFilterCheckBox, availabilityFilterItem, bottomNavigationView,
        // connectivityBar, frameContainer, myloansInfoAvailable. id always names the latest one,
        // so the message reports the first one missing.
        id = R.id.availabilityFilterCheckBox;
        CheckBox availabilityFilterCheckBox = ViewBindings.findChildViewById(view, id);
        if (availabilityFilterCheckBox != null) {
            id = R.id.availabilityFilterItem;
            RelativeLayout availabilityFilterItem = ViewBindings.findChildViewById(view, id);
            if (availabilityFilterItem != null) {
                id = R.id.bottomNavigationView;
                BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(view, id);
                if (bottomNavigationView != null) {
                    id = R.id.connectivityBar;
                    View connectivityBarView = ViewBindings.findChildViewById(view, id);
                    if (connectivityBarView != null) {
                        // This runs before frameContainer is checked, so the connectivity bar is
                        // bound even when a later lookup then fails. Any exception it throws
                        // leaves this method before the message below is built.
                        MultiVariantBinding connectivityBar = MultiVariantBinding.bindConnectivityBar(connectivityBarView);
                        id = R.id.frameContainer;
                        FrameLayout frameContainer = ViewBindings.findChildViewById(view, id);
                        if (frameContainer != null) {
                            id = R.id.myloansInfoAvailable;
                            LRAInfoView myloansInfoAvailable = ViewBindings.findChildViewById(view, id);
                            if (myloansInfoAvailable != null) {
                                return new MainActivityBinding((ConstraintLayout) view, availabilityFilterCheckBox, availabilityFilterItem, bottomNavigationView, connectivityBar, frameContainer, myloansInfoAvailable);
                            }
                        }
                    }
                }
            }
        }
        // With frameContainer absent, for example, id was last set to R.id.frameContainer and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
