package app.cast;

import com.calvano.digital.library.mobile.android.player.chromecast.ChromeCastTestActivity;
import com.google.android.gms.cast.framework.media.h_2;

/**
 * Implements h_2 with a method that has no effect on any state.
 */
public final class NoopCastListener implements h_2 {
    @Override
    public final void a() {
        int defaultValue = ChromeCastTestActivity.DEFAULT_VALUE;
    }
}
