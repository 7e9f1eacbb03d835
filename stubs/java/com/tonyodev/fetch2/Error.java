// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: why a download
// failed, with Fetch's numeric values.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    WRITE_PERMISSION_DENIED(5),
    NO_STORAGE_SPACE(6),
    NO_NETWORK_CONNECTION(7),
    EMPTY_RESPONSE_FROM_SERVER(8),
    REQUEST_ALREADY_EXIST(9),
    DOWNLOAD_NOT_FOUND(10),
    FETCH_DATABASE_ERROR(11),
    REQUEST_WITH_ID_ALREADY_EXIST(13),
    REQUEST_WITH_FILE_PATH_ALREADY_EXIST(14),
    UNKNOWN_IO_ERROR(23),
    FETCH_ALREADY_CLOSED(31),
    REQUEST_NOT_SUCCESSFUL(33),
    HTTP_CONNECTION_NOT_SUCCESSFUL(40);

    public final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The error with the given value; UNKNOWN for a value Fetch does not use.
     */
    public static Error valueOf(int value) {
        for (Error error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
