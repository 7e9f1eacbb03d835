/*
 * Unchecked exception that adds nothing beyond a fixed serialization id.
 */
package app.loan.model2;

public final class AppRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 4774832580125874456L;
}
