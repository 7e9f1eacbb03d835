package app.geofence2;

/**
 * A state of the location restriction: an update (in or out of the fence) or an error.
 */
public abstract class LocationState {
}
