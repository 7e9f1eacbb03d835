package com.pspdfkit.internal.utilities.measurements

import com.pspdfkit.annotations.measurements.Scale

/**
 * Converts lengths and areas between Scale.UnitTo units by going through meters.
 */
internal object Converters {

    private const val M_TO_IN = 39.3701f
    private const val M_TO_FT = 3.28084f
    private const val M_TO_YD = 1.09361f
    private const val M_TO_MI = 0.0006213712f
    private const val M_TO_MM = 1000.0f
    private const val M_TO_CM = 100.0f
    private const val M_TO_KM = 0.001f

    private const val IN_TO_MM = 25.4f
    private const val FT_TO_M = 0.3048f
    private const val YD_TO_M = 0.9144027f
    private const val MI_TO_M = 1609.344f
    private const val MM_TO_M = 0.001f
    private const val CM_TO_M = 0.01f
    private const val KM_TO_M = 1000.0f

    /**
     * 25.4 mm * 0.001 gives 0.0254 m per inch.
     */
    private const val IN_TO_M = IN_TO_MM * MM_TO_M

    /**
     * Factors that multiply a value in the key unit to give meters. Every unit must also appear in
     * fromMeters, or convertUnit throws.
     */
    private val toMeters = mapOf(
        Scale.UnitTo.IN to IN_TO_M,
        Scale.UnitTo.FT to FT_TO_M,
        Scale.UnitTo.YD to YD_TO_M,
        Scale.UnitTo.MI to MI_TO_M,
        Scale.UnitTo.MM to MM_TO_M,
        Scale.UnitTo.CM to CM_TO_M,
        Scale.UnitTo.M to 1.0f,
        Scale.UnitTo.KM to KM_TO_M
    )

    /**
     * Factors that multiply meters to give the key unit.
     */
    private val fromMeters = mapOf(
        Scale.UnitTo.IN to M_TO_IN,
        Scale.UnitTo.FT to M_TO_FT,
        Scale.UnitTo.YD to M_TO_YD,
        Scale.UnitTo.MI to M_TO_MI,
        Scale.UnitTo.MM to M_TO_MM,
        Scale.UnitTo.CM to M_TO_CM,
        Scale.UnitTo.M to 1.0f,
        Scale.UnitTo.KM to M_TO_KM,
    )

    /**
     * Converts a given numeric value between different units of measurement.
     *
     * @param from The unit of measurement from which the value is to be converted (e.g., IN, FT, M).
     * @param to The target unit of measurement to which the value is to be converted (e.g., IN, FT, M).
     * @param value The numeric value to be converted, expressed in the "from" unit.
     * @param isArea A boolean flag indicating whether the value represents an area measurement. If true, the converted value is given in square units. Otherwise, a linear measurement is assumed.
     * @return The converted value in the "to" unit. If the source and target units are identical, the original value is returned without any modification.
     *
     * This function performs unit conversions by scaling the value through its intermediary metric equivalent.
     */
    fun convertUnit(from: Scale.UnitTo, to: Scale.UnitTo, value: Float, isArea: Boolean): Float {
        // Returns early for any isArea value, so the same unit never picks up float error from a
        // round trip through meters.
        if (from == to) {
            return value
        }

        // Both lookups happen before any arithmetic, so a unit missing from either map throws and
        // never yields a partial result.
        val fromUnit = toMeters[from] ?: throw IllegalArgumentException("Unrecognised unit $from")
        val toUnit = fromMeters[to] ?: throw IllegalArgumentException("Unrecognised unit $to")

        val metersValue = value * fromUnit
        // Area scales by the square of each linear factor. For example, 1 ft² becomes 0.3048 *
        // 0.3048 = 0.0929 m², then 0.0929 * 39.3701² ≈ 144 in².
        val metersValueSquared = if (isArea) metersValue * fromUnit else metersValue
        val result = metersValueSquared * toUnit

        return if (isArea) result * toUnit else result
    }
}
