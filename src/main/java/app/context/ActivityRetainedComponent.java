/*
 * Holds the retained-scope bindings for one activity: the singleton component, a
 * SavedStateHandleHolder and two cached providers. getActivityRetainedLifecycle reads the
 * lifecycle from provider id 0. activityComponentBuilder hands out builders that carry this
 * component down to each ActivityComponent.
 */
package app.context;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent self = this;
    /**
     * ActivityRetainedProvider id 1 reads this field and fails with NullPointerException if it is
     * null.
     */
    public final SavedStateHandleHolder appContext;
    public final Provider lifecycleProvider;
    public final Provider savedStateProvider;

    public ActivityRetainedComponent(AppComponent appComponent, SavedStateHandleHolder appContext) {
        this.singletonComponent = appComponent;
        this.appContext = appContext;
        // DoubleCheck makes each provider build its value once per component. Id 0 gives the
        // lifecycle, and id 1 gives the LocatorResolver that ReaderViewModel receives.
        this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedProvider(this, 0));
        this.savedStateProvider = DoubleCheck.provider(new ActivityRetainedProvider(this, 1));
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast holds because provider id 0 only ever returns a RetainedLifecycleImpl.
        return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    @Override
    public final dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityBuilder(singletonComponent, this);
    }
}
