package com.pspdfkit.document;

import androidx.annotation.IntRange;

import java.util.Objects;

/** Represents a destination in a document: a page index, a type and a fitting rectangle. */
public final class Destination {

  /**
   * Zero-based. IntRange is only a lint hint; the constructor does not check it.
   */
  @IntRange(from = 0)
  private final int pageIndex;

  private final DestinationType type;
  private final float left;
  private final float top;
  private final float width;
  private final float height;
  private final float zoom;

  public Destination(
      @IntRange(from = 0) int pageIndex,
      DestinationType type,
      float left,
      float top,
      float width,
      float height,
      float zoom) {
    this.pageIndex = pageIndex;
    this.type = type;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    this.zoom = zoom;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The class is final, so getClass gives the same result as instanceof here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Destination that = (Destination) o;
    // Float.compare treats NaN as equal to NaN and -0f as unequal to 0f. This matches
    // Float.equals, which Objects.hash relies on when it boxes the floats, so equals stays
    // consistent with hashCode.
    return pageIndex == that.pageIndex
        && Float.compare(that.left, left) == 0
        && Float.compare(that.top, top) == 0
        && Float.compare(that.width, width) == 0
        && Float.compare(that.height, height) == 0
        && Float.compare(that.zoom, zoom) == 0
        && type == that.type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(pageIndex, type, left, top, width, height, zoom);
  }

  @Override
  public String toString() {
    return "Destination{"
        + "pageIndex="
        + pageIndex
        + ", type="
        + type
        + ", left="
        + left
        + ", top="
        + top
        + ", width="
        + width
        + ", height="
        + height
        + ", zoom="
        + zoom
        + '}';
  }

  /** Returns the height of the fitting rectangle. */
  public float getHeight() {
    return this.height;
  }

  /** Returns the X offset of the fitting rectangle. */
  public float getLeft() {
    return this.left;
  }

  /** Returns the page index. */
  public int getPageIndex() {
    return this.pageIndex;
  }

  /** Returns the Y offset of the fitting rectangle. */
  public float getTop() {
    return this.top;
  }

  /** Returns the type of destination. */
  public DestinationType getType() {
    return this.type;
  }

  /** Returns the width of the fitting rectangle. */
  public float getWidth() {
    return this.width;
  }

  /** Returns the zoom level. */
  public float getZoom() {
    return this.zoom;
  }
}
