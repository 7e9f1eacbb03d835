/*
 * Takes the first stored config value and returns its rating state, or the default state if none.
 */
package app.storage3

import app.settings3.AppConfig
import app.settings3.RatingPromptState
import kotlinx.coroutines.flow.first

suspend fun DataStoreWrapper.readAppRating(): RatingPromptState =
    (dataStore.data.first() as AppConfig?)?.appRating ?: RatingPromptState.getDefaultInstance()
