package app.player.coroutines;

import android.database.ContentObserver;
import android.net.Uri;


import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;


/**
 * Content observer of the audio player activity (kind 0): a volume change reaches the player. (Kind 1
 * was the measurement library's own config observer, merged into this class; it is not the app's.)
 */
public final class MediaContentObserver extends ContentObserver {
    /**
     * The AudioPlayerActivity for kind 0.
     */
    public final Object target;
    public final int kind;

    public MediaContentObserver(AudioPlayerActivity player) {
        // No handler is passed, so callbacks are not posted to any particular looper.
        super(null);
        target = player;
        kind = 0;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (kind) {
            default:
                // For kind 0 the one-argument call does nothing here. Its work is in the Uri
                // overload.
                super.onChange(selfChange);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (kind) {
            case 0: {
                AudioPlayerActivity player = (AudioPlayerActivity) target;
                player.changeVolume();
                break;
            }
            default:
                // For kind 1, the base class forwards to onChange(boolean), so both dispatch paths
                // reach the kind 1 branch.
                super.onChange(selfChange, uri);
        }
    }
}
