package com.amazon.A3L.location;

/**
 * Stand-in for Amazon A3L location's A3LLocationRequest (not served): the settings of a request for
 * location updates.
 */
public class A3LLocationRequest {
    /** Priority, as in LocationRequest (100 = high accuracy). */
    public int a;
    /** Interval between updates, in milliseconds. */
    public long b;
    /** Shortest interval between updates, in milliseconds. */
    public long c;
    /** Most updates to deliver. */
    public int d;
    /** Longest delay before an update is delivered, in milliseconds. */
    public long e;
    /** Whether to wait for an accurate location first. */
    public boolean f;
    /** How long the request lasts, in milliseconds. */
    public long g;
    /** Oldest cached location that may be delivered, in milliseconds. */
    public long h;
}
