/*
 * Routes clicks from the new-page dialog's views through one listener class. The integer code
 * picks the handler: positive or negative button, portrait or landscape choice, or a color swatch.
 * The clicked View is passed through unchanged.
 */
package com.pspdfkit.document.editor.page;

import android.view.View;

public final class NewPageClickListener implements View.OnClickListener {
  public final int action;
  public final Object target;

  public NewPageClickListener(Object target, int i) {
    this.action = i;
    this.target = target;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int i = this.action;
    Object target = this.target;
    // Codes 0 to 3 cast the target to NewPageDialog, and any other code casts it to
    // NewPageDialog.ColorViewHolder. A target of the wrong type for its code throws
    // ClassCastException on click.
    switch (i) {
      case 0:
        NewPageDialog.onPositiveButtonClick((NewPageDialog) target, view);
        return;
      case 1:
        NewPageDialog.onNegativeButtonClick((NewPageDialog) target, view);
        return;
      case 2:
        NewPageDialog.onPortraitClick((NewPageDialog) target, view);
        return;
      case 3:
        NewPageDialog.onLandscapeClick((NewPageDialog) target, view);
        return;
      default:
        NewPageDialog.ColorViewHolder.onColorClick((NewPageDialog.ColorViewHolder) target, view);
        return;
    }
  }
}
