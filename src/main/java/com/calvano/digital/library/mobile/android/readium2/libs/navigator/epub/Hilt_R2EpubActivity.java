/*
 * Gives R2EpubActivity its Hilt injection step. inject reads the singleton component through the
 * activity's EpubComponent and assigns eight repository, store and session fields, once per
 * instance. The constructor registers its own context-available listener after the superclass
 * constructor has run.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub;

import app.account.DialogInfoRepository;
import app.account.DownloadRepository;
import app.bookmark.db.BookmarkRepository2;
import app.enums.ActivityContextCallback;
import app.context.ActivityComponent;
import app.context.AppComponent;
import app.player.util.SettingsRepository;
import app.flow.ProgressStore;
import location.EpubComponent;
import app.reader2.DownloadCatalog;
import app.reader2.EpubSession;
import app.reflow.ReflowRepository;
import app.settings.SettingsStore;

public abstract class Hilt_R2EpubActivity extends LocaleAppCompatActivity {
    public boolean injected = false;

    public Hilt_R2EpubActivity() {
        super();
        addOnContextAvailableListener(new ActivityContextCallback(this, 12));
    }

    @Override
    public void inject() {
        // The flag is set first, so any second call, including one made during the assignments,
        // returns without touching the fields.
        if (!injected) {
            injected = true;

            // The component must implement both EpubComponent and ActivityComponent, or a cast
            // throws ClassCastException.
            EpubComponent generated =  (EpubComponent) generatedComponent();
            R2EpubActivity component = (R2EpubActivity) this;
            ActivityComponent activityComponent = (ActivityComponent) generated;
            AppComponent singletonComponent = activityComponent.singletonComponent;

            // Every field comes from the application-wide singleton component rather than from the
            // activity component itself.
            component.epubSession = (EpubSession) singletonComponent.provider53.get();
            component.reflowRepository = (ReflowRepository) singletonComponent.provider61.get();
            component.downloadRepository = (DownloadRepository) singletonComponent.provider35.get();
            component.settingsStore = (SettingsStore) singletonComponent.provider38.get();
            component.bookmarkRepository = (BookmarkRepository2) singletonComponent.provider52.get();
            component.downloadCatalog = (DownloadCatalog) singletonComponent.provider50.get();
            component.progressStore = (ProgressStore) singletonComponent.provider41.get();
            component.dialogInfoRepository = (DialogInfoRepository) singletonComponent.provider64.get();
            SettingsRepository settingsRepository = (SettingsRepository) singletonComponent.provider12.get();
        }
    }
}
