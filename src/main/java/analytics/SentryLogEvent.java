/*
 * Applies one log event to a Sentry scope and sends it. SentryLogger.log builds an instance and
 * passes it to Sentry.withScope, which calls run with a scope. run first sets the level. It then
 * copies the checked fixed tags, the unchecked free-form tags and the extras with checked keys.
 * Last, it adds the ward and environment tags, fixes the grouping fingerprint and captures the
 * message.
 */
package analytics;

import app.common.Schedulers;
import app.startup2.ConnectivityChecker;

import kotlin.jvm.internal.Intrinsics;

import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.IScope;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;

public final class SentryLogEvent implements ScopeCallback {
    public final SentryLevel level;
    /**
     * Keys are LogTagKey constants and values are Strings, as run casts them; each value must
     * match SentryLogger.valuePattern.
     */
    public final Map tagCloud;
    public final Map flexibleTags;
    public final Map extras;
    public final WardType wardType;
    public final String groupId;
    public final String message;

    public SentryLogEvent(WardType wardType, SentryLevel level, String groupId, String message, Map tagCloud, Map flexibleTags, Map extras) {
        this.level = level;
        this.tagCloud = tagCloud;
        this.flexibleTags = flexibleTags;
        this.extras = extras;
        this.wardType = wardType;
        this.groupId = groupId;
        this.message = message;
    }

    @Override
    public final void run(IScope scope) {
        SentryLevel level = this.level;
        Intrinsics.checkNotNullParameter(level, "$level");
        Map tagCloud = this.tagCloud;
        Intrinsics.checkNotNullParameter(tagCloud, "$tagCloud");
        Map flexibleTags = this.flexibleTags;
        Intrinsics.checkNotNullParameter(flexibleTags, "$flexibleTags");
        Map extras = this.extras;
        Intrinsics.checkNotNullParameter(extras, "$extras");
        WardType wardType = this.wardType;
        Intrinsics.checkNotNullParameter(wardType, "$wardType");
        String groupId = this.groupId;
        Intrinsics.checkNotNullParameter(groupId, "$groupId");
        String message = this.message;
        Intrinsics.checkNotNullParameter(message, "$message");
        Intrinsics.checkNotNullParameter(scope, "scope");
        scope.setLevel(level);

        // A bad key or value throws at once, so tags set before it stay on the scope and nothing
        // is captured. Every current LogTagKey name is upper-case letters of at most 15
        // characters, so the key check passes. A value fails if it is empty, longer than 200
        // characters or holds a newline.
        for (Map.Entry entry : (Set<Map.Entry>) tagCloud.entrySet()) {
            LogTagKey key = ((LogTagKey) entry.getKey());
            String value = (String) entry.getValue();
            if (SentryLogger.keyPattern.matches(key.name())) {
                if (SentryLogger.valuePattern.matches(value)) {
                    scope.setTag(key.name(), value);
                } else {
                    throw new InvalidParameterException("tag value '" + value + "' must match the required expression");
                }
            } else {
                throw new InvalidParameterException("tag key '" + key + "' must match the required expression");
            }
        }

        // Free-form tags are copied without any pattern check.
        for (Map.Entry entry2 : (Set<Map.Entry>) flexibleTags.entrySet()) {
            scope.setTag((String) entry2.getKey(), (String) entry2.getValue());
        }

        // Only extra keys are checked; values are stored as given.
        for (Map.Entry entry3 : (Set<Map.Entry>) extras.entrySet()) {
            String key2 = (String) entry3.getKey();
            String value2 = (String) entry3.getValue();
            if (SentryLogger.keyPattern.matches(key2)) {
                scope.setExtra(key2, value2);
            } else {
                throw new InvalidParameterException("extra key '" + key2 + "' must match the required expression");
            }
        }

        // These fixed tags are set after the caller's maps, so they replace any WARD,
        // INSTRUMENTATION or TESTLAB value those maps supplied.
        scope.setTag(LogTagKey.WARD.name(), wardType.name());
        if (com.google.firebase.b_2.isRunningEspressoTest()) {
            scope.setTag(LogTagKey.INSTRUMENTATION.name(), "True");
        }

        Lazy firstKeySet = Schedulers.firstKeySet;
        if (ConnectivityChecker.isRunningInTestLab()) {
            scope.setTag(LogTagKey.TESTLAB.name(), "True");
        }

        // The fingerprint depends only on groupId, so every event with groupId "sync" gets
        // ["v1.sync"] and groups together whatever its message text.
        scope.setFingerprint(java.util.Collections.singletonList("v1.".concat(groupId)));
        Sentry.captureMessage(message);
    }
}
