/*
 * Pairs a SettingsSection with a SettingsState, both held in final fields that only the
 * constructor sets.
 */
package app.pdf.settings;

import app.epub.SettingsState;

public final class SettingsSectionState {
    public final SettingsSection type;
    public final SettingsState state;

    public SettingsSectionState(SettingsSection type, SettingsState state) {
        this.type = type;
        this.state = state;
    }
}
