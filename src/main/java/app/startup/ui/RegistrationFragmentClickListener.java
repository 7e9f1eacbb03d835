/*
 * Handles clicks on the registration screen by launching one of two suspend functions in the
 * fragment's lifecycle scope. The choice follows the action code fixed at construction: code 0
 * runs the UI-update coroutine, and any other code runs validation. Both use launchWhenResumed, so
 * the work waits until the fragment is at least resumed and pauses while it drops below that
 * state.
 */
package app.startup.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment;

public final class RegistrationFragmentClickListener implements View.OnClickListener {
    public final int action;
    public final RegistrationFragment fragment;

    public RegistrationFragmentClickListener(RegistrationFragment registrationFragment, int i) {
        this.action = i;
        this.fragment = registrationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RegistrationFragment registrationFragment = this.fragment;
                // A null fragment fails this check, with a message naming this$0, before anything
                // is launched.
                Intrinsics.checkNotNullParameter(registrationFragment, "this$0");
                LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> RegistrationUiUpdateCoroutineKt.registrationUiUpdateCoroutine(this.fragment, continuation));
                return;
            default:
                RegistrationFragment registrationFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(registrationFragment2, "this$0");
                LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> RegistrationValidateContinuationKt.registrationValidate(this.fragment, continuation));
                return;
        }
    }
}
