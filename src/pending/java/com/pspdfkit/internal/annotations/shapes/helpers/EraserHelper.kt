package com.pspdfkit.internal.annotations.shapes.helpers

import android.graphics.PointF
import com.pspdfkit.internal.utilities.MathUtils
import kotlin.math.pow

/**
 * Helper class for eraser tool.
 */
object EraserHelper {
    /**
     * Takes lines as parameter and all the points that the eraser was at.
     * Returns the lines split wherever one of their points was erased.
     */
    @JvmStatic
    fun eraseLines(
        lines: List<List<PointF>>,
        lineWidth: Float,
        eraseRadius: Float,
        vararg erasedPoints: PointF,
    ): List<List<PointF>> {
        // We need to check each point if it was erased by any of the erasedPoints (circles).
        // A point counts as erased when it lies within half the line width plus the erase radius.
        val maxDistanceSqrToErasePoint = (lineWidth / 2.0f + eraseRadius).pow(2.0f)
        // The initial capacity is only a guess, since one line can split into several pieces or
        // vanish entirely.
        val result = ArrayList<List<PointF>>(lines.size)
        // This list is reused for every line and cleared at the start of each one.
        val breakPointsInCurrentLine = ArrayList<Int>()
        for (line in lines) {
            // List of indices of where we have the break points.
            breakPointsInCurrentLine.clear()

            // Let's run over all the points and check if they were affected by any of the erased circles.
            for (index in line.indices) {
                val point = line[index]

                // Point crossed by any of the circles?
                for (erasedPoint in erasedPoints) {
                    val distanceSqr = MathUtils.getDistanceBetweenPointsSqr(point.x, point.y, erasedPoint.x, erasedPoint.y)
                    // Squared values are compared, so no square root is needed. With lineWidth 4
                    // and eraseRadius 3 the limit is 25, and the strict comparison keeps a point
                    // exactly 5 units away.
                    if (distanceSqr < maxDistanceSqrToErasePoint) {
                        // Let's add this point to the break points (no duplicates).
                        breakPointsInCurrentLine.add(index)
                        // We can break the inner loop over erasedPoints.
                        break
                    }
                }
            }

            // If there are break points in this line, let's split it.
            if (breakPointsInCurrentLine.isNotEmpty()) {
                var lastBreak = 0
                for (breakIndex in breakPointsInCurrentLine) {
                    // Neighbouring break points would give an empty range, so that range is
                    // skipped. With 5 points and breaks at 1 and 2, the pieces are [0,1) and
                    // [3,5).
                    if (breakIndex - lastBreak > 0) {
                        result.add(line.subList(lastBreak, breakIndex))
                    }
                    // We skip the current touched point in the result (break point).
                    lastBreak = breakIndex + 1
                }
                // If any points are missing after the last of break points, add the final part to the result.
                if (lastBreak < line.size) {
                    result.add(line.subList(lastBreak, line.size))
                }
            } else {
                // If there were no break points, we add the complete line to the result.
                result.add(line)
            }
        }
        // A line whose points were all erased adds nothing. An untouched line is added as the same
        // list object.
        return result
    }
}
