/*
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
package app.db2;

public final class SyncException extends Exception {
    public SyncException(String message, Exception e) {
        super(message, e);
    }

    public SyncException(String message) {
        super(message);
    }
}
