/*
 * Implements UuidGenerator with random version 4 UUID strings.
 */
package com.pspdfkit.internal.utilities

import java.util.UUID

internal class RandomUuidGenerator : UuidGenerator {

    override fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }
}
