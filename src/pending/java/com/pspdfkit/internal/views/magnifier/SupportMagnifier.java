package com.pspdfkit.internal.views.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pspdfkit.internal.utilities.MathUtils;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.internal.utilities.ViewUtils;

/**
 * Draws a magnified copy of the root view's snapshot into a host view; the host must forward
 * onDraw and the attach and detach callbacks.
 */
public class SupportMagnifier {

  static final int DEFAULT_HEIGHT_DP = 48;
  static final int DEFAULT_WIDTH_DP = 100;
  static final int DEFAULT_ELEVATION_DP = 4;

  /**
   * Negative, so the frame sits above the touch point and is not hidden under the finger.
   */
  private static final int OFFSET_Y_DP = -42;
  private static final int OFFSET_X_DP = 0;

  static final int DEFAULT_ROUND_CORNER_RADIUS_DP = 38;
  public static final float MAGNIFICATION_FACTOR_DEFAULT = 1.25f;

  @NonNull private final View view;
  private final float cornerRadius;

  private final float halfWidth;
  private final float halfHeight;
  private float offsetX;
  private float offsetY;
  private float centerX;
  private float centerY;
  private int insetTop = 0;

  @NonNull private final RoundRectElevation roundRectElevation;

  private float magnificationFactor = MAGNIFICATION_FACTOR_DEFAULT;

  private final Path path = new Path();
  private final RectF magnifierLocalRectBounds = new RectF();
  private final Matrix drawMatrix = new Matrix();
  private final int[] locationOnWindow = new int[2];

  private boolean showMagnifier = false;
  /**
   * Filtering smooths the bitmap when the matrix scales it up.
   */
  private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Bitmap screenshot;

