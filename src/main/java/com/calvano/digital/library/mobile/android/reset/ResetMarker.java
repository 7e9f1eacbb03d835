/*
 * Empty marker interface that declares no members of its own.
 */
package com.calvano.digital.library.mobile.android.reset;

public interface ResetMarker {}
