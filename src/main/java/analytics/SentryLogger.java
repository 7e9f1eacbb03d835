/*
 * Validates log events and passes them to Sentry. log fills omitted arguments from a bit mask,
 * checks groupId against valuePattern, then hands a SentryLogEvent to Sentry.withScope.
 * SentryLogEvent.run also checks tags and extras against keyPattern and valuePattern.
 */
package analytics;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.security.InvalidParameterException;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.Regex;

public abstract class SentryLogger {
    /**
     * Whole-string match of 1 to 32 letters, digits, underscores, dots, colons or hyphens.
     */
    public static final Regex keyPattern = new Regex("[a-zA-Z\\d_.:-]{1,32}");
    /**
     * Whole-string match of 1 to 200 characters with no newline.
     */
    public static final Regex valuePattern = new Regex("[^\\n]{1,200}");

    /**
     * Each set bit in i replaces one argument with its default: 4 gives INFO level, and 0x10, 0x20
     * and 0x40 give empty maps. With i = 0x74 the caller's level and all three maps are ignored.
     */
    public static void log(String message, SentryLevel level, Map tagCloud, Map flexibleTags, Map extras, int i) {
        WardType wardType = WardType.LOG;
        String groupId = message;

        // The group id falls back to the message itself.
        if ((i & 2) != 0) {
            groupId = message;
        }

        if ((i & 4) != 0) {
            level = SentryLevel.INFO;
        }

        if ((i & 8) != 0) {
            wardType = WardType.LOG;
        }

        if ((i & 0x10) != 0) {
            tagCloud = MapsKt.emptyMap();
        }

        if ((i & 0x20) != 0) {
            flexibleTags = MapsKt.emptyMap();
        }

        if ((i & 0x40) != 0) {
            extras = MapsKt.emptyMap();
        }

        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(wardType, "wardType");
        Intrinsics.checkNotNullParameter(tagCloud, "tagCloud");
        Intrinsics.checkNotNullParameter(flexibleTags, "flexibleTags");
        Intrinsics.checkNotNullParameter(extras, "extras");

        try {
            // groupId is always the message, so a message that is empty, over 200 characters or
            // holds a newline is rejected and nothing is sent.
            if (valuePattern.matches(groupId)) {
                Sentry.withScope(new SentryLogEvent(wardType, level, groupId, message, tagCloud, flexibleTags, extras));
            } else {
                throw new InvalidParameterException("groupId '" + groupId + "' must match the required expression");
            }
        } catch (Exception e) {
            // The rejected groupId and any other Exception raised inside the try are reported here
            // rather than rethrown.
            AppLog.reportException(e);
        }
    }
}
