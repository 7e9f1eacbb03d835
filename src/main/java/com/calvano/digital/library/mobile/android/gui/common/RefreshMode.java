/*
 * Three modes: browse refresh, search refresh, or no refresh at all.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public enum RefreshMode {
    BROWSE,
    SEARCH,
    NOREFRESH
}
