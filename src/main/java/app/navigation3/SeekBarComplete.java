package app.navigation3;

import android.widget.SeekBar;

import com.typesafe.config.impl.f1_2;

/**
 * Seek bar event of the Complete kind. Equality needs the same SeekBar instance (as judged by
 * f1_2.e) and the same progress.
 */
public final class SeekBarComplete extends SeekBarEvent {

    public final SeekBar seekBar;

    public final int progress;

    public SeekBarComplete(SeekBar seekBar, int i) {
        f1_2.p(seekBar, "seekBar");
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
        return (other instanceof SeekBarComplete) && f1_2.e(this.seekBar, ((SeekBarComplete) other).seekBar) && this.progress == ((SeekBarComplete) other).progress;
    }

    @Override
    public final int hashCode() {
        // For example, a bar hash of 10 and progress 4 give 10 * 31 + 4 = 314.
        return (this.seekBar.hashCode() * 31) + this.progress;
    }

    @Override
    public final String toString() {
        return "Complete(seekBar=" + this.seekBar + ", progress=" + this.progress + ')';
    }
}
