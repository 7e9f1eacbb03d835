package app.geofence;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes each provider's ordinal.
 */
public enum MonitoringProvider {
    Sentry,
    Instana,
    Rapid7,
    Firebase;

    private static final EnumEntries ENTRIES = f1_2.G(values());
}
