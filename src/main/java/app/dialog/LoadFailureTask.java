/*
 * A failure callback that writes the same fixed message to the app log whenever it is run; the
 * index given at construction does not change what run does.
 */
package app.dialog;

import app.access.ResultCallback;
import app.log.AppLog;

public final class LoadFailureTask extends ResultCallback {
    public final /* synthetic */ int index;

    public /* synthetic */ LoadFailureTask(int i) {
        this.index = i;
    }

    @Override // app.access.ResultCallback
    public final void run() {
        switch (this.index) {
            case 0:
                AppLog.reportMessage("loadProductDetail --- failed");
                return;
            default:
                AppLog.reportMessage("loadProductDetail --- failed");
                return;
        }
    }
}
