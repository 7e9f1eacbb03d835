/*
 * Seek bar event of the Partial kind, holding a seek bar and its progress. Equality needs another
 * SeekBarPartial with an equal seek bar and the same progress, so it never equals a Complete or
 * UIOnly event with the same values.
 */
package app.navigation3;

import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarPartial extends SeekBarEvent {

    public final SeekBar seekBar;

    public final int progress;

    public SeekBarPartial(SeekBar seekBar, int i) {
        // A null seek bar is rejected here, so hashCode can call it without a check.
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
        return (other instanceof SeekBarPartial) && Intrinsics.areEqual(this.seekBar, ((SeekBarPartial) other).seekBar) && this.progress == ((SeekBarPartial) other).progress;
    }

    @Override
    public final int hashCode() {
        return (this.seekBar.hashCode() * 31) + this.progress;
    }

    @Override
    public final String toString() {
        return "Partial(seekBar=" + this.seekBar + ", progress=" + this.progress + ')';
    }
}
