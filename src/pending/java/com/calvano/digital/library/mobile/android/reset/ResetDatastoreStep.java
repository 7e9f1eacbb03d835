package com.calvano.digital.library.mobile.android.reset;

import app.account.AppInfoRepository;
import app.account.DownloadRepository;

import app.context.AppComponent;
import app.context.AppContext;

import app.entrypoint.ResetEntryPoint;
import app.entrypoint.ServiceLocator;
import app.entrypoint.TrackingHelperEntryPoint;

import app.migration.Migration2;

import org.chromium.support_lib_boundary.util.ComponentAccess;

public final class ResetDatastoreStep extends ResetStep {
    /**
     * All three dependencies are resolved when the step is constructed, which needs an application
     * context by then.
     */
    public final DownloadRepository datastore = ((AppComponent) (ServiceLocator) ComponentAccess.fromApplication(AppContext.requireContext(), ServiceLocator.class)).getCacheStore();
    public final AppInfoRepository appInfoRepository = ((AppComponent) (ResetEntryPoint) ComponentAccess.fromApplication(AppContext.requireContext(), ResetEntryPoint.class)).getNetworkClient();
    public final Migration2 migration = (Migration2) ((AppComponent) (TrackingHelperEntryPoint) ComponentAccess.fromApplication(AppContext.requireContext(), TrackingHelperEntryPoint.class)).preferences
            .get();

    @Override // com.calvano.digital.library.mobile.android.reset.ResetStep
    public final String getMessage() {
        return "Resetting datastore";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        // Blocks this background thread until the coroutine finishes; the step always reports
        // TRUE.
        ComponentAccess.<kotlin.Unit>runBlocking((scope, continuation) -> new AppResetCoroutine(this).invoke(continuation));
        return Boolean.TRUE;
    }
}
