/*
 * Builds an Android Path that traces a rectangle, with its corners rounded by cubic Bezier curves
 * when a radius is given. If the caller passes a Path, the method draws into that object and
 * returns it; otherwise it creates a new one. The radii are clamped first, and the clamped values
 * choose between a plain four-sided outline and the rounded outline.
 */
package com.pspdfkit.internal.annotations.shapes.helpers

import android.graphics.Path
import android.graphics.RectF
import com.pspdfkit.internal.utilities.MathUtils

object RoundedRectPathFactory {
    /** Builds a rectangle path with corners rounded by the radii [rx] and [ry]. */
    @JvmStatic
    fun createRoundedRectPath(rect: RectF, rx: Float, ry: Float, reusePath: Path?): Path {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom

        // Each radius is held between zero and half the matching side, so opposite corners can
        // never overlap; for example, rx 30 on a rect 40 wide becomes 20, which leaves the top and
        // bottom straight segments with zero length.
        val lClampedRx = MathUtils.clamp(rx, 0f, (right - left) / 2)
        val lClampedRy = MathUtils.clamp(ry, 0f, (bottom - top) / 2)

        val path = reusePath ?: Path()
        // The plain outline is used only when both radii are zero; if just one is zero, the curved
        // branch still runs and produces flat corners.
        if (lClampedRx == 0f && lClampedRy == 0f) {
            // Without rounded corners we can construct the path directly.
            path.moveTo(left, bottom)
            path.lineTo(left, top)
            path.lineTo(right, top)
            path.lineTo(right, bottom)
            path.close()
        } else {
            // Constant factor for approximating a quarter circle using cubic bezier curves.
            val magicRx = lClampedRx * (1 - 0.5522847f)
            val magicRy = lClampedRy * (1 - 0.5522847f)
            // The outline starts on the bottom edge just past the bottom-left corner and visits
            // the bottom-left, top-left, top-right and bottom-right corners in that order.
            path.moveTo(left + lClampedRx, bottom)
            path.cubicTo(
                left + magicRx,
                bottom,
                left,
                bottom - magicRy,
                left,
                bottom - lClampedRy,
            )
            path.lineTo(left, top + lClampedRy)
            path.cubicTo(
                left,
                top + magicRy,
                left + magicRx,
                top,
                left + lClampedRx,
                top,
            )
            path.lineTo(right - lClampedRx, top)
            path.cubicTo(
                right - magicRx,
                top,
                right,
                top + magicRy,
                right,
                top + lClampedRy,
            )
            path.lineTo(right, bottom - lClampedRy)
            path.cubicTo(
                right,
                bottom - magicRy,
                right - magicRx,
                bottom,
                right - lClampedRx,
                bottom,
            )
            path.lineTo(left + lClampedRx, bottom)
            path.close()
        }
        return path
    }
}
