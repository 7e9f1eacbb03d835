package com.pspdfkit.internal.ui.inspector.color

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

internal class ColorVariationGenerator {

    companion object {
        private const val MIN_LIGHTNESS = 0.1f
        private const val MID_LIGHTNESS = 0.5f
        private const val MAX_LIGHTNESS = 0.9f
        private const val MAX_LIGHTNESS_GRAY = 1.0f
        private const val HUE_RANGE = 160f
    }

    /**
     * Generates a pattern for a grayscale color based on the number of items per row.
     *
     * @param itemsPerRowToGenerate The number of items per row to generate.
     * @return A list of color values representing the grayscale pattern.
     */
    private fun generateGrayscalePattern(itemsPerRowToGenerate: Int): List<Int> {
        val variations = mutableListOf<Int>()

        // Lightness runs from black to white, e.g. 5 items give 0, 0.25, 0.5, 0.75, 1.0.
        val step = MAX_LIGHTNESS_GRAY / (itemsPerRowToGenerate - 1)
        var currentGrayScaleStep = 0f

        for (i in 0 until itemsPerRowToGenerate) {
            val colorTone = FloatArray(3)
            colorTone[2] = currentGrayScaleStep

            variations.add(ColorUtils.HSLToColor(colorTone))
            currentGrayScaleStep += step
        }

        return variations
    }

    /**
     * Generates color variations based on the source color and the number of items per row to generate.
     */
    @Suppress("MagicNumber")
    fun generateVariations(@ColorInt sourceColor: Int, itemsPerRowToGenerate: Int): List<Int> {
        val currentColorHSL = FloatArray(3)
        ColorUtils.colorToHSL(sourceColor, currentColorHSL)

        // Zero saturation means hue has no visible effect, so only a gray ramp is returned.
        if (currentColorHSL[1] == 0f) {
            return generateGrayscalePattern(itemsPerRowToGenerate)
        }

        val variations = mutableListOf<Int>()

        // Lightness variations
        var initialL = currentColorHSL[2]
        // Near-black or near-white sources would leave one side of the ramp almost empty, so the
        // midpoint is used instead.
        if (initialL <= MIN_LIGHTNESS || initialL >= MAX_LIGHTNESS) {
            initialL = MID_LIGHTNESS
        }

        val rowCenter = (itemsPerRowToGenerate) / 2

        // E.g. 6 items at L 0.5: rowCenter 3, steps 0.133 and 0.2, giving 0.1, 0.233, 0.367, 0.5,
        // 0.7, 0.9.
        val lightRowStep = (initialL - MIN_LIGHTNESS) / (rowCenter)
        val darkRowStep = (MAX_LIGHTNESS - initialL) / (itemsPerRowToGenerate - rowCenter - 1)

        var currentL = MIN_LIGHTNESS

        for (i in 0 until itemsPerRowToGenerate) {
            val newColor = currentColorHSL.copyOf()
            newColor[2] = currentL

            val rgbColor = ColorUtils.HSLToColor(newColor)
            variations.add(rgbColor)

            if (i < rowCenter) {
                currentL += lightRowStep
            } else {
                currentL += darkRowStep
            }
        }

        // Hue variations
        val startHue = currentColorHSL[0] - HUE_RANGE / 2
        // The hue row stops one step short of +80 degrees.
        val hueStep = HUE_RANGE / itemsPerRowToGenerate
        var currentHue = startHue

        for (i in 0 until itemsPerRowToGenerate) {
            val newColorHSL = currentColorHSL.copyOf()
            // Adding 360 before the modulo wraps negative hues into 0 to 360.
            newColorHSL[0] = (currentHue + 360f) % 360f
            val rgbColor = ColorUtils.HSLToColor(newColorHSL)
            variations.add(rgbColor)
            currentHue += hueStep
        }

        // The list holds the lightness row followed by the hue row.
        return variations
    }
}
