/*
 * Rewrites the stored config through DataStore with the given rating edit and returns the saved
 * config.
 */
package app.storage3

import app.settings3.AppConfig
import app.settings3.CounterStateBuilder

suspend fun DataStoreWrapper.updateAppRating(
    update: (CounterStateBuilder) -> CounterStateBuilder,
): AppConfig = dataStore.updateData { config -> updateAppConfigState(config as AppConfig, update) } as AppConfig
