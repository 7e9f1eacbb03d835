// Stand-in for the PSPDFKit SDK (closed, not served): a range of characters in a text.
package com.pspdfkit.datastructures;

public final class Range {
    private final int startPosition;
    private final int length;

    public Range(int startPosition, int length) {
        this.startPosition = startPosition;
        this.length = length;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getLength() {
        return length;
    }

    /** Exclusive end. */
    public int getEndPosition() {
        return startPosition + length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Range && ((Range) o).startPosition == startPosition && ((Range) o).length == length;
    }

    @Override
    public int hashCode() {
        return 31 * startPosition + length;
    }
}
