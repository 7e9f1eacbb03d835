/*
 * Action bound to one MediaPlayer. When run, it calls the static MediaPlayer.onAnnotationsFetched
 * with that player for index 0, and resetAnnotationsFetched for any other index.
 */
package com.pspdfkit.internal.views.page;

import io.reactivex.rxjava3.functions.Action;

public final class MediaPlayerRunnable implements Action {
    public final int index;
    public final MediaPlayer player;

    public MediaPlayerRunnable(MediaPlayer mediaPlayer, int index) {
        this.index = index;
        this.player = mediaPlayer;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        int index = this.index;
        MediaPlayer mediaPlayer = this.player;
        switch (index) {
            case 0:
                MediaPlayer.onAnnotationsFetched(mediaPlayer);
                return;
            default:
                MediaPlayer.resetAnnotationsFetched(mediaPlayer);
                return;
        }
    }
}
