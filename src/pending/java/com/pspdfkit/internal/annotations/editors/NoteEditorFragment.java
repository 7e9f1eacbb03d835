/*
 * Hosts the note editor view in the editor dialog and connects it to a presenter built around a
 * model for the bound annotation. The presenter is built once both the annotation and a context
 * exist, which can happen on binding, attach or start, and it is subscribed to the view only after
 * onCreateView has created that view. On stop the presenter's state is kept and the presenter
 * dropped, so the next start rebuilds it and resubscribes with that state; the same state also
 * goes through the saved instance bundle.
 */
package com.pspdfkit.internal.annotations.editors;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.instant.internal.annotations.InstantAnnotationProviderImpl;
import com.pspdfkit.instant.internal.annotations.comments.InstantCommentEditorModel;
import com.pspdfkit.internal.annotations.InternalAnnotationProvider;
import com.pspdfkit.internal.annotations.note.NoteEditorModel;
import com.pspdfkit.internal.annotations.note.NoteEditorPresenter;
import com.pspdfkit.internal.annotations.note.NoteEditorView;
import com.pspdfkit.internal.annotations.note.adapter.NoteEditorState;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.utilities.ColorUtils;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

/** Editor dialog for note annotations in the {@link PdfFragment}. */
public class NoteEditorFragment extends AnnotationEditorFragment
    implements NoteEditorView.OnDismissViewListener, NoteEditorView.OnSetStatusBarColorCallback {

  /**
   * Key for the presenter state, separate from the base class's annotation key so both can sit in
   * the same bundle.
   */
  private static final String BUNDLE_ARG_STATE = "NoteEditorFragment.PresenterState";
  private @Nullable NoteEditorPresenter noteEditorPresenter;
  private @Nullable Annotation annotation;
  private @Nullable NoteEditorView noteEditorView;
  /**
   * Presenter state waiting for the next subscribe; it is cleared once handed to the presenter.
   */
  private @Nullable NoteEditorContract.State presenterState;

  private void setupPresenter() {
    // Runs only while no presenter exists, so the repeated calls from onAnnotationBound, onAttach
    // and onStart build at most one.
    if (noteEditorPresenter == null && annotation != null) {
      final PdfFragment fragment = this.fragment;
      @Nullable
      AnnotationToolVariant toolVariant =
          fragment != null ? fragment.getActiveAnnotationToolVariant() : null;
      // Falls back to the annotation's own variant when no fragment is assigned or it has no
      // active tool variant.
      if (toolVariant == null) {
        toolVariant = annotation.getInternal().getVariant();
      }

      final Context context = getContext();
      if (annotation == null || context == null) {
        // We are missing required fields.
        return;
      }

      final InternalAnnotationProvider annotationProvider = getDocument().getAnnotationProvider();
      final NoteEditorContract.Model model;

      // Instant comment threads get their own model when the provider is the Instant one and the
      // annotation has comments; every other case uses the plain note model with the edit listener
      // and configuration.
      if (annotationProvider instanceof InstantAnnotationProviderImpl
          && annotation.getInternal().hasInstantComments()) {
        model =
            new InstantCommentEditorModel(
                context,
                annotation,
                getAnnotationPreferences(),
                (InstantAnnotationProviderImpl) annotationProvider);
      } else {
        model =
            new NoteEditorModel(
                context,
                annotation,
                toolVariant,
                getConfiguration(),
                getAnnotationPreferences(),
                annotationProvider,
                onEditRecordedListener,
                getAnnotationConfiguration());
      }

      noteEditorPresenter = new NoteEditorPresenter(model);
      subscribePresenter();
    }
  }

  private void subscribePresenter() {
    if (noteEditorPresenter != null && !noteEditorPresenter.isSubscribed()) {
      // Without a view there is nothing to subscribe to, so presenterState is kept for a later
      // call.
      if (noteEditorView != null) {
        noteEditorPresenter.subscribe(noteEditorView, presenterState);
        presenterState = null;
      }
    }
  }

  private void unsubscribePresenter() {
    if (noteEditorPresenter != null && noteEditorPresenter.isSubscribed()) {
      // For example, stop then start: the state is kept here, and setupPresenter later builds a
      // new presenter and subscribes it with this state.
      presenterState = noteEditorPresenter.getState();
      noteEditorPresenter.unsubscribe();
      noteEditorPresenter = null;
    }
  }

  @Override
  public void onAnnotationBound(@NonNull final Annotation annotation) {
    this.annotation = annotation;
    setupPresenter();
  }

  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    setupPresenter();
  }

  @Override
  public View onCreateView(
      @NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    noteEditorView = new NoteEditorView(getContext());
    noteEditorView.setOnDismissViewListener(this);
    noteEditorView.setStatusBarColorCallback(this);
    noteEditorView.setFragmentManager(requireFragmentManager());

    if (savedInstanceState != null) {
      final Parcelable state = savedInstanceState.getParcelable(BUNDLE_ARG_STATE);
      if (state instanceof NoteEditorState) {
        presenterState = (NoteEditorState) state;
      }
    }

    return noteEditorView;
  }

  @Override
  public void onDestroy() {
    // With the Instant provider, the bound annotation's comment root is soft-deleted without its
    // children when the editor is destroyed.
    final InternalAnnotationProvider annotationProvider = getDocument().getAnnotationProvider();
    if (annotationProvider instanceof InstantAnnotationProviderImpl) {
      if (annotation != null) {
        ((InstantAnnotationProviderImpl) annotationProvider)
            .softDeleteCommentRootWithoutChildren(annotation);
      }
    }

    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(@Nullable final Bundle bundle) {
    super.onSaveInstanceState(bundle);

    hideKeyboard();

    // Save internal state, before it gets deleted.
    if (presenterState == null
        && noteEditorPresenter != null
        && noteEditorPresenter.isSubscribed()) {
      // A fresh state is taken from a live presenter only if none is already pending, such as one
      // kept in onStop.
      presenterState = noteEditorPresenter.getState();
    }

    // Only a NoteEditorState can be written as a parcelable, so other state types are not saved.
    if (presenterState instanceof NoteEditorState) {
      bundle.putParcelable(BUNDLE_ARG_STATE, (NoteEditorState) presenterState);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Subscribes a presenter that still exists; if onStop dropped it, setupPresenter builds and
    // subscribes a new one.
    subscribePresenter();
    setupPresenter();
  }

  @Override
  public void onStop() {
    super.onStop();
    unsubscribePresenter();
  }

  @Override
  public void setStatusBarColor(final int statusBarColor) {
    if (getDialog() != null) {
      ColorUtils.setStatusBarColor(getDialog().getWindow(), statusBarColor);
    }
  }
}
