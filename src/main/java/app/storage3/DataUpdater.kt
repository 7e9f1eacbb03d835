/*
 * Builds a new config whose rating state is the old one passed through the given builder edit.
 */
package app.storage3

import app.settings3.AppConfig
import app.settings3.CounterStateBuilder

fun updateAppConfigState(
    config: AppConfig,
    stateUpdate: (CounterStateBuilder) -> CounterStateBuilder,
): AppConfig {
    val ratingBuilder = config.appRating.toBuilder()
    return config.toBuilder().apply {
        setAppRating(stateUpdate(ratingBuilder))
    }.build()
}
