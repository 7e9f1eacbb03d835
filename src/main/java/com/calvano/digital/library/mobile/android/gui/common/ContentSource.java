/*
 * Distinguishes offline content from online content with two constants.
 */
package com.calvano.digital.library.mobile.android.gui.common;

public enum ContentSource {
    OFFLINE_CONTENT,
    ONLINE_CONTENT
}
