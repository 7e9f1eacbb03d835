/*
 * Opens the reader screen for one product. The constructor keeps the preload source, product,
 * activity and cover view. When CompatFlags.isAtLeastMarshmallow is set and a cover view exists,
 * it builds a shared-element scene transition keyed by the product id; otherwise options stay
 * null. openCover checks connectivity. When online, it builds an Intent and runs OpenReaderLambda
 * with this launcher and that Intent on the main dispatcher. When offline, it only shows a toast.
 */
package app.download.model;

import app.analytics.CompatFlags;
import app.analytics.NetworkUtils;
import app.catalog.ResultDispatcher;
import app.context.AppComponent;
import app.product2.PrintMediaPreloadData;
import app.startup2.ConnectivityChecker;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvano.digital.library.mobile.android.R;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import kotlin.jvm.internal.Intrinsics;

import sysavik.AudioPlayerIntentFactory;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class SysaVikLauncher {
    public final ResultDispatcher listener;
    public final ActivityOptionsCompat options;
    public final PrintMediaPreloadData source;
    public final ProductShort_OLD product;
    public final Context context;
    public final CoverView coverView;

    /**
     * Only product is checked for null, under the parameter name productShortOLD; source and
     * coverView may be null. The activity serves as the base of the scene transition.
     */
    public SysaVikLauncher(PrintMediaPreloadData source, ProductShort_OLD product, FragmentActivity context, CoverView coverView) {
        Intrinsics.checkNotNullParameter(product, "productShortOLD");
        this.source = source;
        this.product = product;
        this.context = context;
        this.coverView = coverView;
        dagger.hilt.android.EntryPointAccessors.fromApplication(context, AppComponent.class).getStateHolder();
        context.getWindow();
        ActivityOptionsCompat compat;
        if (CompatFlags.isAtLeastMarshmallow && coverView != null) {
            app.log.AppLog.logDebugWithTag("EBPC", "Begin scene transition");
            // Shared-element transitions pair views by name, so the cover's transition name and
            // the name passed to makeSceneTransitionAnimation are both the product id.
            coverView.setTransitionName(product.id);
            compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, coverView, product.id);
        } else {
            compat = null;
        }
        this.options = compat;
        this.listener = new ResultDispatcher(this, 2);
    }

    /**
     * Static, with the launcher passed in explicitly and a Continuation as the last argument, in
     * the shape Kotlin suspend functions take when called from Java.
     */
    public static final Object openCover(SysaVikLauncher sysaVikLauncher, PrintMedia printMedia, Continuation continuation) {
        sysaVikLauncher.getClass();
        boolean connectionVerified = NetworkUtils.connectionVerified;
        boolean connected = ConnectivityChecker.isOnline();
        Object result = Unit.INSTANCE;
        Context context = sysaVikLauncher.context;
        if (connected) {
            ProductShort_OLD product = sysaVikLauncher.product;
            Intent intent;
            // A non-null printMedia yields a media intent built from it and the product. A null
            // one falls back to a preload intent built from the launcher's source, with false as
            // the last argument.
            if (printMedia != null) {
                AudioPlayerIntentFactory companion = SysaVikActivity.Companion;
                intent = AudioPlayerIntentFactory.mediaIntent(context, printMedia, product);
            } else {
                AudioPlayerIntentFactory companion = SysaVikActivity.Companion;
                intent = AudioPlayerIntentFactory.preloadIntent(context, sysaVikLauncher.source, product, false);
            }
            // The context is Dispatchers.Main, so OpenReaderLambda runs on the main thread.
            CoroutineContext ioContextPlus = kotlinx.coroutines.Dispatchers.getMain();
            final Intent readerIntent = intent;
            Object outcome = kotlinx.coroutines.BuildersKt.withContext(ioContextPlus, (scope, cont) -> OpenReaderLambdaKt.OpenReaderLambda(sysaVikLauncher, readerIntent, cont), continuation);
            // Returns Unit when withContext finished without suspending. Otherwise it returns
            // COROUTINE_SUSPENDED, and the result arrives later through the continuation.
            if (outcome != CoroutineSingletons.COROUTINE_SUSPENDED) {
                outcome = result;
            }
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                result = outcome;
            }
        } else {
            // Offline, no intent is built, and the method returns Unit right after the
            // require_download_note toast.
            ToastHelper.INSTANCE.showToast(context, R.string.require_download_note, 0);
        }
        return result;
    }
}
