package com.calvano.digital.library.mobile.android.gui.common;

/**
 * Implemented by activities that expose their ActivityWithState.State.
 */
public interface StatefulActivity {
    ActivityWithState.State getState();
}
