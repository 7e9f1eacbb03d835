package com.calvano.digital.library.mobile.android.readium2.libs.navigator;

/**
 * Marker interface without members.
 */
public interface NavigatorMarker {
}
