/*
 * Defines an abstract base for EpubActivity whose inject method fills eight reader dependencies
 * from the singleton component, which it reaches through the activity's component. These are the
 * session, reflow, download, settings, bookmark, catalog, progress and dialog-info objects. The
 * constructor registers a context-available listener, and inject uses a flag so the assignments
 * happen once per instance.
 */
package com.calvano.digital.library.mobile.android.readium2;

import app.account.DialogInfoRepository;
import app.account.DownloadRepository;
import app.bookmark.db.BookmarkRepository2;
import app.enums.ActivityContextCallback;
import components.ReaderComponent;
import app.context.ActivityComponent;
import app.context.AppComponent;
import app.player.util.SettingsRepository;
import app.flow.ProgressStore;
import app.reader2.DownloadCatalog;
import app.reader2.EpubSession;
import app.reflow.ReflowRepository;
import app.settings.SettingsStore;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;

public abstract class Hilt_EpubActivity extends R2EpubActivity {

    public boolean injected = false;

    public Hilt_EpubActivity() {
        // Registering in the constructor puts the listener in place before androidx reports that
        // the activity's context is available during creation.
        addOnContextAvailableListener(new ActivityContextCallback(this, 10));
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;

            // The component must implement both ReaderComponent and ActivityComponent, or one of
            // the casts throws ClassCastException.
            ReaderComponent generated = (ReaderComponent) generatedComponent();
            R2EpubActivity activity = (EpubActivity) this;
            ActivityComponent activityComponent = (ActivityComponent) generated;
            AppComponent singletonComponent = activityComponent.singletonComponent;

            // The target fields are reached through the R2EpubActivity type, even though this is
            // first cast to EpubActivity.
            activity.epubSession  = (EpubSession) singletonComponent.provider53.get();
            activity.reflowRepository = (ReflowRepository) singletonComponent.provider61.get();
            activity.downloadRepository = (DownloadRepository) singletonComponent.provider35.get();
            activity.settingsStore  = (SettingsStore) singletonComponent.provider38.get();
            activity.bookmarkRepository = (BookmarkRepository2) singletonComponent.provider52.get();
            activity.downloadCatalog = (DownloadCatalog) singletonComponent.provider50.get();
            activity.progressStore  = (ProgressStore) singletonComponent.provider41.get();
            activity.dialogInfoRepository = (DialogInfoRepository) singletonComponent.provider64.get();

            SettingsRepository settingsRepository = (SettingsRepository) singletonComponent.provider12.get();
        }
    }
}
