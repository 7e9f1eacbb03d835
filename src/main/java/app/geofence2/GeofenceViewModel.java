/*
 * View model holding a single public flag that starts false and is set directly by callers.
 */
package app.geofence2;

import androidx.lifecycle.ViewModel;

public final class GeofenceViewModel extends ViewModel {
    public boolean dialogShown = false;
}
