/*
 * Seek bar event of the UIOnly kind, holding a seek bar and its progress. Equality needs another
 * SeekBarUiOnly with an equal seek bar and the same progress, and toString labels it UIOnly.
 */
package app.navigation3;

import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarUiOnly extends SeekBarEvent {

    public final SeekBar seekBar;

    public final int progress;

    public SeekBarUiOnly(SeekBar seekBar, int i) {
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
        return (other instanceof SeekBarUiOnly) && Intrinsics.areEqual(this.seekBar, ((SeekBarUiOnly) other).seekBar) && this.progress == ((SeekBarUiOnly) other).progress;
    }

    @Override
    public final int hashCode() {
        // For example, a seek bar hash of 3 with progress 10 gives 93 + 10 = 103.
        return (this.seekBar.hashCode() * 31) + this.progress;
    }

    @Override
    public final String toString() {
        return "UIOnly(seekBar=" + this.seekBar + ", progress=" + this.progress + ')';
    }
}
