/*
 * Media library service base that lazily creates its component manager with double-checked
 * locking. On creation it resolves the generated PlaybackServiceComponent once and reaches the app
 * component through it. From there it sets the subclass's audioBooksProvider, fetches the media
 * item tree into a local, and then lets MediaLibraryService run its own onCreate.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.media.playback;

import app.context.AppComponent;
import app.context.ServiceModule;

import androidx.media3.session.MediaLibraryService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.extras.MediaItemTree;

import playback.PlaybackServiceComponent;

import app.audiobooks.AudioBooksProvider;

public abstract class Hilt_PlaybackService extends MediaLibraryService implements GeneratedComponentManager<Object> {

    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The volatile read skips the lock once the manager exists, and the lock keeps concurrent
        // first calls from creating two.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so audioBooksProvider is already set while the
        // base service creates itself. The cast fails unless this is a PlaybackService.
        if (!injected) {
            injected = true;
            PlaybackServiceComponent component = (PlaybackServiceComponent) generatedComponent();
            PlaybackService service = (PlaybackService) this;
            AppComponent appComponent = ((ServiceModule) component).appComponent;
            service.audioBooksProvider = (AudioBooksProvider) appComponent.audioBooksProviderProvider.get();
            MediaItemTree mediaItemTree = (MediaItemTree) appComponent.mediaItemTreeProvider.get();
        }
        super.onCreate();
    }
}
