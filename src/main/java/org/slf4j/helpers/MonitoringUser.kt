package org.slf4j.helpers

import app.geofence.MonitoringProvider

/**
 * The user name as given to a monitoring provider (Firebase user id, Instana user name): the
 * library user name itself, for every provider.
 */
fun String.forProvider(provider: MonitoringProvider): String = this
