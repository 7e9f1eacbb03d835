/*
 * Sets up app-wide date handling. After initializing the application, it makes the library's time
 * zone the Joda-Time default and derives numeric and long date patterns from the device locale,
 * with years widened to four digits. It stores formatters for those patterns in DateFormats and
 * logs the chosen zone, locale and patterns. Finally it reads the WebView version from the app
 * state store and records it as a Sentry breadcrumb.
 */
package app.context

import dagger.hilt.android.EntryPointAccessors

import app.account.AppStateStore
import app.log.AppLog
import app.sellevex.LoanStatusFormatter
import app.util.time.DateFormats
import com.calvano.digital.library.mobile.android.BaseApplication
import io.sentry.Sentry
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.g0_2
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * The Date and Time Config continuation.
 *
 * Configure application date and time formats.
 */
suspend fun dateTimeConfigCoroutine(application: BaseApplication) {
    application.initialize()

    val zone = LoanStatusFormatter.zone

    AppLog.logInfoWithTag("a", "DT: " + "Library TimeZone: " + zone)
    AppLog.logInfoWithTag("a", "DT: Device Locale: " + Locale.getDefault())

    // Date-times created later without an explicit zone will use the library zone.
    DateTimeZone.setDefault(zone)

    // "S-" asks for the short date style with no time part.
    val patSDate =
        DateTimeFormat.patternForStyle("S-", Locale.getDefault())
    // Every run of y becomes yyyy, so a short pattern such as M/d/yy turns into M/d/yyyy, and one
    // already using yyyy stays unchanged.
    val pSDate = Pattern.compile("[y]+")
    val mSDate = pSDate.matcher(patSDate)
    val unifiedPattern = mSDate.replaceAll("yyyy") // make sure of 4 years.
    val patRDate =
        DateTimeFormat.patternForStyle("L-", Locale.getDefault())
    val pRDate = Pattern.compile("[y]+")
    val mRDate = pRDate.matcher(patRDate)
    val audiobookPattern = mRDate.replaceAll("yyyy") // make sure of 4 years.

    // Short time-only pattern
    val patLDate =
        DateTimeFormat.patternForStyle("-S", Locale.getDefault())

    AppLog.logInfoWithTag(
        "a",
        "DT: " + "UI General Pattern: " + unifiedPattern,
    )
    AppLog.logInfoWithTag("a", "DT: Release Pattern: $audiobookPattern")
    AppLog.logInfoWithTag("a", "DT: Time Pattern: $patLDate")

    ISODateTimeFormat.dateTime().withOffsetParsed().withZone(zone)
    DateFormats.numericDateFormat =
        DateTimeFormat.forPattern(unifiedPattern).withOffsetParsed().withZone(zone)
    DateFormats.monthNameDateFormat = DateTimeFormat.forPattern(audiobookPattern).withZone(zone)
    DateTimeFormat.forPattern(patLDate).withZone(zone)

    // Query the webview version
    val appInfoRepository =
        (EntryPointAccessors.fromApplication(application, AppComponent::class.java)).appInfoRepositoryProvider.get() as AppStateStore
    val versionName = appInfoRepository.getWebviewVersion()

    // Breadcrumbs are attached to later Sentry events, so reports carry this WebView version.
    Sentry.addBreadcrumb("WebView: $versionName", "VERSIONING")
}
