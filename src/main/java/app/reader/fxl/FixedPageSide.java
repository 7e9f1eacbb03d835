/*
 * Declaration order fixes the ordinals: LEFT 0, NONE 1, RIGHT 2, BOTH 3.
 */
package app.reader.fxl;

public enum FixedPageSide {
    LEFT,
    NONE,
    RIGHT,
    BOTH
}
