/*
 * Builds the two retained-scope values of ActivityRetainedComponent, chosen by the id given at
 * construction. The component wraps each instance in DoubleCheck, so get() runs at most once per
 * id per component.
 */
package app.context;

import app.navigation2.LocatorResolver;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Provider;

public final class ActivityRetainedProvider implements Provider {
    public final int id;
    public final ActivityRetainedComponent component;

    public ActivityRetainedProvider(ActivityRetainedComponent activityRetainedComponent, int id) {
        this.component = activityRetainedComponent;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Id 0 yields a new RetainedLifecycleImpl and id 1 a new LocatorResolver. Any other id throws
        // AssertionError.
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                SavedStateHandleHolder appContext = this.component.appContext;
                // getClass() only makes a null SavedStateHandleHolder fail with
                // NullPointerException before the resolver is made. The holder's value is not
                // otherwise used.
                appContext.getClass();
                return new LocatorResolver();
            }
            throw new AssertionError(i);
        }
        return new RetainedLifecycleImpl();
    }
}
