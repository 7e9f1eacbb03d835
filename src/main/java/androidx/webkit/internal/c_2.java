/*
 * Static forwarders that build notification channels, set JobInfo constraints, clip a canvas and
 * enable a StrictMode check. B and D pair with a: D creates the channel id that a looks up.
 */
package androidx.webkit.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

public abstract class c_2 {

    public static NotificationChannel B(String name) {
        // Importance 2 is IMPORTANCE_LOW, so this channel makes no sound.
        return new NotificationChannel("cast_media_notification", name, 2);
    }

    public static void C(JobInfo.Builder builder, boolean requiresStorageNotLow) {
        builder.setRequiresStorageNotLow(requiresStorageNotLow);
    }

    public static NotificationChannel D(String name) {
        // Importance 4 is IMPORTANCE_HIGH, letting alerts on this channel make sound and peek.
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static NotificationChannel a(NotificationManager manager) {
        // Returns null until a channel with this id has been registered with the manager.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel b(String name) {
        return new NotificationChannel("cast_remote_display_local_service", name, 2);
    }

    public static void s(JobInfo.Builder builder, boolean requiresBatteryNotLow) {
        builder.setRequiresBatteryNotLow(requiresBatteryNotLow);
    }

    public static void t(Canvas canvas, RectF rect) {
        // Removes rect from the current clip, so later drawing skips that area.
        canvas.clipOutRect(rect);
    }

    public static void u(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

}
