/*
 * Unchecked exception for invalid application state, built from a message and optionally a cause;
 * DEFAULT_CODE is fixed at 0.
 */
package app.common;

public final class AppStateException extends IllegalStateException {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public AppStateException(String message) {
        super(message);
    }

    public AppStateException(String message, Throwable cause) {
        super(message, cause);
    }

}
