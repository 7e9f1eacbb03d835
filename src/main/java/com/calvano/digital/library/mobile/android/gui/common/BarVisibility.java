/*
 * Two-state switch for a bar, read by BarButtonState as shown or hidden.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public enum BarVisibility {
    HIDE,
    SHOW
}
