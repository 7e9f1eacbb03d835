/*
 * Injection base for PDFReaderActivity: on its first call, inject takes each collaborator from the
 * app component's providers and assigns it to a field of the subclass. The constructor registers
 * an ActivityContextCallback, built with this activity and 8, to run once the activity's context
 * is available.
 */
package com.calvano.digital.library.mobile.android.pdf;

import app.context.AppComponent;
import app.context.ActivityComponent;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.LocaleAppCompatActivity;

import app.reflow.ReflowRepository;

import app.enums.ActivityContextCallback;

import app.account.DownloadRepository;

import app.reader2.EpubSession;

import app.ui.switchmap.PdfReflowAnalytics;

import app.player.util.SettingsRepository;

import app.db.PrintAssetDaoContract;

import app.flow.ProgressStore;

import app.bookmark.db.BookmarkRepository2;


public abstract class Hilt_PDFReaderActivity extends LocaleAppCompatActivity {
    public boolean injected = false;

    public Hilt_PDFReaderActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 8));
    }

    @Override
    public final void inject() {
        // The flag is set before any provider is called, so every later call is a no-op and the
        // fields assigned here are never replaced.
        if (!this.injected) {
            this.injected = true;
            ActivityComponent component = (ActivityComponent) generatedComponent();
            // Throws ClassCastException if any class other than PDFReaderActivity extends this
            // base.
            PDFReaderActivity activity = (PDFReaderActivity) this;
            AppComponent appComponent = component.appComponent;
            // Every value comes from the shared app component rather than from an activity-level
            // component.
            activity.epubSession = (EpubSession) appComponent.epubSessionProvider.get();
            activity.downloadRepository = (DownloadRepository) appComponent.downloadRepositoryProvider.get();
            activity.progressStore = (ProgressStore) appComponent.progressStoreProvider.get();
            activity.reflowRepository = (ReflowRepository) appComponent.reflowRepositoryProvider.get();
            activity.printAssetDao = (PrintAssetDaoContract) appComponent.printAssetDaoProvider.get();
            activity.downloadState = (PdfReflowAnalytics) appComponent.downloadStateProvider.get();
            // Resolved from the graph but not kept on the activity
            SettingsRepository downloadSource = (SettingsRepository) appComponent.downloadSourceProvider.get();
            activity.bookmarkRepository = (BookmarkRepository2) appComponent.bookmarkRepositoryProvider.get();
        }
    }
}
