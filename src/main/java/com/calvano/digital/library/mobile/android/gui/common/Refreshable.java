/*
 * Single-method contract for objects that reload themselves when asked.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public interface Refreshable {
    void refresh();
}
