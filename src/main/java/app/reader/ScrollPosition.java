/*
 * Mutable holder for a page index and its x and y offsets.
 */
package app.reader;

public final class ScrollPosition {
    public float offsetX;
    public float offsetY;
    public int pageIndex;
}
