package app.context;

import app.playback.PlaybackServiceInjector;
import app.service.BackgroundServiceInjector;

/**
 * Service-level component. It holds only the singleton component, so it offers services no
 * activity-scoped bindings.
 */
public final class ServiceModule implements PlaybackServiceInjector, BackgroundServiceInjector,
        dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent singletonComponent;

    public ServiceModule(AppComponent appComponent) {
        this.singletonComponent = appComponent;
    }
}
