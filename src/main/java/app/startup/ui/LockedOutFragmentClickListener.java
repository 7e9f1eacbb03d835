/*
 * Handles clicks on the locked-out screen by starting one of two suspend jobs in the fragment's
 * lifecycle scope, picked by the action code fixed at construction. Code 0 first turns on the view
 * model's loading flag and then runs the site job. Any other code runs the setup job and leaves
 * the loading flag alone.
 */
package app.startup.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment;

public final class LockedOutFragmentClickListener implements View.OnClickListener {
    public final int action;
    public final LockedOutFragment fragment;

    public LockedOutFragmentClickListener(LockedOutFragment lockedOutFragment, int i) {
        this.action = i;
        this.fragment = lockedOutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LockedOutFragment lockedOutFragment = this.fragment;
                Intrinsics.checkNotNullParameter(lockedOutFragment, "this$0");
                lockedOutFragment.getStartUpViewModel().setLoading(true);
                // launchWhenResumed holds the job back until the fragment is at least resumed. It
                // also suspends the job while the fragment is below that state.
                LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> LockedOutSiteJobKt.lockedOutSiteJob(this.fragment, continuation));
                return;
            default:
                LockedOutFragment lockedOutFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(lockedOutFragment2, "this$0");
                LifecycleOwnerKt.getLifecycleScope(this.fragment).launchWhenResumed((scope, continuation) -> LockedOutSetupJobKt.lockedOutSetupJob(this.fragment, continuation));
                return;
        }
    }
}
