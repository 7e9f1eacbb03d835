/*
 * Holds a timestamped list of performer entries and turns each entry into the entity model
 * performer. Each entry keeps its links as raw strings. validateURL parses them, logging and
 * dropping any malformed one. withLoaded builds the model from the parsed links and uses empty
 * text for a missing name.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.log.AppLog
import java.net.MalformedURLException
import java.net.URL

data class PerformerDetails(
    val timestamp: Long?,
    val performers: List<Performer>?,
) {

    data class Performer(
        val performerId: Long,
        val performerName: String?,
        val biography: String?,
        val website: String?,
        val photo: String?,
        val blog: String?,
    ) {
        /**
         * A null string yields null without logging; the returns inside let exit validateURL
         * itself, because let is inline.
         */
        private fun validateURL(urlAsString: String?): URL? =
            urlAsString?.let {
                try {
                    return URL(it)
                } catch (mue: MalformedURLException) {
                    // Logs the bad string with the performer id, then falls through to return
                    // null.
                    AppLog.reportMessage("URL ($it) for performer $performerId is malformed!")
                }
                return null
            }

        fun validatedBlogURL(): URL? =
            validateURL(blog)

        fun validatedPhotoURL(): URL? =
            validateURL(photo)

        fun validatedWebsiteURL(): URL? =
            validateURL(website)

        // Converts this response entry into the app's entity model performer.
        fun withLoaded(makeFullyLoaded: Boolean = false) =
            com.calvano.digital.library.mobile.android.entity.model.Performer(
                performerId.toInt(),
                performerName.orEmpty(),
                biography,
                validateURL(website),
                validateURL(photo),
                validateURL(blog)
            ).apply {
                fullyLoaded = makeFullyLoaded
            }
    }
}
