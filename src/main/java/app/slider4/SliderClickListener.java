/*
 * Click handler whose behaviour is chosen by an integer type. Type 0 ignores the click. Type 1
 * sends the user to this app's system settings page when the app is not exempt from battery
 * optimizations. Any other type does nothing.
 */
package app.slider4;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;

import androidx.core.content.ContextCompat;


public final class SliderClickListener implements View.OnClickListener {
    public final int type;
    public SliderClickListener(int type) {
        this.type = type;
    }
    public void onClick(View view) {
        switch(type) {
            case 0:
                return;
            case 1:
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Open the app's details page in the system settings
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName())) {
                    // Reached only on Android M or later while the app is still subject to battery
                    // optimizations; otherwise the click does nothing.
                    Intent intent = new Intent();
                    String packageName = context.getApplicationContext().getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package: URI names which app's details page to show.
                    intent.setData(Uri.parse("package:" + packageName));
                    ContextCompat.startActivity(context, intent, null);
                }
                return;
            default:
        }
    }
}
