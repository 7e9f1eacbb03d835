/*
 * Turns durations into localized text from Android string and plural resources. formatElapsed and
 * formatVerbose split a count into hours, minutes and seconds, and pick a shorter resource when
 * the leading parts are zero. formatHoursMinutes uses Joda-Time periods to drop the seconds and
 * chooses between plain and plural resources.
 */
package app.sellevex;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;

import kotlin.text.StringsKt;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public final class DurationFormatter {
    /**
     * Hours do not wrap at 24, while minutes and seconds are taken modulo 60. For example,
     * 3,723,000 ms gives 1 h, 62 % 60 = 2 min and 3,723 % 60 = 3 s, which selects the
     * three-argument resource.
     */
    public static String formatElapsed(Context context, long millis) {
        long hours = millis / 3600000;
        long totalMinutes = millis / 60000;
        long j4 = 60;
        long minutes = totalMinutes % j4;
        long seconds = (millis / 1000) % j4;
        if (hours > 0) {
            String string = context.getString(2132082897, Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Under one hour only minutes and seconds are passed; for example, 125,000 ms gives 2 and
        // 5.
        String string2 = context.getString(2132082900, Long.valueOf(minutes), Long.valueOf(seconds));
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    /**
     * Takes milliseconds in an int, so at most about 596 hours. When z is false and millis is under
     * 60000, a fixed text is returned.
     */
    public static String formatHoursMinutes(int millis, boolean z) {
        CharSequence hoursText;
        if (millis < 60000 && !z) {
            return AppContext.getString2(2132083756);
        }
        // Removing seconds and millis makes the period drop the sub-minute rest. Because the type
        // keeps hours, minutes is the remainder within the hour; for example, 5,430,000 ms (90.5
        // min) gives 30.
        int minutes = new Period(millis, PeriodType.standard().withSecondsRemoved().withMillisRemoved()).getMinutes();
        // With minutes also removed, this is whole hours. A duration fills only the time fields of
        // the standard type, so hours never roll into days; for example, 5,430,000 ms gives 1.
        int hours = new Period(millis, PeriodType.standard().withMinutesRemoved().withSecondsRemoved().withMillisRemoved()).getHours();
        if (z) {
            // A zero part is replaced by resource 2132083987, and the combined text is trimmed at
            // both ends.
            CharSequence string = hours > 0 ? AppContext.getStringFormatted(2132083240, Integer.valueOf(hours)) : AppContext.getString2(2132083987);
            CharSequence string2 = minutes > 0 ? AppContext.getStringFormatted(2132083241, Integer.valueOf(minutes)) : AppContext.getString2(2132083987);
            // When both parts are zero, which with z true means under a minute, seconds are shown
            // instead; for example, 45,000 ms gives 45.
            return (hours > 0 || minutes > 0) ? StringsKt.trim(AppContext.getStringFormatted(2132083755, string, string2)).toString() : StringsKt.trim(AppContext.getStringFormatted(2132083242, Integer.valueOf(new Period(millis, PeriodType.standard().withMillisRemoved()).getSeconds()))).toString();
        }
        // With z false, plural resources are used, so each count picks its own grammatical form.
        if (hours > 0) {
            hoursText = AppContext.getQuantityStringFormatted(R.plurals.app_timeFormat_duration_Hours, hours, Integer.valueOf(hours));
        } else {
            hoursText = AppContext.getString2(2132083987);
        }
        CharSequence string3 = minutes > 0 ? AppContext.getQuantityStringFormatted(R.plurals.app_timeFormat_duration_Minutes, minutes, Integer.valueOf(minutes)) : AppContext.getString2(2132083987);
        CharSequence trimmed = StringsKt.trim(AppContext.getStringFormatted(2132083755, hoursText, string3));
        return trimmed.toString();
    }

    public static String formatVerbose(Context context, long totalSeconds, DurationFormat durationFormat) {
        Intrinsics.checkNotNullParameter(durationFormat, "verboseFormat");
        // Splits totalSeconds the same way formatElapsed splits millis; for example, 3,725 s gives
        // 1 h, 2 min and 5 s.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        // Ordinal 0 is HOURS_MINUTES_SECONDS, 1 is HOURS_MINUTES and 2 is MINUTES_SECONDS.
        int ordinal = durationFormat.ordinal();
        String string;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Reachable only if DurationFormat gains a fourth constant.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                // MINUTES_SECONDS drops the minutes when they are zero, so 45 s uses the
                // seconds-only resource.
                if (minutes > 0) {
                    string = context.getString(2132082901, Long.valueOf(minutes), Long.valueOf(seconds));
                } else {
                    string = context.getString(2132082903, Long.valueOf(seconds));
                }
            } else if (hours > 0) {
                string = context.getString(2132082899, Long.valueOf(hours), Long.valueOf(minutes));
            } else {
                string = context.getString(2132082902, Long.valueOf(minutes));
            }
        } else if (hours > 0) {
            string = context.getString(2132082898, Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
        } else {
            // Under an hour, HOURS_MINUTES_SECONDS shares the minutes-and-seconds resource that
            // MINUTES_SECONDS uses.
            string = context.getString(2132082901, Long.valueOf(minutes), Long.valueOf(seconds));
        }
        Intrinsics.checkNotNull(string);
        return string;
    }
}
