package app.startup.ui;

import app.dialog.LoadingDialog;
import app.home.StartupViewModel;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase;

/**
 * Completion callback for a remote config fetch started from LoginFragment. It runs the same
 * teardown whatever the task outcome.
 */
public final class LoginConfigFetchListener implements com.google.android.gms.tasks.c_2 {
    public final com.google.firebase.remoteconfig.b_2 config;
    public final LoginFragment fragment;

    public LoginConfigFetchListener(com.google.firebase.remoteconfig.b_2 config, LoginFragment fragment) {
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public final void a(com.google.android.gms.tasks.i_2 task) {
        LoginUseCase loginUseCase = LoginFragment.loginUseCase;
        com.google.firebase.remoteconfig.b_2 config = this.config;
        LoginFragment fragment = this.fragment;
        if (task.g()) {
            config.a();
        }
        LoadingDialog loadingDialog = fragment.progressDialog;
        // If progressDialog was never set, this ends in an exception and the refresh and cleanup
        // below do not run.
        if (loadingDialog == null) {
            com.typesafe.config.impl.f1_2.S0("progressDialog");
            throw null;
        }
        loadingDialog.dismiss();
        ((StartupViewModel) fragment.sharedViewModel.getValue()).refresh();
        // The static use case is cleared before the content fragment is removed.
        LoginFragment.loginUseCase = null;
        fragment.removeContentFragment();
    }
}
