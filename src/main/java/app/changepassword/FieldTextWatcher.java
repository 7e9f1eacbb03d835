/*
 * Watches text fields and, after each edit, either toggles a submit button or forwards the text,
 * with the behaviour chosen by kind. Kind 0 reads three EditTexts from a ChangePasswordActivity's
 * binding and enables its button only when all three are non-empty. Kind 1 passes the new text to
 * an optional Function1. Any other kind enables a RegistrationFragment's submit button only for a
 * non-blank text that matches Patterns.EMAIL_ADDRESS. The target is cast without a check, so it
 * must be of the type its kind expects. beforeTextChanged and onTextChanged do nothing beyond a
 * null check for kind 0.
 */
package app.changepassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment;
import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding;
import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class FieldTextWatcher implements TextWatcher {
    /**
     * Selects the branch in every callback. It is not final, so assigning it after registration
     * changes the behaviour from the next edit on.
     */
    public int kind;
    /**
     * The object the callbacks cast and act on: a ChangePasswordActivity for kind 0, a Function1
     * that may be null for kind 1, and a RegistrationFragment otherwise.
     */
    public final Object target;

    /**
     * Builds a kind-1 watcher with no callback, so every edit is ignored. The second assignment to
     * kind repeats the value the delegated constructor already set.
     */
    public FieldTextWatcher() {
        this(null, 1);
        this.kind = 1;
    }

    public FieldTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Throws when editable is null, which enforces Kotlin's non-null parameter
                // contract.
                Intrinsics.checkNotNullParameter(editable, "s");
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) obj;
                SliderImageItemBinding sliderImageItemBinding = changePasswordActivity.binding;
                // binding is checked before each read. If the activity has not set it yet, the
                // watcher throws instead of dereferencing null.
                if (sliderImageItemBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text = ((EditText) sliderImageItemBinding.loanStatusTxt).getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                boolean hasFirst = text.length() > 0;
                SliderImageItemBinding sliderImageItemBinding2 = changePasswordActivity.binding;
                if (sliderImageItemBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text2 = ((EditText) sliderImageItemBinding2.authorTxt).getText();
                Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
                boolean hasSecond = text2.length() > 0;
                SliderImageItemBinding sliderImageItemBinding3 = changePasswordActivity.binding;
                if (sliderImageItemBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text3 = ((EditText) sliderImageItemBinding3.constraintLayout).getText();
                Intrinsics.checkNotNullExpressionValue(text3, "getText(...)");
                boolean hasThird = text3.length() > 0;
                SliderImageItemBinding sliderImageItemBinding4 = changePasswordActivity.binding;
                if (sliderImageItemBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Here the binding's rootView is the button. For example, texts "a", "" and "b"
                // leave it disabled, while "a", "c" and "b" enable it.
                AppCompatButton appCompatButton = (AppCompatButton) sliderImageItemBinding4.rootView;
                appCompatButton.setEnabled(hasFirst && hasSecond && hasThird);
                return;
            case 1:
                Function1 function1 = (Function1) obj;
                // A null callback, as set by the no-argument constructor, turns the edit into a
                // no-op.
                if (function1 != null) {
                    // String.valueOf turns a null editable into the string "null" rather than
                    // failing.
                    function1.invoke(String.valueOf(editable));
                    return;
                }
                return;
            default:
                RegistrationFragment registrationFragment = (RegistrationFragment) obj;
                FragmentCompleteRegistrationBinding registrationBinding = registrationFragment.getBinding();
                // When there is no binding or no button, the update is skipped quietly.
                View submitButton = registrationBinding != null ? registrationBinding.submitButton : null;
                if (submitButton == null) {
                    return;
                }
                String email = String.valueOf(editable);
                submitButton.setEnabled(!StringsKt.isBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only kind 0 checks the argument, and no kind uses the change positions.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                return;
        }
    }
}
