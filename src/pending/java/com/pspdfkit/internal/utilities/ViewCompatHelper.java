/*
 * Four static wrappers, each passing its arguments straight to one platform method on a view,
 * button or service and returning that call's result.
 */
package com.pspdfkit.internal.utilities;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;

public abstract class ViewCompatHelper {
    public static void setTextAppearanceMedium(AppCompatRadioButton button) {
        button.setTextAppearance(android.R.style.TextAppearance_Medium);
    }

    /**
     * Copies the view's clip bounds into clipBounds; returns false when the view has no clip
     * bounds set.
     */
    public static boolean fillClipBounds(Rect clipBounds, View view) {
        return view.getClipBounds(clipBounds);
    }

    public static void clearForeground(ImageView imageView) {
        imageView.setForeground(null);
    }

    /**
     * Returns the platform's grant result for the notification-posting permission for the given
     * service.
     */
    public static int checkPostNotificationPermission(PlaybackService playbackService) {
        return playbackService.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
    }
}
