/*
 * Connects the document info view to its model. subscribe attaches a view and fills it from saved
 * state or from the model, and enables editing only for writable documents; unsubscribe drops the
 * pending load and the view. The edit-mode button toggles editing: leaving edit mode applies every
 * item to the model and then saves. Mode-change listeners can veto either transition, and getState
 * captures the view's current items so they can be restored.
 */
package com.pspdfkit.internal.documentinfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.actions.DispatchingConsumer;
import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.y_2;
import io.reactivex.rxjava3.disposables.c_2;
import io.reactivex.rxjava3.internal.functions.g_2;

import java.util.Objects;

public class DocumentInfoPresenter implements DocumentInfoContract.Presenter {
  @NonNull private final ListenerCollection<OnDocumentInfoViewModeChangeListener> listeners = new ListenerCollection<>();
  @NonNull private final DocumentInfoContract.Model model;
  @Nullable private DocumentInfoContract.View view;
  /**
   * Holds the pending item load, which is replaced on each subscribe and cleared on unsubscribe.
   */
  @Nullable private c_2 itemsLoadingDisposable;

  public DocumentInfoPresenter(@NonNull DocumentInfoContract.Model model) {
    this.model = model;
  }

  @Override
  public void unsubscribe() {
    itemsLoadingDisposable = RxJavaUtils.safelyDispose(itemsLoadingDisposable);
    view = null;
  }

  @Nullable
  @Override
  public DocumentInfoContract.State getState() {
    // With no view attached there is nothing to capture, so the state is null.
    return view != null ? new DocumentInfoState(view.getItems()) : null;
  }

  @Override
  public void subscribe(@NonNull DocumentInfoContract.View view) {
    subscribe(view, null);
  }

  @Override
  public void subscribe(@NonNull DocumentInfoContract.View view,
          @Nullable DocumentInfoContract.State savedState) {
    this.view = view;

    // An earlier load is disposed before a new subscribe starts, so at most one load is held.
    if (itemsLoadingDisposable != null) {
      itemsLoadingDisposable.dispose();
      itemsLoadingDisposable = null;
    }

    // Saved items are shown as they are and the model is not queried again, so edits made before a
    // restore are kept.
    if (savedState != null) {
      view.setItems(savedState.getItems());
    } else {
      y_2 items = model
              .provideItems()
              .k(AndroidSchedulers.mainThread());
      Objects.requireNonNull(view);
      itemsLoadingDisposable = items.m(new DispatchingConsumer(view, 12), g_2.e);
    }

    // Runs on both paths, so the editing switch always follows the document's read-only flag.
    view.setEditingEnabled(!model.isDocumentReadOnly());
  }

  @Override
  public boolean isSubscribed() {
    return view != null;
  }

  @Override
  public void onToggleEditModeFabPressed() {
    DocumentInfoContract.Adapter view = this.view;

    if (view == null) {
      return;
    }

    if (view.isInEditingMode()) {
      // The first listener that returns true vetoes leaving edit mode. The remaining listeners are
      // not asked, and nothing is applied or saved.
      if (!listeners.isEmpty()) {
        for (OnDocumentInfoViewModeChangeListener listener : listeners) {
          if (listener.onDocumentInfoViewEditingModeExit()) {
            return;
          }
        }
      }

      // Apply all item changes.
      for (DocumentInfoGroup group : this.view.getItems()) {
        for (DocumentInfoItem item : group.getItems()) {
          model.applyItemChanges(item);
        }
      }

      model.saveChanges();
      this.view.exitEditingMode();
    } else {
      // Entering edit mode follows the same veto rule, with the first listener returning true
      // keeping the view out of edit mode.
      if (!listeners.isEmpty()) {
        for (OnDocumentInfoViewModeChangeListener listener : listeners) {
          if (listener.onDocumentInfoViewEditingModeEnter()) {
            return;
          }
        }
      }

      this.view.enterEditingMode();
    }
  }

  @Override
  public void addOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
    listeners.remove(listener);
  }
}