  public SupportMagnifier(@NonNull View view) {
    Preconditions.requireNotNull(view, "View to magnify may not be null.");
    this.view = view;
    // Keep the magnifier below a display cutout at the top of the screen.
    ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
      DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
      if (displayCutout != null) {
        // Without a cutout, the previous insetTop is kept.
        insetTop = displayCutout.getSafeInsetTop();
      }
      return insets.consumeStableInsets();
    });

    Context ctx = view.getContext();

    roundRectElevation = new RoundRectElevation(view);

    halfWidth = ViewUtils.dpToPx(ctx, DEFAULT_WIDTH_DP) / 2f;
    halfHeight = ViewUtils.dpToPx(ctx, DEFAULT_HEIGHT_DP) / 2f;

    offsetX = ViewUtils.dpToPx(ctx, OFFSET_X_DP);
    offsetY = ViewUtils.dpToPx(ctx, OFFSET_Y_DP);

    cornerRadius = ViewUtils.dpToPx(ctx, DEFAULT_ROUND_CORNER_RADIUS_DP);
  }

  private void drawMagnifier(@NonNull Canvas canvas) {
    if (screenshot == null) {
      return;
    }

    canvas.save();

    float clampedX = sanitizePosX(centerX);
    float clampedY = sanitizePosY(centerY);
    magnifierLocalRectBounds.set(
        (clampedX - halfWidth),
        clampedY - halfHeight,
        clampedX + halfWidth,
        clampedY + halfHeight);

    // The clamped rect is in view coordinates; the canvas draws in scrolled content coordinates,
    // so scroll and the offset are added.
    magnifierLocalRectBounds.offset(view.getScrollX() + offsetX, view.getScrollY() + offsetY);

    // Drawn before clipping so the shadow outside the rounded rect stays visible.
    roundRectElevation.onDraw(
        canvas, magnifierLocalRectBounds.left, magnifierLocalRectBounds.top);
    path.reset();
    path.addRoundRect(magnifierLocalRectBounds, cornerRadius, cornerRadius, Path.Direction.CW);
    canvas.clipPath(path);

    view.getLocationInWindow(locationOnWindow);
    // The snapshot is in window coordinates of the root view; subtracting this view's window
    // location aligns it with the view. The offset shifts the content along with the frame.
    canvas.translate(
        view.getScrollX() - locationOnWindow[0] + offsetX,
        view.getScrollY() - locationOnWindow[1] + offsetY);

    drawMatrix.reset();
    // The pivot is the touch point in window coordinates, so the touched pixel stays put and its
    // surroundings grow. It uses the unclamped center.
    drawMatrix.postScale(
        magnificationFactor,
        magnificationFactor,
        (float) (centerX + locationOnWindow[0]),
        (float) (centerY + locationOnWindow[1]));
    canvas.drawBitmap(screenshot, drawMatrix, bitmapPaint);
    // Pairs with save() so the clip and translation don't leak into later drawing.
    canvas.restore();
  }

  @Nullable
  private Bitmap getScreenshot(View view) {
    boolean wasVisible = showMagnifier;

    view.setDrawingCacheEnabled(true);
    // Transparent areas of the snapshot become white.
    view.setDrawingCacheBackgroundColor(Color.WHITE);

    view.buildDrawingCache(true);

    // Temporarily hide the magnifier while reading the drawing cache.
    showMagnifier = false;

    @Nullable final Bitmap cached = view.getDrawingCache(false);

    showMagnifier = wasVisible;

    // Copied first, because disabling the drawing cache destroys its bitmap. Null when no cache
    // was built, and then nothing is drawn.
    @Nullable final Bitmap copy = (cached != null) ? Bitmap.createBitmap(cached) : null;

    view.setDrawingCacheEnabled(false);

    return copy;
  }

  private void invalidateSelf() {
    view.invalidate();
  }

  //region Public Methods

  /** Returns the horizontal offset used by default when showing this magnifier. */
  public float getDefaultHorizontalOffset() {
    return offsetX;
  }

  /** Returns the vertical offset used by default when showing this magnifier. */
  public float getDefaultVerticalOffset() {
    return offsetY;
  }

  /**
   * Sets the horizontal offset used by default when showing this magnifier. The provided x offset
   * will be applied to the displayed magnifier's x coordinate when the magnifier is shown. This
   * value should be positive to move the magnifier to the right, negative to move it to the left.
   *
   * <p>Note that parts of the magnifier may be clipped off at the parents bounds when setting this
   * property. So make sure the provided value doesn't exceed the parent's size or move parts of the
   * magnifier out of its bounds.
   *
   * @param x The horizontal offset in pixels.
   */
  public void setDefaultHorizontalOffset(float x) {
    this.offsetX = x;
  }

  /**
   * Sets the vertical offset used by default when showing this magnifier. The provided y offset
   * will be applied to the displayed magnifier's y coordinate when the magnifier is shown. This
   * value should be positive to move the magnifier downwards, negative to move it upwards.
   *
   * <p>Note that parts of the magnifier may be clipped off at the parents bounds when setting this
   * property. So make sure the provided value doesn't exceed the parent's size or move parts of the
   * magnifier out of its bounds.
   *
   * @param y The vertical offset in pixels.
   */
  public void setDefaultVerticalOffset(float y) {
    this.offsetY = y;
  }

  /**
   * Dismisses the magnifier from the screen.
   */
  public void dismiss() {
    showMagnifier = false;
    invalidateSelf();
  }

  /**
   * Returns the x/y position of the magnifier.
   * Useful as reference for drawing things on top of the magnifier.
   *
   * @return The position of the magnifier in view coordinates.
   */
  @NonNull
  public android.graphics.Point getPosition() {
    return new android.graphics.Point(
        (int) magnifierLocalRectBounds.left, (int) magnifierLocalRectBounds.top);
  }

  /**
   * Returns the width of the magnifier.
   *
   * @return Width in pixels.
   */
  public int getWidth() {
    return (int) magnifierLocalRectBounds.width();
  }

  /**
   * Makes the magnifier visible and displays it at the specified location.
   *
   * @param x Horizontal position, in pixels, in view coordinates.
   * @param y Vertical position, in pixels, in view coordinates.
   */
  public void show(@FloatRange(from = 0) float x, @FloatRange(from = 0) float y) {
    // Captured once per show; zoom changes and redraws reuse this image until show is called
    // again.
    screenshot = getScreenshot(view.getRootView());

    showMagnifier = true;
    // Centers are truncated to whole pixels.
    centerX = (int) x;
    centerY = (int) y;
    invalidateSelf();
  }

  public void onDraw(@NonNull Canvas canvas) {
    if (showMagnifier) {
      drawMagnifier(canvas);
    }
  }

  public void onAttachedToWindow() {
    roundRectElevation.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    roundRectElevation.onDetachedFromWindow();
  }

  /**
   * Sets the elevation of the magnifier.
   *
   * @param elevation The elevation in pixels.
   */
  public void setElevation(float elevation) {
    roundRectElevation.setElevation(elevation);
  }

  /**
   * Sets the zoom factor of this magnifier.
   *
   * @param factor The zoom factor to apply as next zoom.
   */
  public void setZoom(float factor) {
    magnificationFactor = factor;
    invalidateSelf();
  }

  /**
   * Keeps the shifted frame inside the view's width.
   */
  private float sanitizePosX(@FloatRange(from = 0) float x) {
    return MathUtils.clamp(
        x, (halfWidth - offsetX), view.getWidth() - (halfWidth) - offsetX);
  }

  /**
   * With halfHeight 48 px, offsetY -84 px and insetTop 0, y is at least 132, so the frame top is
   * at least 0. insetTop keeps it below a top cutout.
   */
  private float sanitizePosY(@FloatRange(from = 0) float y) {
    return MathUtils.clamp(
        y, (halfHeight - offsetY) + insetTop, view.getHeight() - (halfHeight) - offsetY);
  }

  //endregion

}
