/*
 * Immutable holder carrying a single SettingsState reference.
 */
package app.reader.settings;

import app.epub.SettingsState;

public final class PropertyHolder {
    public final SettingsState prop;

    public PropertyHolder(SettingsState settingsState) {
        this.prop = settingsState;
    }
}
