/*
 * Handles taps on the terms screen, with kind choosing the action. Kind 0 refreshes the terms and
 * kind 1 initialises them, each in a coroutine that runs only while the fragment is resumed and
 * that is cancelled when the fragment is destroyed. Kinds 2 and above call onAction on the
 * fragment's view model.
 */
package app.startup.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment;

public final class TermsClickListener implements View.OnClickListener {

    /**
     * 0 refreshes, 1 initialises, and any other value forwards to the view model.
     */
    public final int kind;
    public final TermsFragment fragment;

    public TermsClickListener(TermsFragment termsFragment, int kind) {
        this.kind = kind;
        this.fragment = termsFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TermsFragment termsFragment = this.fragment;
        switch (kind) {
            case 0: {
                LifecycleOwnerKt.getLifecycleScope(termsFragment).launchWhenResumed((scope, continuation) -> TermsFragmentCoroutineKt.refreshTerms(termsFragment, continuation));
                return;
            }
            case 1: {
                LifecycleOwnerKt.getLifecycleScope(termsFragment).launchWhenResumed((scope, continuation) -> TermsInitCoroutineKt.initTerms(termsFragment, continuation));
                return;
            }
            case 2: {
                // Kind 2 and every higher kind take the same path.
                termsFragment.getViewModel().onAction();
                return;
            }
            default: {
                termsFragment.getViewModel().onAction();
                return;
            }
        }
    }
}
