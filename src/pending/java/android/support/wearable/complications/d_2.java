/*
 * A Runnable that carries one target and one int value, and on run performs the action picked by
 * mode a. The actions are touching a ComplicationProviderService, acting on a drawer layout,
 * page-count bookkeeping or page jumps in reader web views, stopping a media notification service,
 * or forwarding the value to two Cast internals. Each mode must be paired with a target of the
 * type that run casts to.
 */
package android.support.wearable.complications;

import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.support.wearable.view.drawer.WearableDrawerView;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.google.android.gms.cast.framework.media.MediaNotificationService;
import com.google.android.gms.cast.internal.v_2;

import kotlinx.coroutines.flow.i1_2;

import app.log.AppLog;

import app.reader.ReaderEvent;

public final class d_2 implements Runnable {
    /**
     * Mode selector. It is public and not final, unlike the target and value.
     */
    public int a;
    public final Object c;
    public final int b;

    /**
     * Shortcut for mode 5 with a Cast v_2 target.
     */
    public d_2(v_2 target, int value) {
        this.a = 5;
        this.c = target;
        this.b = value;
    }

    /**
     * Shortcut for mode 1: gravity comes first here but second in the general constructor.
     */
    public d_2(int gravity, WearableDrawerLayout wearableDrawerLayout) {
        this((Object) wearableDrawerLayout, gravity, 1);
    }

    public d_2(Object target, int value, int mode) {
        this.a = mode;
        this.c = target;
        this.b = value;
    }

    @Override
    public final void run() {
        int mode = this.a;
        int value = this.b;
        Object target = this.c;
        switch (mode) {
            // Only dereferences the service, so a null i throws.
            case 0:
                ((e_2) target).i.getClass();
                return;
            // Calls c on the drawer for this gravity only when it exists, its c() is false and its
            // state is 0. d(value) is looked up a second time for that call.
            case 1:
                WearableDrawerLayout wearableDrawerLayout = (WearableDrawerLayout) target;
                int layoutFlag = WearableDrawerLayout.y;
                WearableDrawerView drawerView = wearableDrawerLayout.d(value);
                if (drawerView != null && !drawerView.c() && drawerView.getDrawerState() == 0) {
                    wearableDrawerLayout.c(wearableDrawerLayout.d(value));
                    return;
                }
                return;
            // A resource whose stored page count is missing or not positive becomes
            // currentResource and gets the web view's current page count; an already counted
            // resource keeps its count. Listeners hear CHAPTER_FINISHED in both cases.
            case 2:
                R2CountingWebView r2CountingWebView = (R2CountingWebView) target;
                AppLog.logDebug("Pagecounter: " + r2CountingWebView.getMyId() + " Resource index " + value + " reached");
                i1_2 countingFlow = R2CountingWebView.countingFlow;
                Number num = (Integer) r2CountingWebView.getResults().pageCounts.get(value);
                if ((num == null ? Integer.valueOf(0) : num).intValue() <= 0) {
                    r2CountingWebView.currentResource = value;
                    int numPages = r2CountingWebView.getNumPages();
                    AppLog.logDebug("Pagecounter: " + r2CountingWebView.getMyId() + " Resource " + r2CountingWebView.currentResource + " finished; Pages " + numPages);
                    Integer valueOf = numPages;
                    r2CountingWebView.getResults().pageCounts.put(r2CountingWebView.currentResource, valueOf);
                }
                R2CountingWebView.informCountListeners$default(r2CountingWebView, ReaderEvent.CHAPTER_FINISHED, null, null, false, 30);
                return;
            case 3:
                R2WebView r2WebView = (R2WebView) target;
                // Integer division: value 2500 with page width 1000 gives 2 before rounding.
                int page = kotlin.math.MathKt.roundToInt((double) (value / r2WebView.getPageWidth()));
                r2WebView.setCurrentItem(page, 0, false);
                return;
            // Service.stopSelf(startId) stops the service only when value is its most recent start
            // id.
            case 4:
                ((MediaNotificationService) target).stopSelf(value);
                return;
            case 5:
                ((v_2) target).D.b(value);
                return;
            // Any mode other than 0 to 5 lands here and needs an api.internal v_2 target.
            default:
                ((com.google.android.gms.common.api.internal.v_2) target).i(value);
                return;
        }
    }
}
