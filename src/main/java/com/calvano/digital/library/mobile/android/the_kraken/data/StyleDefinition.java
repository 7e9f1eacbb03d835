/*
 * Pairs each screen element style with a text color and a background color from ColorDefinition.
 * Both are fixed when each constant is created and read back through final getters.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data;

public enum StyleDefinition {

  HEADING(ColorDefinition.BG_TEXT,ColorDefinition.BG_BACKGROUND),
  /**
   * The splash screen uses the same color for text and background.
   */
  SPLASH_SCREEN(ColorDefinition.SPLASHSCREEN_BACKGROUND,ColorDefinition.SPLASHSCREEN_BACKGROUND),
  STATUSBAR(ColorDefinition.BAR_1_TEXT,ColorDefinition.BAR_1_BACKGROUND),
  BOTTOMNAVBAR(ColorDefinition.BAR_1_TEXT,ColorDefinition.BAR_1_BACKGROUND),
  TOOLBAR(ColorDefinition.BAR_1_TEXT,ColorDefinition.BAR_1_BACKGROUND),
  LOANBAR(ColorDefinition.BAR_3_TEXT,ColorDefinition.BAR_3_BACKGROUND);

  private final ColorDefinition text;
  private final ColorDefinition background;

  /**
   * Arguments come in text, then background order, as every constant above passes them.
   */
  StyleDefinition(ColorDefinition text,ColorDefinition background){

    this.text = text;
    this.background = background;
  }

  public final ColorDefinition getBackground() {
    return background;
  }

  public final ColorDefinition getText() {
    return text;
  }
}
