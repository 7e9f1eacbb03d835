/*
 * Service-level container that keeps only the singleton component. It has no activity or retained
 * parent, so only singleton bindings are reachable from it.
 */
package app.context;

import com.calvano.digital.library.mobile.android.player.AudioPlayerServiceComponent;

import download.ResourceTypeMap;

import playback.PlaybackServiceComponent;

public final class ServiceModule implements PlaybackServiceComponent, AudioPlayerServiceComponent, ResourceTypeMap,
        dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
    /**
     * Holds the same AppComponent as appComponent, since both fields come from the one constructor
     * argument.
     */
    public final AppComponent singletonComponent;
    /**
     * The singleton component under the name the services' injectors read.
     */
    public final AppComponent appComponent;

    public ServiceModule(AppComponent appComponent) {
        this.singletonComponent = appComponent;
        this.appComponent = appComponent;
    }
}
