/*
 * Logs a chapter fraction as a rounded percentage, so 0.256 is logged as 26.
 */
package app.reader4

import app.log.AppLog
import kotlin.math.roundToInt

fun ChapterPercentageLogger(percentage: Double) {
    AppLog.logInfo("Percentage through this chapter: ${(percentage * 100).roundToInt()}")
}
