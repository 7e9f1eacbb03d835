/*
 * Injection base for AudioPlayerActivity: on its first call, inject copies collaborators from the
 * component graph into the subclass's fields. The constructor registers an ActivityContextCallback
 * built with this activity and 9.
 */
package com.calvano.digital.library.mobile.android.player;

import app.context.AppComponent;
import app.context.ActivityComponent;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

import app.enums.ActivityContextCallback;

import app.player.coroutines.AudioPlayerComponent;

import app.account.DownloadRepository;

import app.dispatch2.MyLoansRepository;

import app.audiobooks.AudioBooksProvider;

import app.extras.MediaItemTree;

import app.playback.MediaControllerHolder;

import app.flow.ProgressStore;

public abstract class Hilt_AudioPlayerActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_AudioPlayerActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 9));
    }

    @Override
    public final void inject() {
        if (!this.injected) {
            // Setting the flag first turns every repeated call into a no-op.
            this.injected = true;
            // The same component object is used both as an AudioPlayerComponent and as an
            // ActivityComponent, so it has to implement both. The activity cast accepts only
            // AudioPlayerActivity.
            AudioPlayerComponent component = (AudioPlayerComponent) generatedComponent();
            AudioPlayerActivity activity = (AudioPlayerActivity) this;
            ActivityComponent activityComponent = (ActivityComponent) component;
            AppComponent appComponent = activityComponent.appComponent;
            activity.audioBooksProvider = (AudioBooksProvider) appComponent.audioBooksProviderProvider.get();
            activity.mediaItemTree = (MediaItemTree) appComponent.mediaItemTreeProvider.get();
            // Resolved from the graph but not kept on the activity
            ProgressStore progressStore = (ProgressStore) appComponent.progressStoreProvider.get();
            activity.myLoansRepository = (MyLoansRepository) appComponent.loanDataSourceProvider.get();
            activity.downloadRepository = (DownloadRepository) appComponent.downloadRepositoryProvider.get();
            // Unlike the app-wide values above, the media controller holder comes from the
            // activity component's own provider.
            activity.mediaControllerHolder = (MediaControllerHolder) activityComponent.mediaControllerHolderProvider.get();
        }
    }
}
