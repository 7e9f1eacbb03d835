/*
 * Horizontal text alignment whose values serialize as the lowercase names in their SerialName
 * annotations.
 */
package com.pspdfkit.internal.contentediting.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Horizontal alignment of the text block.
 */
@Serializable
internal enum class Alignment {
    @SerialName("begin")
    BEGIN,

    @SerialName("end")
    END,

    @SerialName("center")
    CENTER,

    @SerialName("justified")
    JUSTIFIED
}
