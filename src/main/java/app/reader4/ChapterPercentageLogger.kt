package app.reader4

import app.log.AppLog
import com.google.android.gms.common.wrappers.a_2

fun ChapterPercentageLogger(percentage: Double) {
    // The fraction is scaled by 100 before formatting, so 0.25 is passed on as 25.0.
    AppLog.logInfo("Percentage through this chapter: ${a_2.n1(percentage * 100)}")
}
