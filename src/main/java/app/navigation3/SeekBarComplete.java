/*
 * One of three SeekBarEvent kinds, carrying the seek bar and its progress. getProgress returns the
 * stored value unchanged.
 */
package app.navigation3;

import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Seek bar event of the Complete kind. Equality needs the same SeekBar instance (as judged by
 * Intrinsics.areEqual) and the same progress.
 */
public final class SeekBarComplete extends SeekBarEvent {

    public final SeekBar seekBar;

    public final int progress;

    public SeekBarComplete(SeekBar seekBar, int i) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        this.seekBar = seekBar;
        this.progress = i;
    }

    @Override
    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof SeekBarComplete) && Intrinsics.areEqual(this.seekBar, ((SeekBarComplete) other).seekBar) && this.progress == ((SeekBarComplete) other).progress;
    }

    @Override
    public final int hashCode() {
        // The hash is the seek bar's hash times 31 plus progress; for example, hash 7 with
        // progress 40 gives 257. A SeekBarPartial with the same fields hashes the same but is not
        // equal.
        return (this.seekBar.hashCode() * 31) + this.progress;
    }

    @Override
    public final String toString() {
        return "Complete(seekBar=" + this.seekBar + ", progress=" + this.progress + ')';
    }
}
