/*
 * Runs when a Firebase Remote Config fetch completes, whether it succeeded or failed. Fetched
 * values are activated only on success. In every case it then closes the fragment's progress
 * dialog, refreshes the startup view model, clears LoginFragment's static login use case and
 * removes the fragment's content fragment.
 */
package app.startup.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;

import app.dialog.LoadingDialog;
import app.home.StartupViewModel;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase;

public final class LoginConfigFetchListener implements OnCompleteListener {
    public final FirebaseRemoteConfig config;
    public final LoginFragment fragment;

    public LoginConfigFetchListener(FirebaseRemoteConfig config, LoginFragment fragment) {
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        LoginUseCase loginUseCase = LoginFragment.loginUseCase;
        FirebaseRemoteConfig config = this.config;
        LoginFragment fragment = this.fragment;
        if (task.isSuccessful()) {
            // After a failed fetch, the previously active config values stay in effect.
            config.activate();
        }
        LoadingDialog loadingDialog = fragment.progressDialog;
        // progressDialog must be set before the fetch finishes. Otherwise an
        // UninitializedPropertyAccessException is thrown, and none of the later steps run.
        if (loadingDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
            throw null;
        }
        loadingDialog.dismiss();
        fragment.getStartupViewModel().refresh();
        // loginUseCase is a static field, so clearing it affects every LoginFragment, not only
        // this one.
        LoginFragment.loginUseCase = null;
        fragment.removeContentFragment();
    }
}
