package app.startup.ui;

import kotlin.enums.EnumEntries;

/**
 * Login error categories; LoginErrorSwitchMap and LoginErrorKindSwitchMap read these constants by
 * ordinal.
 */
public enum LoginErrorKind {
    CREDENTIALS,
    SSO,
    WRONG_USER,
    UNRECOVERABLE_WITH_RETRY,
    UNRECOVERABLE;

    private static final EnumEntries $ENTRIES = com.typesafe.config.impl.f1_2.G(values());
}
