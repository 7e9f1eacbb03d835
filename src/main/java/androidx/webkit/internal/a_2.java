/*
 * Static forwarders that each make one platform call on an object passed in: a permission check,
 * an audio read, resource and system-service lookups, and layer-drawable and builder settings.
 * Builder and drawable methods change their argument in place and return nothing, so callers keep
 * using their own reference.
 */
package androidx.webkit.internal;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioRecord;
import android.os.StrictMode;
import android.os.UserManager;
import android.text.StaticLayout;
import android.view.Gravity;

import com.bravato.BorrowBoxLibrary.R;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

import java.nio.ByteBuffer;

public abstract class a_2 {

    public static int a(Context context) {

        // Result is PERMISSION_GRANTED or PERMISSION_DENIED for the calling context.
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static int b(AudioRecord record, ByteBuffer buffer, int size) {

        // Read mode 1 is READ_NON_BLOCKING, so this may return fewer than size bytes, or zero,
        // when little audio is buffered.
        return record.read(buffer, size, 1);
    }

    public static Icon e(Context context) {

        return Icon.createWithResource(context, R.drawable.ic_search);
    }

    public static Object m(Context context) {

        // The service comes back typed as Object, so callers must cast it to UserManager.
        return context.getSystemService(UserManager.class);
    }

    public static Object n(CastRemoteDisplayLocalService context) {

        // Looked up through the cast display service, which is itself a Context.
        return context.getSystemService(NotificationManager.class);
    }

    public static void r(LayerDrawable drawable) {
        // Index 1 is the drawable's second layer; s sizes the same layer.
        drawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void s(LayerDrawable drawable, int width, int height) {
        // width and height are in pixels and override that layer's intrinsic size.
        drawable.setLayerSize(1, width, height);
    }

    public static void u(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectResourceMismatches();
    }

    public static void v(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void w(StaticLayout.Builder builder, int freq) {
        builder.setHyphenationFrequency(freq);
    }

    public static void x(StaticLayout.Builder builder, boolean pad) {
        builder.setIncludePad(pad);
    }
}
