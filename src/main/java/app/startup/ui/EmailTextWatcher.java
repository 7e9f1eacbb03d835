/*
 * Forwards each edit of the e-mail field to the login fragment, which rebuilds its suggestions
 * from the field's current text.
 */
package app.startup.ui;

import android.text.Editable;

import app.changepassword.FieldTextWatcher;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase;

public final class EmailTextWatcher extends FieldTextWatcher {
    public final LoginFragment fragment;

    public EmailTextWatcher(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null Editable is ignored, so the suggestions keep their previous state.
        if (editable != null) {
            String obj = editable.toString();
            LoginUseCase loginUseCase = LoginFragment.loginUseCase;
            this.fragment.updateSuggestions(obj);
        }
    }
}
