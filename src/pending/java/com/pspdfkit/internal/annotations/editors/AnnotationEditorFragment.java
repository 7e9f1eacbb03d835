package com.pspdfkit.internal.annotations.editors;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry;
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.annotations.ParceledAnnotation;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener;
import com.pspdfkit.internal.utilities.DeviceUtils;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

/**
 * Base dialog fragment for editing a single bound annotation. The bound annotation is kept in the
 * saved instance state and restored from the current document when the view is recreated.
 */
public abstract class AnnotationEditorFragment extends DialogFragment
    implements AnnotationProvider.OnAnnotationUpdatedListener {

  /** Listener notified when the editor gets dismissed. */
  public interface OnDismissListener {

    /**
     * Called when the editor fragment got dismissed.
     *
     * @param editor The fragment that got dismissed.
     * @param removeAnnotationOnDismiss Whether the edited annotation should be removed.
     */
    void onEditorFragmentDismissed(
        AnnotationEditorFragment editor, boolean removeAnnotationOnDismiss);
  }

  private static final String LOG_TAG = "PSPDFKit.AnnotationEditor";
  private static final String STATE_ANNOTATION = "annotation";
  private @Nullable OnDismissListener onDismissListener;
  private boolean removeAnnotationOnDismiss = false;
  protected @Nullable PdfFragment fragment;
  private @Nullable AnnotationConfigurationRegistry annotationConfiguration;
  private @Nullable AnnotationPreferencesManager annotationPreferences;
  private @Nullable PdfConfiguration configuration;
  protected @Nullable OnEditRecordedListener onEditRecordedListener;
  private ParceledAnnotation boundAnnotation;
  private InternalPdfDocument document;

  /** Loads the bound annotation from the current document and hands it to the editor. */
  private void internalRestore() {
    // Loads nothing until both the parceled reference and a document are known. Either
    // onViewCreated or restoreAnnotation can supply the last missing piece and start the lookup.
    if (boundAnnotation != null && document != null) {
      // The result is delivered on the main thread because onAnnotationBound feeds editor views. A
      // failed lookup is only logged, so the editor stays without a loaded annotation.
      boundAnnotation
          .getAnnotation(document)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              this::onAnnotationBound,
              throwable ->
                  PdfLog.w(
                      LOG_TAG, throwable, "Could not restore annotation from instance state."));
    }
  }

  /**
   * This will bind the annotation to this fragment.
   *
   * @param annotation The annotation this fragment should modify.
   */
  public final void bindAnnotation(@NonNull final Annotation annotation) {
    // Binding the annotation that is already held does nothing, so onAnnotationBound runs only
    // once for it.
    if (this.boundAnnotation != null && this.boundAnnotation.holds(annotation)) {
      // Annotation is already bound.
      return;
    }

    // The annotation is kept in parceled form so it can go into the saved state and be looked up
    // again in the document later.
    boundAnnotation = new ParceledAnnotation(annotation);
    onAnnotationBound(annotation);
  }

  /**
   * This lets the editor dismiss itself, but also signals the dismiss listener to remove the
   * affected Annotation afterwards.
   */
  public void dismissAndDeleteAnnotation() {
    // The flag must be set before dismiss(), because onDismiss hands it to the listener. Nothing
    // here clears it again.
    removeAnnotationOnDismiss = true;
    dismiss();
  }

  /** Convenience method to load the bound annotation from the specified document. */
  public final Maybe<Annotation> getAnnotation(@NonNull InternalPdfDocument document) {
    // Requires a bound annotation. boundAnnotation is null until bindAnnotation runs or saved
    // state is restored.
    return boundAnnotation.getAnnotation(document);
  }

  /** Hides the virtual keyboard. */
  public void hideKeyboard() {
    final Context context = getContext();
    final Dialog dialog = getDialog();

    // The focused view of the dialog supplies the window token. Without a focused view there is no
    // keyboard to hide.
    if (context == null || dialog == null || dialog.getCurrentFocus() == null) {
      // We are not attached to any view yet and therefore can't hide any keyboard.
      return;
    }

    final InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
  }

  @Override
  public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style must be set before super.onCreateDialog, which builds the dialog with the current
    // style and theme. Tablets get a floating dialog without a title; other devices get a
    // frameless full-screen panel.
    if (DeviceUtils.isTablet(getActivity())) {
      setStyle(STYLE_NO_TITLE, R.style.PSPDFKit_Dialog_Light);
    } else {
      setStyle(
          STYLE_NO_FRAME,
          R.style.PSPDFKit_Dialog_Light_Panel_FullScreen);
    }
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Kind 0 makes the listener route key events to handleDialogKey of this class.
    dialog.setOnKeyListener(new FragmentKeyListener(this, 0));
    return dialog;
  }

  /** Dismisses the editor when the back key is pressed. */
  public static boolean handleDialogKey(
      AnnotationEditorFragment annotationCreatorInputDialogFragment,
      DialogInterface dialogInterface,
      int ii,
      KeyEvent keyEvent) {
    // Only the back key is consumed. Returning false leaves every other key to the dialog's own
    // handling.
    if (ii == KeyEvent.KEYCODE_BACK) {
      annotationCreatorInputDialogFragment.dismiss();
      return true;
    }
    return false;
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      // Receives the delete request set by dismissAndDeleteAnnotation, or false for a plain
      // dismissal.
      onDismissListener.onEditorFragmentDismissed(this, removeAnnotationOnDismiss);
    }
  }

  /**
   * This gets called when the fragment is bound to a new annotation.
   *
   * @param annotation The annotation this fragment should now modify.
   */
  public void onAnnotationBound(@NonNull final Annotation annotation) {}

  /** Gets invoked, if an Annotation was added to the current PdfDocument. */
  @Override
  public void onAnnotationCreated(@NonNull final Annotation annotation) {}

  /** Gets invoked, if an Annotation was removed from the current PdfDocument. */
  @Override
  public void onAnnotationRemoved(@NonNull final Annotation annotation) {}

  /** Gets invoked, if an Annotation was modified. */
  @Override
  public void onAnnotationUpdated(@NonNull final Annotation annotation) {}

  /** Gets invoked, if the z-order of annotations is changed. */
  @Override
  public void onAnnotationZOrderChanged(
      final int pageIndex,
      @NonNull final List<Annotation> oldOrder,
      @NonNull final List<Annotation> newOrder) {}

  @Override
  public void onSaveInstanceState(@NonNull final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Restored in onViewCreated so the same annotation can be looked up after recreation.
    outState.putParcelable(STATE_ANNOTATION, boundAnnotation);
  }

  @Override
  public void onStart() {
    super.onStart();
    final Dialog dialog = getDialog();
    // Sizes the window as a fraction of the screen. A 1600x2560 portrait screen gives 1360x1792
    // (0.85 of the width, 0.7 of the height). A 2560x1600 landscape screen gives 1280x1360 (0.5 of
    // the width, 0.85 of the height).
    if (dialog != null && dialog.getWindow() != null && DeviceUtils.isTablet(getActivity())) {
      // Set the dialog width and height on a tablet.
      final DisplayMetrics displayMetrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      final int screenHeight = displayMetrics.heightPixels;
      final int screenWidth = displayMetrics.widthPixels;
      final int width;
      // 0.85 is the landscape height fraction; the portrait branch lowers it to 0.7.
      double height = 0.85;
      if (screenHeight > screenWidth) {
        // We are in portrait mode.
        width = (int) (screenWidth * 0.85);
        height = 0.7;
      } else {
        // We are in landscape mode.
        width = (int) (screenWidth * 0.5);
      }
      final int dialogHeight = (int) (screenHeight * height);
      dialog.getWindow().setLayout(width, dialogHeight);
    }

    if (fragment != null) {
      // Paired with the removal in onStop, so update callbacks arrive while the editor is started.
      fragment.addOnAnnotationUpdatedListener(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if (fragment != null) {
      fragment.removeOnAnnotationUpdatedListener(this);
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Attempt to restore the state if necessary.
    if (savedInstanceState != null) {
      // Replaces whatever was bound before recreation. The result is null if nothing had been
      // bound when the state was saved.
      boundAnnotation = savedInstanceState.getParcelable(STATE_ANNOTATION);
      internalRestore();
    }
  }

  /**
   * Assigns the given fragment and listener, then restores the bound annotation from the current
   * document.
   *
   * @param fragment The {@link PdfFragment} to assign.
   * @param onEditRecordedListener Listener for recorded edits.
   */
  public void restore(@NonNull final PdfFragment fragment, @NonNull final OnEditRecordedListener onEditRecordedListener) {
    setFragment(fragment, onEditRecordedListener);
    // setFragment has already replaced the document field with the PdfFragment's document if it
    // had one, so this reloads from that document.
    restoreAnnotation(document);
  }

  /**
   * Restores the bound annotation from the given document.
   *
   * @param document The document.
   */
  public final void restoreAnnotation(@NonNull final InternalPdfDocument document) {
    // Stored first so that internalRestore sees it.
    this.document = document;
    internalRestore();
  }

  /**
   * Assign the given {@link PdfFragment} to this {@link AnnotationEditorFragment}.
   *
   * @param fragment The {@link PdfFragment} to assign.
   * @param onEditRecordedListener Listener for recorded edits.
   */
  public void setFragment(@NonNull final PdfFragment fragment, @NonNull final OnEditRecordedListener onEditRecordedListener) {
    this.fragment = fragment;
    this.onEditRecordedListener = onEditRecordedListener;
    // These values are copied once. Later changes on the PdfFragment are picked up only when
    // setFragment runs again.
    annotationConfiguration = fragment.getAnnotationConfiguration();
    annotationPreferences = fragment.getAnnotationPreferences();
    configuration = fragment.getConfiguration();
    // Keeps the previously set document while the PdfFragment has none loaded.
    if (fragment.getDocument() != null) {
      document = (InternalPdfDocument) fragment.getDocument();
    }

    fragment.addOnAnnotationUpdatedListener(this);
  }

  /** @return The current annotation configuration. */
  public @Nullable AnnotationConfigurationRegistry getAnnotationConfiguration() {
    return annotationConfiguration;
  }

  /** @return The current annotation preferences. */
  public @Nullable AnnotationPreferencesManager getAnnotationPreferences() {
    return annotationPreferences;
  }

  /** @return The current PDF configuration. */
  public @Nullable PdfConfiguration getConfiguration() {
    return configuration;
  }

  /** @return The current document. */
  public @Nullable InternalPdfDocument getDocument() {
    return document;
  }

  /**
   * Sets a new configuration for this editor.
   *
   * @param configuration The PDF configuration.
   */
  public void setConfiguration(@Nullable PdfConfiguration configuration) {
    this.configuration = configuration;
  }

  /**
   * Sets a new document for this editor.
   *
   * @param document The document.
   */
  public void setDocument(@Nullable InternalPdfDocument document) {
    this.document = document;
  }

  /**
   * Assigns an interface used to notify the client when the fragment gets dismissed.
   *
   * @param onDismissListener The callback.
   */
  public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
  }
}
