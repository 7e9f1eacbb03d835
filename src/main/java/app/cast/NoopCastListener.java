package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Progress listener whose callback has no effect on any state.
 */
public final class NoopCastListener implements RemoteMediaClient.ProgressListener {
    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
    }
}
