package com.pspdfkit.internal.views.forms;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.forms.FormElement;
import com.pspdfkit.ui.special_mode.manager.FormManager;

import io.reactivex.rxjava3.core.y_2;

/**
 * Contract for a view editing one form element. Being an editing-mode listener, each
 * implementation also hears editing mode changes. getFormElement may return null, so callers must
 * check it.
 */
public interface FormElementView<T extends FormElement> extends FormManager.OnFormElementEditingModeChangeListener {

    /**
     * The form element being edited in the view.
     */
    @Nullable
    T getFormElement();

    /**
     * Form element to be edited by the view.
     */
    void setFormElement(@NonNull final T formElement);

    /**
     * Called when the form editor is attached on the screen.
     */
    void onAttached();

    /**
     * Called when the form editor is removed from the screen.
     */
    void onDetached();

    /**
     * Called when the form element has been modified elsewhere than by the current form element
     * view.
     */
    void onFormElementUpdated();

    /**
     * Disable form editor and save any changes made by the user.
     *
     * @return a {@link y_2} for the disable operation.
     */
    @NonNull
    y_2 disableAndApplyChangesAsync();

    /**
     * @return the actual {@link View} being used by the implementation.
     */
    @NonNull
    View asView();
}
