/*
 * Holds the reader's size and typography settings, with equality and hash built from the
 * dimensions, font values and six advanced-setting fields instead of AdvancedSettings' own equals.
 * Equal configurations yield the same concatenated string, so hashCode stays consistent with
 * equals.
 */
package app.reader

import app.log.AppLog

data class ReaderConfiguration(
    val height: Int,
    val width: Int,
    val fontFamily: Int,
    val fontSize: Float,
    val advancedSettings: AdvancedSettings
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ReaderConfiguration
        if (height != other.height) return false
        if (width != other.width) return false
        if (fontFamily != other.fontFamily) return false
        if (fontSize != other.fontSize) return false
        // The advanced settings are compared field by field on alignment, columns, margin, word
        // spacing, letter spacing and line height.
        if (advancedSettings.alignment != other.advancedSettings.alignment) return false
        if (advancedSettings.columns != other.advancedSettings.columns) return false
        if (advancedSettings.margin != other.advancedSettings.margin) return false
        if (advancedSettings.wordSpacing != other.advancedSettings.wordSpacing) return false
        if (advancedSettings.letterSpacing != other.advancedSettings.letterSpacing) return false
        if (advancedSettings.lineHeight != other.advancedSettings.lineHeight) return false

        return true
    }

    /**
     * Example: height 1200, width 800, fontFamily 2 and fontSize 1.5 build a string starting
     * "120080021.5", and its String hash is the result.
     */
    override fun hashCode(): Int {
        // Plain concatenation of all values, without separators
        val hashCaptor = (
            "" + height + width + fontFamily + fontSize + advancedSettings.alignment +
                advancedSettings.columns +
                advancedSettings.margin +
                advancedSettings.wordSpacing +
                advancedSettings.letterSpacing +
                advancedSettings.lineHeight
            )
            .hashCode()
        // Each call logs the computed hash at debug level.
        AppLog.logDebug("ReaderConfiguration hash code $hashCaptor")
        return hashCaptor
    }
}
