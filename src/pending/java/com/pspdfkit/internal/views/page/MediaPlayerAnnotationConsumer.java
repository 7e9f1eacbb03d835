/*
 * Receives annotations from an RxJava stream and forwards each one to the stored MediaPlayer
 * through one of two static methods chosen by the index: 0 preloads media content, and any other
 * value handles the annotation as touchable.
 */
package com.pspdfkit.internal.views.page;

import com.pspdfkit.annotations.Annotation;

import io.reactivex.rxjava3.functions.Consumer;

public final class MediaPlayerAnnotationConsumer implements Consumer {
    public final int index;
    public final MediaPlayer player;

    public MediaPlayerAnnotationConsumer(MediaPlayer mediaPlayer, int index) {
        this.index = index;
        this.player = mediaPlayer;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int index = this.index;
        MediaPlayer mediaPlayer = this.player;
        // Casting before the switch means both branches need an Annotation, or null.
        Annotation annotation = (Annotation) value;
        switch (index) {
            case 0:
                MediaPlayer.preloadMediaContent(mediaPlayer, annotation);
                return;
            default:
                MediaPlayer.handleTouchableAnnotation(mediaPlayer, annotation);
                return;
        }
    }
}
