/*
 * Clears the splash fragment's isIndeterminate flag when an error dialog is dismissed. That lets
 * SplashStateObserver show a later error dialog.
 */
package app.startup.ui;

import android.content.DialogInterface;

import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment;

public final class SplashErrorDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final SplashFragment fragment;

    public SplashErrorDismissListener(SplashFragment splashFragment, int kind) {
        this.kind = kind;
        this.fragment = splashFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        SplashFragment splashFragment = this.fragment;
        // Kind 0 is attached to the plain error dialog and kind 1 to the dialog with a button, but
        // both branches do the same reset.
        switch (kind) {
            case 0: {
                splashFragment.isIndeterminate = false;
                return;
            }
            default: {
                splashFragment.isIndeterminate = false;
                return;
            }
        }
    }
}
