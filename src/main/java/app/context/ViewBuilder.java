/*
 * Lets a single view be attached to a component and then builds that component. view() stores the
 * view and returns the same builder, so calls can be chained. build() throws IllegalStateException
 * until a view is set, then creates the component from the two parent components given to the
 * constructor.
 */
package app.context;

import android.view.View;

import dagger.hilt.android.internal.builders.ViewComponentBuilder;

/**
 * Builds the component of one view from its activity's component.
 */
public final class ViewBuilder implements ViewComponentBuilder {
    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;
    public View view;

    public ViewBuilder(AppComponent singletonComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final ViewComponentBuilder view(View view) {
        // getClass() on a null view throws NullPointerException, so a null argument is rejected
        // here rather than later as "must be set".
        view.getClass();
        this.view = view;
        return this;
    }

    @Override
    public final dagger.hilt.android.components.ViewComponent build() {
        if (view == null) {
            throw new IllegalStateException(View.class.getCanonicalName() + " must be set");
        }
        return new ServiceComponentHolder(singletonComponent, activityComponent);
    }
}
