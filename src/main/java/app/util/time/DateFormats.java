/*
 * Joda-Time formatters built once when the class loads. numericDateFormat writes a two-digit day
 * and month with a four-digit year, separated by slashes. monthNameDateFormat writes an unpadded
 * day, an abbreviated month name and the year.
 */
package app.util.time;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public abstract class DateFormats {

    public static DateTimeFormatter numericDateFormat;
    public static DateTimeFormatter monthNameDateFormat;

    static {
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        Intrinsics.checkNotNullExpressionValue(formatter.withOffsetParsed(), "withOffsetParsed(...)");
        // withOffsetParsed makes a parsed value keep the offset found in the text instead of
        // converting to the default zone.
        formatter = DateTimeFormat.forPattern("dd/MM/yyyy").withOffsetParsed();
        Intrinsics.checkNotNullExpressionValue(formatter, "withOffsetParsed(...)");
        // The fields are public and not final, so other code can replace them.
        numericDateFormat = formatter;
        formatter = DateTimeFormat.forPattern("d MMM yyyy").withOffsetParsed();
        Intrinsics.checkNotNullExpressionValue(formatter, "withOffsetParsed(...)");
        monthNameDateFormat = formatter;
        formatter = DateTimeFormat.forPattern("HH:mm").withOffsetParsed();
        Intrinsics.checkNotNullExpressionValue(formatter, "withOffsetParsed(...)");
    }
}
