/*
 * Three reflow states, with ordinals NO_REFLOW 0, NOT_AVAILABLE 1, AVAILABLE 2.
 */
package app.reflow;

public enum ReflowStatus {
    NO_REFLOW,
    NOT_AVAILABLE,
    AVAILABLE
}
