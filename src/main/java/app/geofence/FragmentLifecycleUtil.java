/*
 * Tells whether a fragment's view lifecycle has reached at least a given state. A null fragment
 * counts as not reached, and so does a fragment with no view lifecycle owner.
 */
package app.geofence;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentLifecycleUtil {
    public static final boolean isViewLifecycleAtLeast(Fragment fragment, Lifecycle.State state) {
        Intrinsics.checkNotNullParameter(state, "state");
        boolean result = false;
        if (fragment != null) {
            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwnerLiveData().getValue();
            if (viewLifecycleOwner != null) {
                Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
                if (lifecycle != null) {
                    Lifecycle.State currentState = lifecycle.getCurrentState();
                    // isAtLeast compares the order of the states. Asking for STARTED while the
                    // view is RESUMED gives true, and asking for RESUMED while it is only STARTED
                    // gives false.
                    if (currentState != null && currentState.isAtLeast(state)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
