/*
 * Click listener that forwards a view click to one of two static handlers on the popup toolbar,
 * chosen by the action code fixed at construction.
 */
package com.pspdfkit.internal.ui.popup;

import android.view.View;

public final class PopupToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final PopupToolbarView toolbar;

    public PopupToolbarClickListener(PopupToolbarView popupToolbarView, int action) {
        this.action = action;
        this.toolbar = popupToolbarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        PopupToolbarView popupToolbarView = this.toolbar;
        // Only code 0 reaches the primary handler; any other value, negative included, goes to the
        // secondary one.
        switch (action) {
            case 0:
                PopupToolbarView.onPrimaryClick(popupToolbarView, view);
                return;
            default:
                PopupToolbarView.onSecondaryClick(popupToolbarView, view);
                return;
        }
    }
}
