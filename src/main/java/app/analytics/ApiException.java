package app.analytics;

/**
 * A web call that answered with an error body; errorMessage carries the message read from it.
 */
public class ApiException extends Exception {
    public String errorMessage;

    public ApiException(String message) {
        super(message);
    }
}
