/*
 * Declares a final class that has no fields or methods.
 */
package com.calvano.digital.library.mobile.android.geofencing;

public final class GeofenceConstants {
}
