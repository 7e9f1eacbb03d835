// Stand-in for the PSPDFKit SDK (closed, not served): a page size in PDF points.
package com.pspdfkit.utils;

import android.graphics.RectF;

import java.util.Objects;

public final class Size {
    public final float width;
    public final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The size as a rectangle at the origin. */
    public RectF toRect() {
        return new RectF(0f, 0f, width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) return false;
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    @Override
    public String toString() {
        return "Size{" + width + " x " + height + "}";
    }
}
