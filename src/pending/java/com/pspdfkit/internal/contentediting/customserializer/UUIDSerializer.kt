/*
 * Writes a UUID in its standard string form and reads it back with UUID.fromString, which throws
 * IllegalArgumentException on malformed text.
 */
package com.pspdfkit.internal.contentediting.customserializer

import java.util.UUID

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.slf4j.helpers.h_2

internal object UUIDSerializer : KSerializer<UUID> {
    override val descriptor: SerialDescriptor = h_2.I("UUID")

    override fun serialize(encoder: Encoder, value: UUID) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): UUID {
        return UUID.fromString(decoder.decodeString())
    }
}
