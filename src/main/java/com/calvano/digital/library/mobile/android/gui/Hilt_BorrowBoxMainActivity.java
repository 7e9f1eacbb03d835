/*
 * Base activity that copies six dependencies from the app component's providers into
 * BorrowBoxMainActivity fields. A flag makes the copy happen at most once per instance, and the
 * constructor registers a context-available listener.
 */
package com.calvano.digital.library.mobile.android.gui;

import app.account.AppInfoRepository;
import app.account.LibraryInfoRepository;
import app.banner.BrowseSource;
import app.context.ActivityComponent;
import app.context.AppComponent;
import coroutines.ComponentEntryPoint;
import app.enums.ActivityContextCallback;
import app.flow.ProgressStore;
import app.storage3.AppRatingRepository;
import app.sync3.LoanApi;

import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity;

public abstract class Hilt_BorrowBoxMainActivity extends ThemedActivity {
    public boolean injected = false;

    public Hilt_BorrowBoxMainActivity() {
        addOnContextAvailableListener(new ActivityContextCallback(this, 4));
    }

    @Override
    public final void inject() {
        // The flag is set before any lookup, so later calls do nothing even if the first one threw
        // partway through.
        if (!injected) {
            injected = true;
            ComponentEntryPoint entryPoint = (ComponentEntryPoint) generatedComponent();
            // This cast holds only when the concrete instance is a BorrowBoxMainActivity;
            // otherwise it throws ClassCastException.
            BorrowBoxMainActivity activity = (BorrowBoxMainActivity) this;
            AppComponent appComponent = ((ActivityComponent) entryPoint).appComponent;
            // Each field receives what its provider returns at this call, narrowed by the cast to
            // the field's type.
            activity.catalogController = (BrowseSource) appComponent.browseSourceProvider.get();
            activity.progressRepository = (ProgressStore) appComponent.progressStoreProvider.get();
            activity.loanApi = (LoanApi) appComponent.loanApiProvider.get();
            activity.appInfoRepository = (AppInfoRepository) appComponent.appInfoRepositoryProvider.get();
            activity.libraryInfoRepository = (LibraryInfoRepository) appComponent.libraryInfoRepositoryProvider.get();
            activity.appRatingRepository = (AppRatingRepository) appComponent.appRatingRepositoryProvider.get();
        }
    }
}
