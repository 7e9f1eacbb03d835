/*
 * View-level container that keeps the singleton component and the ActivityComponent of the hosting
 * activity. It implements the listed view injector interfaces in one object and creates nothing
 * lazily.
 */
package app.context;

import app.inject.ListNavigationViewInjector;

import coroutines.ExtendedExoPlayerImpl;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponentHolder implements ExtendedExoPlayerImpl, ListNavigationViewInjector,
        dagger.hilt.android.components.ViewComponent, GeneratedComponent {
    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    public ServiceComponentHolder(AppComponent singletonComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
}
