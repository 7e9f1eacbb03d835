/*
 * Runs one of two tasks for a single MediaContent, chosen by kind: kind 0, which getPlayableUri
 * uses, deletes the content's temporary media file if its deletion is pending; any other kind
 * passes the content to MediaView.
 */
package com.pspdfkit.internal.media;

import com.pspdfkit.internal.views.page.MediaView;

import com.pspdfkit.annotations.actions.Action;

public final class MediaContentRunnable implements Action {
    public final int kind;
    public final MediaContent content;

    public MediaContentRunnable(MediaContent mediaContent, int i) {
        this.kind = i;
        this.content = mediaContent;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MediaContent mediaContent = this.content;
        // Only 0 is matched explicitly, so every other kind value, including negatives, takes the
        // MediaView branch.
        switch (i) {
            case 0:
                MediaContent.cleanPendingTemporaryFile(mediaContent);
                return;
            default:
                MediaView.onMediaContentAction(mediaContent);
                return;
        }
    }
}
