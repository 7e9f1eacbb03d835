/*
 * Immutable snapshot of a bar and a button, with each visibility turned into a boolean and each
 * size kept as given.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public final class BarButtonState {

    public final boolean barShown;

    public final int barSize;

    public final boolean buttonShown;

    public final int buttonSize;

    public BarButtonState(BarVisibility showBar, int barSize, ButtonVisibility showButton, int buttonSize) {
        this.barSize = barSize;
        this.buttonSize = buttonSize;
        // Only SHOW yields true; HIDE or null both yield false.
        barShown = showBar == BarVisibility.SHOW;
        buttonShown = showButton == ButtonVisibility.SHOW;
    }
}
