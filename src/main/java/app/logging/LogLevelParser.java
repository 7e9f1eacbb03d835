/*
 * Maps a text setting to a LogSwitch. The input is upper-cased with the default locale and matched
 * against seven accepted spellings. Anything unrecognised falls back to OFF, so parse never
 * returns null. A null input is not accepted, since toUpperCase is called on it directly.
 */
package app.logging;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LogLevelParser {
    public static LogSwitch parse(String logLevelString) {
        LogSwitch logSwitch;
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String upperCase = logLevelString.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");

        // Each case label is the String.hashCode of the literal its branch compares, and the
        // equals check rules out other strings that share that hash. For example "on" becomes
        // "ON", whose hash is 79*31+78 = 2527, so it lands in the ON branch.
        switch (upperCase.hashCode()) {
            case 48:
                if (upperCase.equals("0")) {
                    return LogSwitch.OFF;
                }
                // A string that shares the hash but is not the literal itself still gives OFF, the
                // same as the default branch.
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 49:
                if (upperCase.equals("1")) {
                    return LogSwitch.ON;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 50:
                if (upperCase.equals("2")) {
                    return LogSwitch.DEBUG;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 68:
                if (upperCase.equals("D")) {
                    return LogSwitch.DEBUG;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 2527:
                if (upperCase.equals("ON")) {
                    return LogSwitch.ON;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 78159:
                if (upperCase.equals("OFF")) {
                    return LogSwitch.OFF;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            case 64921139:
                if (upperCase.equals("DEBUG")) {
                    return LogSwitch.DEBUG;
                }
                logSwitch = LogSwitch.OFF;
                return logSwitch;
            default:
                logSwitch = LogSwitch.OFF;
                return logSwitch;
        }
    }
}
