/*
 * Fetches an issue's details through the app repository and tries again whenever the connection
 * changes. The task receives resultDispatcher as the target for its result.
 */
package app.magazine;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver;
import kotlin.jvm.internal.Intrinsics;

import app.analytics.ConnectionEvent;
import app.analytics.NetworkStatus;
import app.catalog.ResultDispatcher;
import app.context.AppContext;
import app.product2.PrintMediaPreloadData;
import app.task3.EBookInformationTask;
import app.task3.NetworkType2;

public final class MagazineLoader {
    public final Context context;
    public final PrintMediaPreloadData eMagazineData;
    public final MagazineCoverCallback callback;

    public final ResultDispatcher resultDispatcher;
    public final ConnectionChangedReceiver connectionChangedReceiver;
    /**
     * Null until the first load is enqueued; after that it holds the task the repository returned.
     */
    public EBookInformationTask loader;

    public MagazineLoader(Context context, PrintMediaPreloadData eMagazineData, MagazineCoverCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.eMagazineData = eMagazineData;
        this.callback = callback;
        resultDispatcher = new ResultDispatcher(this, 6);
        // Any connection change tries the load again; loadIssue itself skips a load already
        // started.
        connectionChangedReceiver = new ConnectionChangedReceiver() {
            @Override
            public void onEvent(NetworkStatus status, ConnectionEvent event) {
                loadIssue();
            }
        };
    }

    public final void loadIssue() {
        // A non-null loader makes this call a no-op, so repeated connection events enqueue at most
        // one task per loader.
        if (loader == null) {
            PrintMediaPreloadData data = eMagazineData;
            // The task requests a magazine issue by loan and product id, using the type and author
            // from the preload data, and may run on any network type.
            EBookInformationTask task = new EBookInformationTask(data.loanId, data.productId, ProductShort_OLD.SelleVex.MagazineIssue, data.type, data.author, resultDispatcher, NetworkType2.ANY);
            loader = AppContext.getRepository().enqueue(task);
        }
    }
}
