/*
 * Wraps one cover server base URL, to which resolveBaseUrl appends the covers path.
 */
package app.covers;

public final class CoverHost {
    public final String baseUrl;

    public CoverHost(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
