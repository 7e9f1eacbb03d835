/*
 * Collects the inputs of one view-model component through chained setters and then builds it. The
 * two parent components are public fields with no setter and no check here, so they must be
 * assigned before build() is called. build() checks the saved-state handle first and the lifecycle
 * second, and throws IllegalStateException naming the first one that is missing. The component it
 * returns is created from the two parent components alone.
 */
package app.context;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

/**
 * Builds the view-model component that creates the activity's and fragments' view models. The
 * caller sets both parent components; the factory sets the saved state and the lifecycle.
 */
public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    public AppComponent singletonComponent;
    public ActivityRetainedComponent activityRetainedComponent;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // getClass() throws NullPointerException on a null handle, so a null fails at the setter
        // instead of reaching build().
        handle.getClass();
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // This is the same null rejection as the handle setter: a null lifecycle throws here, not
        // in build().
        lifecycle.getClass();
        this.viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ViewModelComponent build() {
        if (savedStateHandle == null) {
            throw new IllegalStateException(SavedStateHandle.class.getCanonicalName() + " must be set");
        }
        if (viewModelLifecycle == null) {
            throw new IllegalStateException(ViewModelLifecycle.class.getCanonicalName() + " must be set");
        }
        return new ViewModelFactories(singletonComponent, activityRetainedComponent);
    }
}
