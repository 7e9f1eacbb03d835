package app.audioplayer;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Constant order sets ordinal() and the values() order.
 */
public enum ControllerState {
    LOADING,
    DOWNLOADALLHINT,
    CONTROLLS;

    private static final EnumEntries $ENTRIES = f1_2.G(values());
}
