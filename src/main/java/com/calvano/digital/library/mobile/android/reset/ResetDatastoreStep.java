/*
 * Reset step that resolves the cache store, the network client and the migration store when it is
 * constructed. On the background thread it then runs an AppResetCoroutine over itself and blocks
 * until the coroutine finishes.
 */
package com.calvano.digital.library.mobile.android.reset;

import app.account.AppInfoRepository;
import app.account.DownloadRepository;

import app.context.AppComponent;
import app.context.AppContext;

import app.migration2.EssentialDatastoreKt;

import dagger.hilt.android.EntryPointAccessors;

import app.migration.Migration2;

import org.chromium.support_lib_boundary.util.ComponentAccess;

public final class ResetDatastoreStep extends ResetStep {
    /**
     * All three fields are resolved at construction through AppContext.requireContext(), so the
     * step can only be created once the application context is available.
     */
    public final DownloadRepository datastore = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getCacheStore();
    public final AppInfoRepository appInfoRepository = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getNetworkClient();
    public final Migration2 migration = EssentialDatastoreKt.essentialDataStore(AppContext.requireContext()).getMigrationState()
            .getStore();

    @Override // com.calvano.digital.library.mobile.android.reset.ResetStep
    public final String getMessage() {
        return "Resetting datastore";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        // This blocks the worker thread until the coroutine completes, and the step then reports
        // true whatever the coroutine did, unless it throws.
        ComponentAccess.<kotlin.Unit>runBlocking((scope, continuation) -> new AppResetCoroutine(this).invoke(continuation));
        return Boolean.TRUE;
    }
}
