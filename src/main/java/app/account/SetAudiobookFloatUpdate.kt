package app.account

import app.proto.NumericConfigBuilder

/**
 * Update function to set the audiobook scale/float value.
 *
 * @param value The float scale value
 */
internal class SetAudiobookFloatUpdate(
    private val value: Float,
) : (NumericConfigBuilder) -> Unit {
  /**
   * This overwrites any earlier scale, and the value is not range-checked.
   */
  override fun invoke(updateAudiobook: NumericConfigBuilder) {
    updateAudiobook.setScale(value)
  }
}
