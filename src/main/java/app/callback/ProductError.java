package app.callback;

/**
 * Errors of loading a product. Each constant owns a single Exception built when the enum loads, so
 * a failure can be recognised by comparing with it.
 */
public enum ProductError {
    PRODUCT_SHORT_NOT_AVAILABLE(new Exception("Product short not available"));

    private final Exception exception;

    ProductError(Exception exception) {
        this.exception = exception;
    }

    public final Exception toException() {
        return this.exception;
    }
}
