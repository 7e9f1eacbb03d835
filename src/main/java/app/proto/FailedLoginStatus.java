/*
 * Lists the stored login states with their protobuf enum numbers and maps a number back to its
 * constant; UNRECOGNIZED holds -1 and has no number of its own.
 */
package app.proto;

import com.google.protobuf.Internal;

/**
 * The login status stored in ProgressState.status.
 */
public enum FailedLoginStatus implements Internal.EnumLite {
    NO_LOGIN(0),
    ACCEPT_TNC(1),
    COMPLETE_REGISTRATION(2),
    LOGGED_IN(3),
    RESET_OF_WHOLE_APP(4),
    LOCKED_OUT(5),
    UNRECOGNIZED(-1);

    private final int value;

    FailedLoginStatus(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so asking for it throws rather than returning -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * Null for a number no constant has.
     */
    public static FailedLoginStatus forNumber(int value) {
        // A linear scan: 3 gives LOGGED_IN, and skipping UNRECOGNIZED makes forNumber(-1) return
        // null.
        for (FailedLoginStatus status : values()) {
            if (status != UNRECOGNIZED && status.value == value) {
                return status;
            }
        }
        return null;
    }
}
