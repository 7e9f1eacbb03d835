/*
 * Renders a soft drop shadow for a fixed-size round rect. A translucent black silhouette is drawn
 * into an offscreen bitmap padded by the blur radius, and the first draw after each invalidation
 * blurs that bitmap in place with RenderScript. RenderScript and the blur script are created in
 * onAttachedToWindow and released in onDetachedFromWindow. If a draw happens without them, the
 * unblurred silhouette is drawn and the blur is tried again on the next draw. setElevation
 * recomputes the radius, rebuilds the silhouette and clears the cached state, so the next onDraw
 * blurs again.
 */
package com.pspdfkit.internal.views.magnifier

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import androidx.core.math.MathUtils
import com.pspdfkit.internal.utilities.ViewUtils

/**
 * Draws an elevated round rect shape.
 */
internal class RoundRectElevation(private val view: View) {
    /** The size of the rounded corners in pixels.  */
    private val roundCornerRadius: Float

    /** The paint object used to draw the elevation.  */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Precomputed [Bitmap] that contains the blurred silhouette of the round rect.  */
    private lateinit var blurredBitmap: Bitmap

    /** [RectF] of the [.blurredBitmap].  */
    private var blurredBitmapRect: RectF? = null

    /** [RenderScript] used to calculate [.blurredBitmap].  */
    private var renderScript: RenderScript? = null

    /** [ScriptIntrinsicBlur] used to perform blur operation.  */
    private var blurScript: ScriptIntrinsicBlur? = null

    /** The final shadow bitmap.  */
    private var shadowBitmap: Bitmap? = null

    private val width: Float
    private val height: Float
    private val bitmapRect: RectF
    private var maxElevation: Float
    private var blurRadius: Float
    private var customElevation: Float

    init {
        val context = view.context
        customElevation = ViewUtils.dpToPx(context, 4f)
        width = ViewUtils.dpToPx(context, 100f)
        height = ViewUtils.dpToPx(context, 48f)
        roundCornerRadius = ViewUtils.dpToPx(context, 38f)
        maxElevation = ViewUtils.dpToPx(context, 24f)
        // Elevation as a fraction of maxElevation, scaled to 25, the largest radius
        // ScriptIntrinsicBlur accepts; with these defaults 4/24*25 ≈ 4.17 px.
        blurRadius = customElevation / maxElevation * 25f
        paint.style = Paint.Style.FILL
        // SRC_IN with black paints every covered pixel black while keeping its coverage, and alpha
        // 102 of 255 makes the silhouette 40% opaque.
        paint.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        paint.alpha = 102 // 40% alpha
        bitmapRect = RectF(0f, 0f, width, height)
        generateSilhouetteBitmap()
    }

    /** Generates a [.blurredBitmap] used for shadow generation.  */
    private fun generateSilhouetteBitmap() {
        // The integer part of the blur radius is added on each side, giving the blur transparent
        // room to spread; a 4.17 radius adds 4 px per side, so the bitmap is 8 px wider and
        // taller.
        val bitmapWidth = width + blurRadius.toInt() * 2
        val bitmapHeight = height + blurRadius.toInt() * 2
        // A new bitmap is created on every call; the cached blur state is cleared separately
        // through invalidate.
        blurredBitmap = Bitmap.createBitmap(bitmapWidth.toInt(), bitmapHeight.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(blurredBitmap)

        // Draw the round rect silhouette in the middle of the bitmap to avoid blur cropping when drawing on canvas.
        blurredBitmapRect = RectF(blurRadius, blurRadius, blurRadius + width, blurRadius + height)
        canvas.drawRoundRect(blurredBitmapRect!!, roundCornerRadius, roundCornerRadius, paint)
    }

    private fun getBlurRadius(): Float {
        // ScriptIntrinsicBlur requires a radius above 0 and at most 25, hence the clamp; an
        // elevation of 30 dp against a 24 dp maximum gives 31.25, which becomes 25.
        return MathUtils.clamp(customElevation / maxElevation * 25f, 0.1f, 25f)
    }

    private fun getShadowBitmap(bitmap: Bitmap): Bitmap? {
        if (blurRadius == 0f) return bitmap
        // Without RenderScript this returns null, so onDraw leaves shadowBitmap null and tries
        // again on the next draw.
        val renderScript = renderScript ?: return null
        // The bitmap is copied into an input allocation, blurred into an output allocation of the
        // same type and copied back into the same bitmap, so the result is the argument itself.
        val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
        val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
        blurScript?.setRadius(blurRadius)
        blurScript?.setInput(inputAllocation)
        blurScript?.forEach(outputAllocation)
        outputAllocation.copyTo(bitmap)
        inputAllocation.destroy()
        outputAllocation.destroy()
        return bitmap
    }

    fun onAttachedToWindow() {
        renderScript = RenderScript.create(view.context)
        // U8_4 matches the ARGB_8888 pixels of the silhouette bitmap.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    }

    fun onDetachedFromWindow() {
        blurScript?.destroy()
        renderScript?.destroy()
    }

    fun onDraw(canvas: Canvas, left: Float, top: Float) {
        // shadowBitmap refers to the same object as blurredBitmap and only records whether it has
        // been blurred since the last invalidate.
        if (shadowBitmap == null) {
            shadowBitmap = getShadowBitmap(blurredBitmap)
        }
        // Shifted left by the full radius to cancel the padding but up by only half of it, so the
        // shadow sits lower than the shape it belongs to.
        canvas.drawBitmap(blurredBitmap, left - blurRadius, top - blurRadius / 2, null)
    }

    fun setElevation(customElevation: Float) {
        this.customElevation = customElevation
        // The radius must be updated before the silhouette is rebuilt, because the bitmap size and
        // offsets depend on it.
        blurRadius = getBlurRadius()
        generateSilhouetteBitmap()
        // Clears the blurred flag so the next onDraw blurs the freshly drawn, unblurred
        // silhouette.
        invalidate()
        view.invalidate()
    }

    fun setElevationDp(elevation: Float) {
        setElevation(ViewUtils.dpToPx(view.context, elevation))
    }

    fun invalidate() {
        shadowBitmap = null
    }
}
