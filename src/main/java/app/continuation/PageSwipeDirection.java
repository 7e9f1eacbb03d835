/*
 * Three swipe directions, with NONE as the third value.
 */
package app.continuation;

public enum PageSwipeDirection {
    LEFT,
    RIGHT,
    NONE
}
