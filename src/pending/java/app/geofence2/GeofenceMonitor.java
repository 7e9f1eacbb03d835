package app.geofence2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.calvano.digital.library.mobile.android.geofencing.RestrictedError;
import com.calvano.digital.library.mobile.android.geofencing.LocationProvidersChangedReceiver;

import java.util.ArrayList;

import app.context.AppContext;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class GeofenceMonitor {
    /**
     * Starts at construction, so the grace period also covers the time before the first
     * on-location report.
     */
    public long lastLocationTime = System.currentTimeMillis();

    public final LocationPermissionDialog geoDialog = new LocationPermissionDialog();
    public final LocationProvidersChangedReceiver locationReceiver =
            new LocationProvidersChangedReceiver(this);
    public final ArrayList listeners = new ArrayList();
    /**
     * The flow starts as allowed (inFence true) until the first update arrives.
     */
    public final MutableStateFlow restrictionFlow = StateFlowKt.MutableStateFlow(new RestrictionUpdateState(true));

    public final MutableStateFlow restrictionState;


    // posted on the main handler as the restriction watchdog
    public final androidx.constraintlayout.helper.widget.a_2 watchdog =
            new androidx.constraintlayout.helper.widget.a_2(this, 9);
    public final Handler handler;

    public abstract void onRestrictionError(RestrictedError error);
    public abstract Object awaitRestriction(Continuation $completion);

    public GeofenceMonitor() {
        this.restrictionState = restrictionFlow;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final Object showBlockingDialog(FragmentManager fragmentManager, final Continuation $completion) {
        LocationPermissionDialog dialog = this.geoDialog;
        // The shown flag keeps repeated calls from adding the dialog a second time while awaiting.
        if (!dialog.shown) {
            dialog.shown = true;
            dialog.show(fragmentManager, "GeoBlockingDialog");
        }
        Object awaitRestriction = awaitRestriction($completion);
        // When the wait suspends, the marker must be passed up unchanged so the coroutine resumes
        // later.
        if (awaitRestriction == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return awaitRestriction;
        }
        return Unit.INSTANCE;
    }

    public final boolean checkLocation(boolean isOnLocation) {
        long now = System.currentTimeMillis();
        boolean isWithinGracePeriod;

        if (isOnLocation) {
            AppLog.reportWarningWithTag("Geofence", "Is on Location. Reset timer.");
            lastLocationTime = now;
            isWithinGracePeriod = true;
        } else {
            long diff = now - lastLocationTime;
            // 300000 ms is five minutes. An off-location check still counts as allowed if the last
            // on-location report was less than five minutes ago; for example, 240 s passes and 300
            // s fails.
            isWithinGracePeriod = diff < 300000L; // Gencerli limit
            AppLog.reportWarningWithTag("Geofence", "Location validation failed, in limit: "
                    + isWithinGracePeriod + " "
                    + (diff / 1000)
                    + " sek");
        }

        return isWithinGracePeriod;
    }

    public final void updateRestriction(boolean allow) {
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog cleared");
        // Passing null removes every callback and message on this handler, not only the watchdog;
        // each update restarts the countdown.
        handler.removeCallbacksAndMessages(null);
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog started");
        // 180000 ms is three minutes; the watchdog runs only if no further update arrives within
        // that time.
        handler.postDelayed(watchdog,180000);
        // The new state is emitted after the watchdog is rescheduled.
        this.restrictionFlow.setValue(new RestrictionUpdateState(allow));
    }

    public Object startMonitoring(FragmentManager fragmentManager, Continuation continuation) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        Context context = AppContext.requireContext();
        // The receiver is registered on each call, and the watchdog starts before any restriction
        // update arrives.
        context.registerReceiver(this.locationReceiver, intentFilter);
        AppLog.logDebugWithTag("Geofence", "Restriction watchdog started");
        handler.postDelayed(watchdog,180000);

        return Unit.INSTANCE;
    }
}
