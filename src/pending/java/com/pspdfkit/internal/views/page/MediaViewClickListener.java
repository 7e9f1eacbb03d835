/*
 * Click listener that passes both the stored MediaView and the clicked View to a static MediaView
 * handler: index 0 calls onMediaClicked, and any other index calls onControlClicked.
 */
package com.pspdfkit.internal.views.page;

import android.view.View;

public final class MediaViewClickListener implements View.OnClickListener {
    public final int index;
    public final MediaView view;

    public MediaViewClickListener(MediaView mediaView, int index) {
        this.index = index;
        this.view = mediaView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        // this.view is the stored MediaView. The bare view in the calls below is the clicked View
        // parameter, which shadows the field.
        MediaView mediaView = this.view;
        switch (index) {
            case 0:
                MediaView.onMediaClicked(mediaView, view);
                return;
            default:
                MediaView.onControlClicked(mediaView, view);
                return;
        }
    }
}
