/*
 * Handles callbacks in a mode fixed by the constructor: mode 0 for a ChromeCastTestActivity host,
 * mode 1 for an ExpandedControllerActivity host. Every callback switches on mode and casts host to
 * the matching activity, so mode and host type must stay paired. In mode 0 only k() does anything.
 * In mode 1, a(), b(), g() and k() call into the host. e() and h() do nothing in either mode.
 */
package app.cast;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.calvano.digital.library.mobile.android.player.chromecast.ChromeCastTestActivity;
import com.calvano.digital.library.mobile.android.player.chromecast.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.R$string;
import com.google.android.gms.cast.framework.media.f_2;
import com.google.android.gms.cast.framework.media.i_2;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public final class ExpandedControllerHandler implements f_2 {
    /**
     * Always 0 or 1, set by whichever constructor is used. Any value other than 0 would take the
     * ExpandedControllerActivity branch.
     */
    public final int mode;

    public final AppCompatActivity host;

    public ExpandedControllerHandler(ChromeCastTestActivity host) {
        this.mode = 0;
        this.host = host;
    }

    public ExpandedControllerHandler(ExpandedControllerActivity host) {
        this.mode = 1;
        this.host = host;
    }

    @Override
    public final void a() {
        switch (this.mode) {
            case 0: {
                return;
            }
            default: {
                ExpandedControllerActivity expandedActivity = (ExpandedControllerActivity) this.host;
                int y = ExpandedControllerActivity.Y;
                expandedActivity.u();
                return;
            }
        }
    }

    @Override
    public final void b() {
        switch (this.mode) {
            case 0: {
                return;
            }
            default: {
                ExpandedControllerActivity expandedActivity = (ExpandedControllerActivity) this.host;
                int y = ExpandedControllerActivity.Y;
                expandedActivity.t();
                return;
            }
        }
    }

    @Override
    public final void e() {
    }

    @Override
    public final void g() {
        switch (this.mode) {
            case 0: {
                return;
            }
            default: {
                ExpandedControllerActivity expandedActivity = (ExpandedControllerActivity) this.host;
                // Shows the cast framework's loading string in the host's w view.
                expandedActivity.w.setText(expandedActivity.getResources().getString(R$string.cast_expanded_controller_loading));
                return;
            }
        }
    }

    @Override
    public final void h() {
    }

    @Override
    public final void k() {
        int i = this.mode;
        AppCompatActivity host = this.host;
        switch (i) {
            case 0: {
                ChromeCastTestActivity activity = (ChromeCastTestActivity) host;
                activity.startActivity(new Intent(activity, ExpandedControlsActivity.class));
                i_2 remoteMediaClient = activity.remoteMediaClient;
                if (remoteMediaClient != null) {
                    // checkMainThread throws IllegalStateException when called off the main
                    // thread, so in mode 0 k() must run on the main thread whenever a client is
                    // present.
                    com.google.android.gms.common.internal.Preconditions.checkMainThread("Must be called from the main thread.");
                    // After opening ExpandedControlsActivity, the handler removes itself from the
                    // client's h collection. With no client, the removal is skipped.
                    remoteMediaClient.h.remove(this);
                    return;
                }
                return;
            }
            default: {
                ExpandedControllerActivity activity = (ExpandedControllerActivity) host;
                int y = ExpandedControllerActivity.Y;
                i_2 remoteMediaClient = activity.p();
                // If p() returns no client, or i() is false, the host finishes unless P is set. A
                // set P is left unchanged.
                if (remoteMediaClient == null || !remoteMediaClient.i()) {
                    if (!activity.P) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                // Otherwise P is cleared, and then s() and u() run in that order.
                activity.P = false;
                activity.s();
                activity.u();
            }
        }
    }

}
