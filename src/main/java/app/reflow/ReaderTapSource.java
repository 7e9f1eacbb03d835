/*
 * Three values naming where a reader tap came from.
 */
package app.reflow;

public enum ReaderTapSource {
    SWITCH_BUTTON,
    CONTENT_CLICK,
    BOTTOM_SHEET
}
