/*
 * Handles taps on the send-log screen, with kind choosing the action. Kind 0 launches the checkbox
 * coroutine in the fragment's lifecycle scope. Kind 1 launches the configuration-activity
 * coroutine so that it runs only while the fragment is resumed. Any other kind deletes log files
 * through LogFileDeleter in the view model's scope.
 */
package app.startup.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.home.LogFileDeleter;
import app.home.LogViewModel;
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment;

public final class SendLogClickListener implements View.OnClickListener {

    public final int kind;
    public final SendLogFragment fragment;

    public SendLogClickListener(SendLogFragment sendLogFragment, int kind) {
        this.kind = kind;
        this.fragment = sendLogFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SendLogFragment sendLogFragment = this.fragment;
        switch (kind) {
            case 0: {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(sendLogFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendLogCheckboxCoroutineKt.sendLogCheckboxCoroutine(sendLogFragment, continuation));
                return;
            }
            case 1: {
                // launchWhenResumed suspends the block whenever the fragment leaves the resumed
                // state, and the lifecycle scope cancels it when the fragment is destroyed.
                LifecycleOwnerKt.getLifecycleScope(sendLogFragment).launchWhenResumed((scope, continuation) -> ConfigurationActivityCoroutineKt.configurationActivityCoroutine(sendLogFragment, continuation));
                return;
            }
            default: {
                LogViewModel sendLogViewModel = sendLogFragment.getSendLogViewModel();
                // The view model scope keeps the deletion running after the fragment's lifecycle
                // ends, until the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(sendLogViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LogFileDeleter(sendLogViewModel).execute(continuation));
                return;
            }
        }
    }
}
