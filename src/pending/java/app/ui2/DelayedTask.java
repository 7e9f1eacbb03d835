package app.ui2;

import com.google.android.gms.cast.framework.media.b_2;
import com.google.android.gms.cast.framework.media.i_2;
import com.google.android.gms.cast.framework.media.l_2;
import com.google.android.gms.cast.framework.media.y_2;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayDeque;
import java.util.TimerTask;

import kotlin.jvm.functions.Function0;

/**
 * Several timer jobs share this class: kind picks how target is cast and run, and a mismatched
 * pair fails when the timer fires.
 */
public final class DelayedTask extends TimerTask {
    public final int kind;
    public final Object target;

    public DelayedTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) obj;
                // Runs on the timer thread. Slides resume only while the banner is still shown;
                // once it is hidden, the chain stops until the next touch.
                if (bannerViewHolder.binding.getLinearLayout().isShown()) {
                    bannerViewHolder.scheduleAutoSlide();
                    return;
                }
                return;
            case 1:
                b_2 itemQueue = (b_2) obj;
                // Sends only when ids are waiting, no earlier result is still stored in k, and b
                // is non-zero; otherwise the ids stay queued for a later run.
                if (!itemQueue.h.isEmpty() && itemQueue.k == null && itemQueue.b != 0) {
                    ArrayDeque arrayDeque = itemQueue.h;
                    int[] itemIds = com.google.android.gms.cast.internal.a_2.f(arrayDeque);
                    i_2 client = itemQueue.c;
                    client.getClass();
                    com.google.android.gms.common.wrappers.a_2.y("Must be called from the main thread.");
                    BasePendingResult pendingResult;
                    if (!client.F()) {
                        pendingResult = i_2.x();
                    } else {
                        l_2 request = new l_2(client, itemIds);
                        i_2.G(request);
                        pendingResult = request;
                    }
                    // While this stays non-null, later runs skip sending.
                    itemQueue.k = pendingResult;
                    pendingResult.g0(new y_2(itemQueue, 1));
                    // The ids are already in the int array, so the queue can be cleared after the
                    // request is made.
                    arrayDeque.clear();
                    return;
                }
                return;
            default:
                ((Function0) obj).invoke();
                return;
        }
    }
}
