/*
 * Four monitoring providers; ENTRIES lists them in declaration order.
 */
package app.geofence;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MonitoringProvider {
    Sentry,
    Instana,
    Rapid7,
    Firebase;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
