/*
 * Routes a dialog's key events to a static handler chosen by an integer kind, passing along the
 * owning fragment cast to that handler's type; AnnotationEditorFragment installs it with kind 0.
 */
package com.pspdfkit.internal.annotations.editors;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.pspdfkit.ui.AnnotationCreatorInputDialogFragment;

/** Key listener that forwards dialog key events to the owning dialog fragment. */
public final class FragmentKeyListener implements DialogInterface.OnKeyListener {

  /**
   * 0 selects AnnotationEditorFragment and any other value selects
   * AnnotationCreatorInputDialogFragment, so the fragment must match its kind or the cast in onKey
   * fails.
   */
  public final int kind;
  public final DialogFragment fragment;

  public FragmentKeyListener(DialogFragment dialogFragment, int kind) {
    this.kind = kind;
    fragment = dialogFragment;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int i, KeyEvent event) {
    switch (kind) {
      case 0:
        return AnnotationEditorFragment.handleDialogKey(
            (AnnotationEditorFragment) fragment, dialog, i, event);
      default:
        return AnnotationCreatorInputDialogFragment.handleDialogKey(
            (AnnotationCreatorInputDialogFragment) fragment, dialog, i, event);
    }
  }
}
