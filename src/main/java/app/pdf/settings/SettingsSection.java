/*
 * Names four settings sections: INITIAL, followed by theme, brightness and pages.
 */
package app.pdf.settings;

public enum SettingsSection {
    INITIAL,
    THEME,
    BRIGHTNESS,
    PAGES
}
