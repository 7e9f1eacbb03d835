/*
 * Captures three values at construction: the terms fragment, the screen density from its
 * resources, and a fixed duration value of 200.
 */
package app.startup.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import app.login4.OnScrollEventListener;
import com.calvano.digital.library.mobile.android.startup.fragments.TermsFragment;

public final class TermsTransitionConfig implements OnScrollEventListener {

    public final TermsFragment fragment;
    public final float density;
    public final long duration;

    public TermsTransitionConfig(TermsFragment termsFragment) {
        this.fragment = termsFragment;
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must be built after attachment.
        Context requireContext = termsFragment.requireContext();
        DisplayMetrics displayMetrics = requireContext.getResources().getDisplayMetrics();
        // The density is the factor from dp to pixels: pixels equal dp times density, so 16 dp at
        // a density of 2.0 is 32 pixels.
        this.density = displayMetrics.density;
        this.duration = 200L;
    }
}
