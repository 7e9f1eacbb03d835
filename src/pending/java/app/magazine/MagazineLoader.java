package app.magazine;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineLoader$connectionChangedReceiver$1;
import kotlin.jvm.internal.Intrinsics;

import app.catalog.ResultDispatcher;
import app.context.AppContext;
import app.product2.PrintMediaPreloadData;
import app.task3.EBookInformationTask;

/**
 * Fetches information for one magazine issue from its preload data. Results come back through
 * resultDispatcher.
 */
public final class MagazineLoader {
    public final Context context;
    public final PrintMediaPreloadData eMagazineData;
    public final MagazineCoverCallback callback;

    public final ResultDispatcher resultDispatcher;
    public final EMagazineLoader$connectionChangedReceiver$1 connectionChangedReceiver;
    public EBookInformationTask loader;

    public MagazineLoader(Context context, PrintMediaPreloadData eMagazineData, MagazineCoverCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.eMagazineData = eMagazineData;
        this.callback = callback;
        resultDispatcher = new ResultDispatcher(this, 6);
        connectionChangedReceiver = new EMagazineLoader$connectionChangedReceiver$1(this);
    }

    /**
     * Only one task starts while loader is set, and later calls return without doing anything.
     * Nothing here clears loader.
     */
    public final void loadIssue() {
        if (loader == null) {
            PrintMediaPreloadData data = eMagazineData;
            // The format is always MagazineIssue, whatever the preload data holds.
            EBookInformationTask task = new EBookInformationTask(data.loanId, data.productId, ProductShort_OLD.SelleVex.MagazineIssue, data.type, data.author, resultDispatcher, null, 64);
            loader = (EBookInformationTask)AppContext.getRepository().enqueue(task);
        }
    }
}
