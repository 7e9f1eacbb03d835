/*
 * Runnable that runs one of two static tasks on the popup toolbar, selected by the action code it
 * was built with.
 */
package com.pspdfkit.internal.ui.popup;

public final class PopupToolbarRunnable implements Runnable {
    public final int action;
    public final PopupToolbarView toolbar;

    public PopupToolbarRunnable(PopupToolbarView popupToolbarView, int action) {
        this.action = action;
        this.toolbar = popupToolbarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PopupToolbarView popupToolbarView = this.toolbar;
        // Code 0 runs the primary task; every other code runs the secondary one.
        switch (action) {
            case 0:
                PopupToolbarView.runPrimaryTask(popupToolbarView);
                return;
            default:
                PopupToolbarView.runSecondaryTask(popupToolbarView);
                return;
        }
    }
}
