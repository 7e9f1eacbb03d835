package app.callback;

import app.access.ResultCallback;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.ArrayList;

/**
 * Resumes with an empty list and the flag true, so the awaiting continuation still gets a result
 * on failure.
 */
public final class MoreFromFailedTask extends ResultCallback {
    public final kotlinx.coroutines.k_2 continuation;
    public final ProductShort_OLD.SelleVex selleVex;

    public MoreFromFailedTask(kotlinx.coroutines.l_2 continuation, ProductShort_OLD.SelleVex selleVex) {
        this.continuation = continuation;
        this.selleVex = selleVex;
    }

    @Override
    public void run() {
        AppLog.reportWarning("Loading more from Performer failed.");
        this.continuation.resumeWith(new MoreFromResult(new ArrayList(), true, this.selleVex));
    }
}
