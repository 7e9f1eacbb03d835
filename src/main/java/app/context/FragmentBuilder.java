/*
 * A Hilt builder for a fragment component. Callers must pass a non-null fragment to fragment(...)
 * before calling build(). The new FragmentComponent receives the three parent components, not the
 * fragment itself.
 */
package app.context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builds the component of one fragment from its activity's components.
 */
public final class FragmentBuilder implements FragmentComponentBuilder {
    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public final ActivityComponent activityComponent;
    public Fragment fragment;

    public FragmentBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent,
            ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final FragmentComponentBuilder fragment(Fragment fragment) {
        // Calling getClass() on a null fragment throws NullPointerException, so a null argument
        // fails at once.
        fragment.getClass();
        this.fragment = fragment;
        return this;
    }

    @Override
    public final dagger.hilt.android.components.FragmentComponent build() {
        // The stored fragment only proves that fragment(...) was called; calling build() without
        // it throws IllegalStateException.
        if (fragment == null) {
            throw new IllegalStateException(Fragment.class.getCanonicalName() + " must be set");
        }
        return new FragmentComponent(singletonComponent, activityRetainedComponent, activityComponent);
    }
}
