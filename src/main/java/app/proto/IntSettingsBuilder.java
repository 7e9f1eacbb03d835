/*
 * Builder for the three int values of an RgbColor; each setter calls copyOnWrite before writing so
 * the builder changes only its own mutable copy.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class IntSettingsBuilder
    extends
    GeneratedMessageLite.Builder {
  /**
   * Number one is written to blue, two to green and three to red.
   */
  public final void setNumberOne(int value) {
    copyOnWrite();
    RgbColor.setBlue((RgbColor) instance, value);
  }

  public final void setNumberTwo(int value) {
    copyOnWrite();
    RgbColor.setGreen((RgbColor) instance, value);
  }

  public final void setNumberThree(int value) {
    copyOnWrite();
    RgbColor.setRed((RgbColor) instance, value);
  }

  public IntSettingsBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
