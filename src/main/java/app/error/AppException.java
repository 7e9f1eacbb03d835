/*
 * Unchecked exception that carries a message and, optionally, the throwable that caused it, with a
 * fixed serialization id.
 */
package app.error;

public final class AppException extends RuntimeException {
    private static final long serialVersionUID = -8171934376896792137L;

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
