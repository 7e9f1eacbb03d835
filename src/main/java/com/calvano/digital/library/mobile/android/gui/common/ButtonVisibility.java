/*
 * Two-state switch for a button, read by BarButtonState as a flag.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public enum ButtonVisibility {
    HIDE,
    SHOW
}
