/*
 * Gets the application main scope and a DownloadSource through Hilt entry points, then builds an
 * uncreated support dialog whose buttons hand this object to LoanOptionClickListener.
 */
package app.dialog;

import android.content.Context;

import app.context.AppComponent;
import app.context.AppContext;
import app.injection.CoroutineScopesEntryPoint;
import app.entrypoint.ServiceEntryPoint;
import app.injection.InjectionCoroutineScopes;
import app.player.util.DownloadSource;

import kotlinx.coroutines.CoroutineScope;

import dagger.hilt.android.EntryPointAccessors;

public final class SupportDialogBuilder {
    public final CoroutineScope appScope;
    public final Context context;
    public final DownloadSource prefs;

    public SupportDialogBuilder(Context context) {
        this.context = context;
        // appScope is looked up through AppContext.requireContext, while prefs is looked up
        // through the passed context; both go through application-level entry points.
        this.appScope = EntryPointAccessors.fromApplication(AppContext.requireContext(), CoroutineScopesEntryPoint.class).coroutineScopes().mainScope;
        this.prefs = (DownloadSource) EntryPointAccessors.fromApplication(context, AppComponent.class).downloadSourceProvider.get();
    }

    /**
     * Returns the builder, not a dialog, so callers must call create or show. Button indices 0, 1
     * and 2 must stay aligned with the switch in LoanOptionClickListener.
     */
    public final StyledAlertDialogBuilder buildSupportDialog() {
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(this.context);
        builder.setTitle(2132082925);
        builder.setMessage(2132082922);
        builder.setNeutralButton(2132082923, new LoanOptionClickListener(this, 0));
        builder.setPositiveButton(2132082921, new LoanOptionClickListener(this, 1));
        builder.setNegativeButton(2132082927, new LoanOptionClickListener(this, 2));
        return builder;
    }
}
