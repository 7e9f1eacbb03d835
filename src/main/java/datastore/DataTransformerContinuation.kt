/*
 * Copies an AppStateSnapshot into a builder, applies the supplied NestedConfigBuilder lambda, and
 * builds the modified snapshot.
 */
package datastore

import app.settings3.AppStateSnapshot
import app.settings3.NestedConfigBuilder

class DataTransformerContinuation(private val transform: NestedConfigBuilder.() -> Unit) {
    suspend fun apply(input: AppStateSnapshot): AppStateSnapshot {
        val builder = input.toBuilder()
        builder.transform()
        return builder.build()
    }
}
