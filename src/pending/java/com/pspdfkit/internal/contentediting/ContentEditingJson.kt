/*
 * Holds one shared Json configuration that skips unknown keys when decoding.
 */
package com.pspdfkit.internal.contentediting

import kotlinx.serialization.json.Json

public object ContentEditingJson {
    public val json: Json = Json {
        ignoreUnknownKeys = true
    }
}
