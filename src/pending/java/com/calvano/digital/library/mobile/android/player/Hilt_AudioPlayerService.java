/*
 * Service base that lazily builds a Hilt service component and uses it to inject the concrete
 * AudioPlayerService before the media browser service's own onCreate runs.
 */
package com.calvano.digital.library.mobile.android.player;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import generated.ComponentProvider;

public abstract class Hilt_AudioPlayerService extends MediaBrowserServiceCompat implements ComponentProvider {
  private volatile ServiceComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  /* package */ Hilt_AudioPlayerService() {
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field creates only one manager, even when several
    // threads call this at once.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // The flag limits injection to once per instance, even if onCreate runs again.
    if (!injected) {
      injected = true;
      ((AudioPlayerServiceComponent) generatedComponent()).inject((AudioPlayerService) this);
    }
    super.onCreate();
  }
}
