/*
 * A Hilt builder for an activity component. Callers must pass a non-null activity to activity(...)
 * before calling build(). build() then hands both parent components and that activity to the new
 * ActivityComponent.
 */
package app.context;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Builds the component of one activity from the singleton and retained components.
 */
public final class ActivityBuilder implements ActivityComponentBuilder {
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public Activity activity;

    public ActivityBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
        // Calling getClass() on a null activity throws NullPointerException, so a null argument is
        // rejected here rather than later in build().
        activity.getClass();
        this.activity = activity;
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ActivityComponent build() {
        if (activity == null) {
            throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
        }
        return new ActivityComponent(singletonComponent, activityRetainedComponent, activity);
    }
}
