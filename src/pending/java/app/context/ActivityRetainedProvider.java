package app.context;

import app.navigation2.LocatorResolver;

import com.google.firebase.heartbeatinfo.e_2;

public final class ActivityRetainedProvider implements dagger.internal.d_2 {
    public final int id;
    public final ActivityRetainedComponent component;

    public ActivityRetainedProvider(ActivityRetainedComponent activityRetainedComponent, int id) {
        this.component = activityRetainedComponent;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Id 0 yields a new j_2 and id 1 a new LocatorResolver. Any other id throws
        // AssertionError.
        int i = this.id;
        if (i != 0) {
            if (i == 1) {
                e_2 appContext = this.component.appContext;
                // Throws NullPointerException when appContext is null, so id 1 fails early without
                // one.
                appContext.getClass();
                return new LocatorResolver();
            }
            throw new AssertionError(i);
        }
        return new dagger.hilt.android.internal.lifecycle.j_2();
    }
}
