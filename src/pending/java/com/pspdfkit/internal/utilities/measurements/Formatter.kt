/*
 * Turns a measured value into display text: a primary string in the scale's target unit and, when
 * a secondary unit is set, the same value converted through Converters.convertUnit and shown in
 * parentheses. Each part chooses a precision. Decimal precisions use one of the shared HALF_UP
 * DecimalFormat instances followed by the suffix from getUnitString. Inch-fraction precisions go
 * through formatFraction, which breaks feet and yards into feet-inch notation and renders the
 * leftover as a reduced fraction. Area values never use fractions.
 */
package com.pspdfkit.internal.utilities.measurements

import com.pspdfkit.annotations.measurements.MeasurementMode
import com.pspdfkit.annotations.measurements.MeasurementPrecision
import com.pspdfkit.annotations.measurements.Scale
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat

internal class Formatter {
    companion object {

        /**
         * HALF_UP rounds ties away from zero, so 2.5 prints as "3" here and 1.25 as "1.3" in
         * oneDp; the # patterns drop trailing zeros, so 1.5 stays "1.5" in twoDp.
         */
        val whole = DecimalFormat("#").apply {
            roundingMode = RoundingMode.HALF_UP
        }

        val oneDp = DecimalFormat("#.#").apply {
            roundingMode = RoundingMode.HALF_UP
        }

        val twoDp = DecimalFormat("#.##").apply {
            roundingMode = RoundingMode.HALF_UP
        }

        val threeDp = DecimalFormat("#.###").apply {
            roundingMode = RoundingMode.HALF_UP
        }

        val fourDp = DecimalFormat("#.####").apply {
            roundingMode = RoundingMode.HALF_UP
        }

        /**
         * Fractions that have a single Unicode glyph; any other reduced fraction is printed as
         * plain digits by formatFraction(String).
         */
        val fractionToFormatted: Map<String, String> = mapOf(
            "1/2" to "½",
            "1/4" to "¼",
            "3/4" to "¾",
            "1/8" to "⅛",
            "3/8" to "⅜",
            "5/8" to "⅝",
            "7/8" to "⅞"
        )

        fun format(properties: MeasurementProperties, value: Float): String {
            var formattedStr = ""
            val primaryStr = format(properties, value, false)
            formattedStr += primaryStr
            // The secondary value is converted from scale.unitTo, so both parts describe the same
            // measurement.
            if (properties.secondaryUnit != null) {
                val secondaryValue = getSecondaryValue(properties, value)
                val secondaryStr = format(properties, secondaryValue, true)
                formattedStr += " (" + secondaryStr + ")"
            }
            return formattedStr
        }

        private fun format(properties: MeasurementProperties, value: Float, isSecondary: Boolean): String {
            // The secondary part falls back to TWO_DP when it has no precision of its own.
            val precision = if (isSecondary) properties.secondaryUnit?.precision ?: MeasurementPrecision.TWO_DP else properties.precision
            return when (precision) {
                MeasurementPrecision.WHOLE -> {
                    val unit = getUnit(properties, isSecondary)
                    whole.format(value) + unit
                }
                MeasurementPrecision.ONE_DP -> {
                    val unit = getUnit(properties, isSecondary)
                    oneDp.format(value) + unit
                }
                MeasurementPrecision.TWO_DP -> {
                    val unit = getUnit(properties, isSecondary)
                    twoDp.format(value) + unit
                }
                MeasurementPrecision.THREE_DP -> {
                    val unit = getUnit(properties, isSecondary)
                    threeDp.format(value) + unit
                }
                MeasurementPrecision.FOUR_DP -> {
                    val unit = getUnit(properties, isSecondary)
                    fourDp.format(value) + unit
                }
                // With a denominator of 1, getFractionString always returns empty, so only whole
                // units are shown.
                MeasurementPrecision.WHOLE_INCH -> {
                    getFraction(properties, value, 1, isSecondary)
                }
                MeasurementPrecision.HALVES_INCH -> {
                    getFraction(properties, value, 2, isSecondary)
                }
                MeasurementPrecision.QUARTERS_INCH -> {
                    getFraction(properties, value, 4, isSecondary)
                }
                MeasurementPrecision.EIGHTHS_INCH -> {
                    getFraction(properties, value, 8, isSecondary)
                }
                MeasurementPrecision.SIXTEENTHS_INCH -> {
                    getFraction(properties, value, 16, isSecondary)
                }
            }
        }

        private fun getUnit(properties: MeasurementProperties, isSecondary: Boolean): String {
            val unit = if (isSecondary) properties.secondaryUnit?.unit ?: Scale.UnitTo.IN else properties.scale.unitTo
            return getUnitString(properties.mode, unit)
        }

        private fun getFraction(properties: MeasurementProperties, value: Float, denominator: Int, isSecondary: Boolean): String {
            val unit = if (isSecondary) properties.secondaryUnit?.unit ?: Scale.UnitTo.IN else properties.scale.unitTo
            return formatFraction(properties.mode, unit, value, denominator)
        }

        private fun formatFraction(mode: MeasurementMode, unit: Scale.UnitTo, value: Float, denominator: Int): String {
            // Area values skip the feet-inch split, ignore the denominator and print two decimals
            // with the squared suffix.
            if (mode == MeasurementMode.AREA) {
                return twoDp.format(value) + getUnitString(mode, unit)
            }

            // degrees becomes the whole number printed before the fraction: the whole value for IN
            // and metric units, or the whole inches left after feet or yards are split off. inches
            // keeps the fraction that remains.
            var degrees = value.toInt()
            var inches = value % 1
            val feet: Int
            var yards = 0

            // Split the fractional part into feet and inches for imperial units
            when (unit) {
                // For 5.3 ft, feet = 5 and 0.3 × 12 = 3.6, so degrees = 3 and inches ≈ 0.6, which
                // is ½ at eighths, giving 5'-3½".
                Scale.UnitTo.FT -> {
                    feet = degrees
                    inches *= 12
                    degrees = inches.toInt()
                    inches %= 1
                }
                // For 2.5 yd, yards = 2 and 0.5 × 3 = 1.5, so feet = 1; then 0.5 × 12 = 6, so
                // degrees = 6 with no fraction, giving 2 yd 1'-6".
                Scale.UnitTo.YD -> {
                    yards = degrees
                    inches *= 3f
                    feet = inches.toInt()
                    inches = inches % 1 * 12
                    degrees = inches.toInt()
                    inches %= 1
                }
                else -> {
                    feet = 0
                }
            }

            // A zero whole part is left out, so 0.5 in at halves prints as ½" rather than 0½".
            var inchesString = if (degrees != 0) "$degrees" else ""

            val fractionString = getFractionString(inches, denominator)

            inchesString = inchesString.takeIf { it.isNotEmpty() } ?: ""

            inchesString = if (fractionString.isNotEmpty()) inchesString + fractionString else inchesString

            val feetString = if (feet != 0) {
                if (inchesString.isNotEmpty()) "$feet'-" else "$feet'"
            } else {
                ""
            }

            // With no whole inches and no fraction, no inch mark is added: an exact 5 ft prints as
            // 5' and 0 in prints as an empty string.
            val quotesString = if (inchesString.isNotEmpty()) inchesString + "\"" else ""

            var returnString = if (unit == Scale.UnitTo.FT) feetString + quotesString else quotesString

            val yardsString = if (unit == Scale.UnitTo.YD) yards.takeIf { it != 0 }?.let { "$it\u2009yd\u2009" } ?: "" else ""

            if (unit == Scale.UnitTo.YD) {
                returnString = "$yardsString$feetString$quotesString"
            }

            // Units other than FT, YD and IN keep the whole-plus-fraction digits and take the
            // normal unit suffix instead of an inch mark, so 3.25 at quarters becomes 3¼ followed
            // by the unit.
            returnString = if (unit != Scale.UnitTo.FT && unit != Scale.UnitTo.YD && unit != Scale.UnitTo.IN) inchesString + getUnitString(mode, unit) else returnString

            return returnString
        }

        /**
         * The !! relies on format calling this only after checking that secondaryUnit is non-null.
         */
        private fun getSecondaryValue(properties: MeasurementProperties, value: Float): Float {
            return Converters.convertUnit(
                properties.scale.unitTo,
                properties.secondaryUnit!!.unit,
                value,
                properties.mode == MeasurementMode.AREA
            )
        }

        private fun formatFraction(fraction: String): String {
            val formatted = fractionToFormatted[fraction] ?: fraction
            // Unlisted fractions such as 3/16 get a leading thin space so they don't run into the
            // whole-inch digits before them.
            return if (formatted == fraction) "\u2009" + fraction else formatted
        }

        private fun getFractionString(inInches: Float, denominator: Int): String {
            val inches = inInches % 1
            // The numerator is truncated, not rounded: 0.99 at sixteenths gives 15/16, and
            // anything below 1/denominator gives no fraction.
            val numerator = (inches * denominator).toInt()

            var returnString = ""

            if (inches > 0) {
                val numeratorBigInt = BigInteger.valueOf(numerator.toLong())
                val denominatorBigInt = BigInteger.valueOf(denominator.toLong())
                // Reduces the fraction: 4/8 has gcd 4 and becomes 1/2, shown as ½; 6/16 has gcd 2
                // and becomes 3/8, shown as ⅜.
                val gcd = numeratorBigInt.gcd(denominatorBigInt).toInt()

                val reducedDenominator = if (gcd > 1) denominator / gcd else denominator
                val reducedNumerator = if (gcd > 1) numerator / gcd else numerator

                returnString = if (reducedNumerator != reducedDenominator) formatFraction("$reducedNumerator/$reducedDenominator") else ""
            }
            // A zero numerator yields empty even after the gcd step ran; for example, 0.05 at
            // eighths truncates 0.4 to 0.
            return if (numerator != 0) returnString else ""
        }
    }
}
