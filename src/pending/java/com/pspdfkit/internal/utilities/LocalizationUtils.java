/*
 * Static helpers that build user-facing text for a context: the app label, the user's primary
 * locale, the current date and time formatted per the device's user settings, and localized
 * strings and plurals. Every string and plural lookup goes through the localization listener from
 * Modules and passes the locale from getLocale, so that listener decides the final text. The
 * ellipsis variants append one character after lookup and formatting.
 */
package com.pspdfkit.internal.utilities;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.utilities.logging.LogFormatter;
import com.pspdfkit.utils.PdfLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LocalizationUtils {

    /**
     * A single ellipsis character, appended after lookup so it always follows any formatted
     * arguments.
     */
    private static final String ELLIPSIS_STRING = "…";

    @NonNull
    public static CharSequence getApplicationName(@NonNull Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    @NonNull
    public static Locale getLocale(@NonNull Context context) {
        // From Nougat on, the configuration holds a locale list whose first entry is the user's
        // top preference; older versions expose only the single locale field.
        if (AndroidVersion.INSTANCE.isAtLeastNougat()) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    @NonNull
    public static String getLocalizedDate(@NonNull Context context) {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    @NonNull
    public static String getLocalizedDateTime(@NonNull Context context) {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        // The instant is read once so the date part and the time part describe the same moment;
        // two separate reads could fall on either side of midnight.
        Date date = Calendar.getInstance().getTime();

        return String.format("%s, %s", dateFormat.format(date), timeFormat.format(date));
    }

    @NonNull
    public static String getLocalizedTime(@NonNull Context context) {
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        return timeFormat.format(Calendar.getInstance().getTime());
    }

    @NonNull
    public static String getQuantityString(@NonNull Context context,
                                           @PluralsRes int resId,
                                           @Nullable View parentView,
                                           int quantity,
                                           Object... formatArgs) {
        // The listener receives the plural resource, quantity, arguments, resolved locale and
        // optional parentView, and returns the finished text; this method only adds verbose
        // logging around it.
        String localizedString = Modules.getLocalizationListener().getLocalizedQuantityString(context,
                resId,
                getLocale(context),
                parentView,
                quantity,
                formatArgs);

        // The message is built inside a lambda, so the resource entry name lookup and formatting
        // are left to the logger to run.
        PdfLog.v("PSPDFKit.Localization", () -> {
            String resName = context.getResources().getResourceEntryName(resId);
            return LogFormatter.format("Localize qty [%s][%d] to [%s] / [%s].",
                    resName,
                    quantity,
                    localizedString,
                    parentView);
        });
        return localizedString;
    }

    @NonNull
    public static String getString(@NonNull Context context, @StringRes int resId) {
        // The cast selects the overload without format arguments, looking up the string with no
        // parent view.
        return getString(context, resId, (View) null);
    }

    public static String getStringWithEllipsis(@NonNull Context context, @StringRes int resId) {
        return getString(context, resId).concat(ELLIPSIS_STRING);
    }

    @NonNull
    public static String getString(@NonNull Context context, @StringRes int resId, @Nullable View parentView) {
        return Modules.getLocalizationListener().getLocalizedString(context,
                resId,
                getLocale(context),
                parentView);
    }

    public static String getStringWithEllipsis(@NonNull Context context, @StringRes int resId, Object... formatArgs) {
        // A null parentView is passed so the formatArgs go through as format arguments; the
        // ellipsis is added to the formatted result.
        return getString(context, resId, (View) null, formatArgs).concat(ELLIPSIS_STRING);
    }

    @NonNull
    public static String getString(@NonNull Context context, @StringRes int resId, @Nullable View parentView, Object... formatArgs) {
        return Modules.getLocalizationListener().getLocalizedString(context,
                resId,
                getLocale(context),
                parentView,
                formatArgs);
    }
}
