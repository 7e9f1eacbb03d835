/*
 * Action that forwards one media lifecycle step to the stored MediaView through a three-way index:
 * 0 calls onMediaContentReady, 1 calls onMediaPlaybackStarted, and any other value, for example 2,
 * calls onMediaPlaybackFinished.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.functions.Action;

public final class MediaViewRunnable implements Action {
    public final int index;
    public final MediaView view;

    public MediaViewRunnable(MediaView mediaView, int index) {
        this.index = index;
        this.view = mediaView;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        int index = this.index;
        MediaView mediaView = this.view;
        switch (index) {
            case 0:
                MediaView.onMediaContentReady(mediaView);
                return;
            case 1:
                MediaView.onMediaPlaybackStarted(mediaView);
                return;
            default:
                MediaView.onMediaPlaybackFinished(mediaView);
                return;
        }
    }
}
