package app.entrypoint;

import app.dispatch2.LoanDataSource;
import app.player.util.SettingsRepository;

/**
 * Entry point to the singleton component for the settings and the loan data source.
 */
public interface ServiceEntryPoint {
    SettingsRepository getImageLoader();

    SettingsRepository settingsRepository();

    LoanDataSource getPreferences();
}
