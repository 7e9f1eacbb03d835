/*
 * Produces a modified copy of an AppConfig by running a caller-supplied lambda on its builder.
 */
package datastore

import app.settings3.AppConfig
import app.settings3.AppConfigBuilder

class DataTransformer(private val transform: AppConfigBuilder.() -> Unit) {
    suspend fun apply(input: AppConfig): AppConfig {
        val builder = input.toBuilder()
        builder.transform()
        return builder.build()
    }
}
