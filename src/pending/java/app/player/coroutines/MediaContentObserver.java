package app.player.coroutines;

import android.database.ContentObserver;
import android.net.Uri;

import app.context.CommonUtils;

import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;
import com.google.android.gms.internal.measurement.m4_2;

import java.util.Iterator;

/**
 * Content observer serving either an audio player activity (kind 0) or an m4_2 holder (kind 1).
 */
public final class MediaContentObserver extends ContentObserver {
    /**
     * Which type target holds depends on kind: AudioPlayerActivity for 0, m4_2 for 1. The casts in
     * onChange rely on the constructors pairing them.
     */
    public final Object target;
    public final int kind;

    public MediaContentObserver(AudioPlayerActivity player) {
        // No handler is passed, so callbacks are not posted to any particular looper.
        super(null);
        target = player;
        kind = 0;
    }

    public MediaContentObserver(m4_2 undoAction) {
        super(null);
        target = undoAction;
        kind = 1;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (kind) {
            case 1: {
                m4_2 undoAction = (m4_2) target;
                Object origLock = undoAction.e;
                // This block holds only the lock from field e. The loop below holds only the
                // holder's own monitor, so the two are never held together.
                synchronized (origLock) {
                    undoAction.f = null;
                    Runnable onUndo = undoAction.c;
                    onUndo.run();
                }
                synchronized (undoAction) {
                    Iterator it = undoAction.g.iterator();
                    if (it.hasNext()) {
                        CommonUtils.requireNull(it.next());
                        throw null;
                    }
                }
                break;
            }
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
