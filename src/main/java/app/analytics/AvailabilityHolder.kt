package app.analytics

/**
 * The availability mode the content-information tasks apply to the availability the server
 * reports: UNMODIFIED keeps it, the other two force it.
 */
object AvailabilityHolder {
    @JvmStatic
    var mode: AvailabilityMode = AvailabilityMode.UNMODIFIED
}
