/*
 * Handles a tap on one of two issue actions for a cover fragment, with the action code choosing
 * between a download and a pause-or-resume. Both paths log an analytics event with no parameters,
 * cancel the automatic download registered for the issue's loan, and then launch a coroutine in
 * the fragment's cover controller scope. The click returns as soon as that coroutine is launched.
 */
package app.magazine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.List;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.View;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import kotlin.jvm.internal.Intrinsics;

import app.analytics.AnalyticsKey;
import app.analytics.TranslatorList;
import app.context.AppComponent;
import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsListener;
import app.download3.CancelReason;

public final class MagazineActionClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the download path; every other value, negative ones included, takes the
     * pause-or-resume path.
     */
    public final int action;
    public final EMagazineCoverFragment fragment;
    public final PrintMedia eMagazine;

    public MagazineActionClickListener(EMagazineCoverFragment fragment, PrintMedia eMagazine, int action) {
        this.action = action;
        this.fragment = fragment;
        this.eMagazine = eMagazine;
    }

    @Override
    public void onClick(View v) {
        // Empty list, so both analytics events are sent with no parameters.
        List params = CollectionsKt.emptyList();
        Downloadable downloadable = eMagazine;
        EMagazineCoverFragment fragment = this.fragment;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(downloadable, "$eMagazine");
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsKey.IREADER_DOWNLOAD.getKey(), new TranslatorList(params));

                // requireContext throws IllegalStateException when the fragment is not attached,
                // so a click after detachment fails here before any download is cancelled.
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                AutoDownloadsListener logger = ((AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(context, Object.class)).getLogger();
                // The automatic download for this loan is cancelled, with USER_INTERACTION as the
                // reason, before the controller's coroutine is launched below.
                String loanId = downloadable.getLoanId();
                ((AutoDownloadsController) logger).cancelDownload(loanId, CancelReason.USER_INTERACTION);

                EMagazineCoverController eMagazineCoverController = fragment.controller;
                // An unset controller throws UninitializedPropertyAccessException naming the
                // property; the throw null after it is never reached.
                if (eMagazineCoverController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                DownloadCoroutine downloadCoroutine = new DownloadCoroutine(eMagazineCoverController);
                // EmptyCoroutineContext keeps the scope's own context and DEFAULT schedules the
                // body at once, so cancelling that scope also cancels the download.
                BuildersKt.launch(eMagazineCoverController.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> downloadCoroutine.invoke(continuation));
                return;
            // Same steps as case 0, but this path logs the pause event and launches
            // ToggleDownloadCoroutine instead of DownloadCoroutine.
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(downloadable, "$eMagazine");
                BaseApplication.Companion.getAnalytics().logEvent(AnalyticsKey.IREADER_PAUSE.getKey(), new TranslatorList(params));

                Context context2 = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
                AutoDownloadsListener logger2 = ((AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(context2, Object.class)).getLogger();
                String loanId2 = downloadable.getLoanId();
                ((AutoDownloadsController) logger2).cancelDownload(loanId2, CancelReason.USER_INTERACTION);

                EMagazineCoverController eMagazineCoverController2 = fragment.controller;
                if (eMagazineCoverController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ToggleDownloadCoroutine toggleDownloadCoroutine = new ToggleDownloadCoroutine(eMagazineCoverController2);
                BuildersKt.launch(eMagazineCoverController2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> toggleDownloadCoroutine.invoke(continuation));
        }
    }
}
