/*
 * Click handler that opens the title details for a product, ignoring clicks that follow too
 * closely on the previous one. The last-click time lives in the static
 * DebouncedClickListeners.lastClickTime, so the interval is shared by all title listeners. Every
 * click stamps that time, whether or not it was handled. The intent is started through the starter
 * object's fragment, activity or plain context, whichever is set.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.view.j_2;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.google.android.gms.dynamite.g_2;
import com.google.firebase.heartbeatinfo.e_2;

public final class TitleClickListener implements View.OnClickListener {
    public final j_2 $activityStarter;
    public final long $debounceMillis;
    public final boolean $isPreview;
    public final String $productId;

    public TitleClickListener(long debounceMillis, j_2 activityStarter, String productId, boolean isPreview) {
        this.$debounceMillis = debounceMillis;
        this.$productId = productId;
        this.$isPreview = isPreview;
        this.$activityStarter = activityStarter;
    }

    @Override
    public final void onClick(View view) {
        String productId = this.$productId;
        boolean isPreview = this.$isPreview;
        j_2 activityStarter = this.$activityStarter;
        // Clicks within the debounce interval of the previous click are ignored.
        if (SystemClock.elapsedRealtime() - DebouncedClickListeners.lastClickTime >= this.$debounceMillis && view != null) {
            Context context = view.getContext();
            if (context != null) {
                Intent createTitleDetailsIntent = e_2.createTitleDetailsIntent(context, productId, isPreview);
                g_2.launchRemoteConfigSetup(context);
                Fragment fragment = (Fragment) activityStarter.c;
                // A lone fragment or a lone activity starts the intent for a result with the same
                // request code. When both are set, the fragment wins in the last branch; when
                // neither is set, the plain context starts it with no result.
                if (fragment != null && ((Activity) activityStarter.b) == null) {
                    fragment.startActivityForResult(createTitleDetailsIntent, 10911, (Bundle) null);
                } else if (fragment == null && ((Activity) activityStarter.b) != null) {
                    ((Activity) activityStarter.b).startActivityForResult(createTitleDetailsIntent, 10911, (Bundle) null);
                } else if (((Activity) activityStarter.b) == null || fragment == null) {
                    Context context2 = (Context) activityStarter.d;
                    if (context2 != null) {
                        context2.startActivity(createTitleDetailsIntent);
                    }
                } else {
                    fragment.startActivityForResult(createTitleDetailsIntent, 10911, (Bundle) null);
                }
            }
        }
        DebouncedClickListeners.lastClickTime = SystemClock.elapsedRealtime();
    }
}
