/*
 * Relays content editing inspector input (line spacing, font, font size and color) to static
 * methods on ContentEditingInspectorFactory, always handing over the single
 * ContentEditingFormatter given at construction. There is no kind selector, so each callback maps
 * to exactly one handler.
 */
package com.pspdfkit.internal.views.inspector.contentediting;

import com.pspdfkit.internal.views.contentediting.ContentEditingFormatter;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.PropertyInspectorView;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;
import com.pspdfkit.ui.inspector.views.ContentEditingLineSpacingPickerView;
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;

public final class ContentEditingInspectorListener
    implements ContentEditingLineSpacingPickerView.LineSpacingPickerListener, FontPickerInspectorView.FontPickerListener, FontPickerInspectorView.FontSizePickerListener, ColorPickerInspectorView.ColorPickerListener {

  /**
   * Shared by all four callbacks; it is final, so it cannot be swapped after construction.
   */
  public final ContentEditingFormatter formatter;

  public ContentEditingInspectorListener(final ContentEditingFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  public final void onLineSpacingSelected(final float lineSpacing) {
    ContentEditingInspectorFactory.forwardLineSpacing(formatter, lineSpacing);
  }

  /**
   * Overloads the Integer font size callback; Java picks this one for a Font argument, so the two
   * picker interfaces can share the method name.
   */
  @Override
  public final void onFontSelected(final Font font) {
    ContentEditingInspectorFactory.forwardFont(formatter, font);
  }

  /** Called by the font size picker. */
  @Override
  public final void onFontSelected(final Integer fontSize) {
    ContentEditingInspectorFactory.forwardFontSize(formatter, fontSize);
  }

  @Override
  public final void onColorPicked(final PropertyInspectorView colorPickerInspectorView, final int selectedColor) {
    // Color is forwarded with its picker view, unlike the other callbacks, which forward only the
    // value.
    ContentEditingInspectorFactory.forwardColor(formatter, colorPickerInspectorView, selectedColor);
  }
}
