package com.pspdfkit.internal.utilities.measurements

import com.pspdfkit.annotations.AnnotationType
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.EnumSet

/**
 * Set of constants used in measurement tools implementations.
 */
internal object MeasurementToolsConstants {
  /**
   * The zoom scale to be applied to the magnifier.
   */
  const val magnifierZoomAmount = 2.0f

  /**
   * Minimum value that a scale value can be.
   */
  const val minimumScaleValue = 1e-5f

  /**
   * The set of annotation types that are considered to be measurements in some capacity.
   */
  val measurementAnnotationTypes = EnumSet.of(
    AnnotationType.LINE, AnnotationType.POLYLINE, AnnotationType.POLYGON, AnnotationType.CIRCLE, AnnotationType.SQUARE
  )

  /**
   * The max number of digits to be allowed in the scale settings field.
   */
  const val scaleUiMaxDigits = 50

  /**
   * The max number of decimal places to show on the scale UI fields.
   */
  const val scaleUiDecimalPlaces = 5

  /**
   * Formatter to map a float value of the scale UI to the String we need to show in the TextField.
   */
  private val scaleUiFormatter = DecimalFormat("#.#####").apply {
    // HALF_UP rounds a trailing 5 upwards rather than to the even neighbour; with the "#.#####"
    // pattern, 1.234567 shows as "1.23457" and 3.0 as "3", with no trailing zeros.
    roundingMode = RoundingMode.HALF_UP
  }

  /**
   * Formats the passed float value into a String object that is valid to be use in the
   * Measurement Scale UI TextField.
   */
  @JvmStatic
  fun formatScaleUiTextField(value: Float): String {
    // The Float widens to double before formatting, so at most scaleUiDecimalPlaces (5) decimals
    // ever appear.
    return scaleUiFormatter.format(value)
  }
}
