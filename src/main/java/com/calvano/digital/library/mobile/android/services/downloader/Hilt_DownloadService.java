/*
 * Builds a dependency component for the service on first request and, on the first onCreate,
 * copies the audio books provider from the app-wide singleton component into the DownloadService
 * subclass. The platform onCreate runs only after that. The component manager is created at most
 * once per instance through double-checked locking, and it is never reassigned once set.
 */
package com.calvano.digital.library.mobile.android.services.downloader;

import app.context.AppComponent;
import app.context.ServiceModule;

import download.ResourceTypeMap;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.audiobooks.AudioBooksProvider;

import app.config3.AppConfig;

public abstract class Hilt_DownloadService extends Service implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed manager once
     * another thread has published it.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The unlocked read skips the monitor once the manager exists. The second read inside the
        // lock stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injects the service's dependencies once, before the first create.
        if (!injected) {
            injected = true;
            // The component must implement ResourceTypeMap and, on the next line, ServiceModule;
            // if it does not, this throws ClassCastException before super.onCreate is reached.
            ResourceTypeMap entryPoint = (ResourceTypeMap) generatedComponent();
            DownloadService service = ((DownloadService) this);
            AppComponent appComponent = ((ServiceModule) entryPoint).singletonComponent;
            AppConfig config = (AppConfig) appComponent.appConfigProvider.get();
            service.audioBooksProvider = (AudioBooksProvider) appComponent.audioBooksProviderProvider.get();
        }
        // Called after injection, so a DownloadService.onCreate override that calls super first
        // finds audioBooksProvider already set.
        super.onCreate();
    }
}
