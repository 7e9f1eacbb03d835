/*
 * Builds a GeofenceMonitor from the intent's "restriction" extra: "LOCATION" gives a location
 * monitor, "WIFI" gives a Wi-Fi monitor, and anything else gives null. For locations, data flows
 * from the media's restrictions to the first "geo" restriction, then to its first "geoLocation"
 * method, then through its coordinates. Each complete coordinate becomes one listener on the
 * monitor.
 */
package com.calvano.digital.library.mobile.android.geofencing;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.geofence2.GeofenceMonitor;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Coordinate;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Methods;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class GeofenceTriggerFactory {

    public static GeofenceMonitor createTrigger(Context context, Intent intent, PrintMedia printMedia) {
        GeofenceMonitor trigger = null;
        Methods location = null;
        BaseBundle extras = intent.getExtras();
        // Missing extras and a missing key both give null, which matches neither branch, so the
        // method returns null.
        String restriction = extras != null ? extras.getString("restriction") : null;
        String TAG = "Geofence";
        AppLog.logInfoWithTag(TAG, "Intent trigger: " + restriction);
        if ("LOCATION".equals(restriction)) {
            // The monitor is created before the search below, so a throw during the search
            // discards it.
            trigger = new LocationGeofence(context);

            // Check if trigger is based on geoLocation and register locations
            Iterable<com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions> restrictions = printMedia.getRestrictions();
            // With no restrictions, location stays null and the monitor is returned with no
            // listeners.
            if (restrictions != null) {
                Iterator<com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions> restrictionIterator = restrictions.iterator();
                com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions geoRestriction;
                // Takes the first restriction for which Intrinsics.areEqual(type, "geo") holds. If none does,
                // this throws instead of returning null.
                do {
                    if (!restrictionIterator.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    geoRestriction = restrictionIterator.next();
                } while (!Intrinsics.areEqual(geoRestriction.getType(), "geo"));
                // A geo restriction whose methods are null also leaves location null and the
                // monitor empty.
                Iterable<Methods> methods = geoRestriction.getMethods();
                if (methods != null) {
                    Iterator<Methods> methodIterator = methods.iterator();
                    // The same rule applies to methods: the first one passing Intrinsics.areEqual(type,
                    // "geoLocation") is used, otherwise NoSuchElementException is thrown.
                    do {
                        if (!methodIterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        location = methodIterator.next();
                    } while (!Intrinsics.areEqual(location.getType(), "geoLocation"));
                }
            }
            if (location != null) {
                List<Coordinate> locationList = location.getCoordinates();
                if (locationList != null) {
                    AppLog.logVerboseWithTag(TAG, "Register locations: " + locationList);
                    // Example: coordinates given as (longitude, latitude, radius) of (1, 2, 100),
                    // (3, null, 50) and (5, 6, 70) register only the first circle, because the
                    // second one ends the loop.
                    for (Coordinate entry : locationList) {
                        // Registration stops at the first incomplete coordinate
                        Float lng = entry.getLongitude();
                        if (lng == null) {
                            break;
                        }
                        Float lat = entry.getLatitude();
                        if (lat == null) {
                            break;
                        }
                        Integer rad = entry.getRadiusInMeter();
                        if (rad == null) {
                            break;
                        }
                        // Longitude is passed before latitude, both widened to double, and the
                        // radius is passed in meters.
                        trigger.listeners.addAll(CollectionsKt.listOf(new LibraryLocation.GeoLocation(lng.doubleValue(), lat.doubleValue(), rad)));
                    }
                }
            }
        }
        else if ("WIFI".equals(restriction)) {
            // The Wi-Fi monitor gets no listeners, and printMedia is not read on this path.
            trigger = new WifiGeofence();
        }
        return trigger;
    }
}
