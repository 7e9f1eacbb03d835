/*
 * Runs a deferred action on a java.util.Timer thread. For kind 0 it restarts a banner's auto-slide
 * only while the banner is shown; for any other kind it invokes a Function0.
 */
package app.ui2;


import java.util.TimerTask;

import kotlin.jvm.functions.Function0;

public final class DelayedTask extends TimerTask {
    public final int kind;
    public final Object target;

    public DelayedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BannerViewHolder bannerViewHolder = (BannerViewHolder) obj;
                // A banner that is off screen or not attached gets no new slide.
                if (bannerViewHolder.binding.getLinearRoot().isShown()) {
                    bannerViewHolder.scheduleAutoSlide();
                    return;
                }
                return;
            default:
                ((Function0) obj).invoke();
                return;
        }
    }
}
