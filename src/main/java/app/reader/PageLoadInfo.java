/*
 * Immutable record of one loaded page: href, position, fingerprint, and whether it is linear and
 * visible. It has no equals or hashCode, so instances compare by identity.
 */
package app.reader;

public final class PageLoadInfo {
    public final String fingerPrint;
    public final String href;
    public final boolean linear;
    public final int position;
    public final boolean visible;

    public PageLoadInfo(String href, int position, String fingerPrint, boolean linear, boolean visible) {
        this.href = href;
        this.fingerPrint = fingerPrint;
        this.position = position;
        this.linear = linear;
        this.visible = visible;
    }
}
