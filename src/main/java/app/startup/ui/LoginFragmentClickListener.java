/*
 * Routes clicks on the login screen to the fragment, picking the behaviour by an action code fixed
 * at construction. This lets several listeners with different codes share this class. Only the
 * submit path runs asynchronously, in the fragment's lifecycle scope. The other paths call
 * fragment methods directly during the click.
 */
package app.startup.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase;

public final class LoginFragmentClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values outside 0 to 5, negative ones included, take the
     * default branch.
     */
    public final int action;
    public final LoginFragment fragment;

    public LoginFragmentClickListener(LoginFragment loginFragment, int i) {
        this.action = i;
        this.fragment = loginFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 and 4 both send the support e-mail with its default arguments. Code 1 launches
        // LoginSubmitContinuation. Codes 2, 3, 5 and any other value show the snackbar.
        switch (this.action) {
            case 0:
                LoginUseCase loginUseCase0 = LoginFragment.loginUseCase;
                // Each branch checks the captured fragment before using it; a null fragment fails
                // with a message naming this$0.
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.sendSupportEmail();
                return;
            case 1:
                LoginUseCase loginUseCase = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // launchWhenResumed defers loginSubmit until the fragment is at least resumed and
                // suspends it while the fragment is below that state.
                LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> LoginSubmitContinuationKt.loginSubmit(this.fragment, continuation));
                return;
            case 2:
                LoginUseCase loginUseCase2 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.showSnackbar();
                return;
            case 3:
                LoginUseCase loginUseCase3 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.showSnackbar();
                return;
            case 4:
                LoginUseCase loginUseCase6 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.sendSupportEmail();
                return;
            case 5:
                LoginUseCase loginUseCase4 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.showSnackbar();
                return;
            default:
                LoginUseCase loginUseCase5 = LoginFragment.loginUseCase;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.showSnackbar();
                return;
        }
    }
}
