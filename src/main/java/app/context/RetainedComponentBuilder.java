package app.context;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the retained component of one activity from the singleton component and the activity's
 * saved state holder.
 */
public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
    public final AppComponent singletonComponent;
    public SavedStateHandleHolder savedStateHandleHolder;

    public RetainedComponentBuilder(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public final ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        holder.getClass();
        this.savedStateHandleHolder = holder;
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ActivityRetainedComponent build() {
        // savedStateHandleHolder must have been set first, as in every Hilt builder.
        if (savedStateHandleHolder == null) {
            throw new IllegalStateException(SavedStateHandleHolder.class.getCanonicalName() + " must be set");
        }
        return new ActivityRetainedComponent(singletonComponent, savedStateHandleHolder);
    }
}
