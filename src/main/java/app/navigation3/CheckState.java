package app.navigation3;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * The entries list is private with no accessor. Only UNCHECKED is mapped in EnumSwitchMaps.
 */
public enum CheckState {
    UNCHECKED,
    CHECKED;

    private static final EnumEntries<CheckState> entries = f1_2.G(values());
}
