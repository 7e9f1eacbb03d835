/*
 * Converts color ints to and from "#rrggbb" strings, dropping alpha on write and forcing full
 * opacity on read.
 */
package com.pspdfkit.internal.contentediting.customserializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.slf4j.helpers.h_2

internal object ColorSerializer : KSerializer<Int> {
    const val BASE = 16
    const val PREFIX = '#'
    const val SUPPORTED_DIGITS = 6

    override val descriptor: SerialDescriptor = h_2.I("Color")

    override fun serialize(encoder: Encoder, value: Int) {
        // 0xFF336699 prints as "ff336699", keeps its last six digits and becomes "#336699";
        // 0x000000FF pads to "#0000ff".
        encoder.encodeString(PREFIX + value.toUInt().toString(BASE).takeLast(SUPPORTED_DIGITS).padStart(SUPPORTED_DIGITS, '0'))
    }

    override fun deserialize(decoder: Decoder): Int {
        // Only the last six characters are parsed, skipping the prefix, so "#336699" reads back as
        // 0xFF336699.
        return FF_ALPHA or decoder.decodeString().takeLast(SUPPORTED_DIGITS).toInt(BASE)
    }
}

private const val FF_ALPHA = 0xff shl 24
