package app.navigation3;

import android.widget.SeekBar;

import com.typesafe.config.impl.f1_2;

/**
 * Seek bar event of the UIOnly kind. It compares and hashes like the other two kinds, but only
 * another SeekBarUiOnly can equal it.
 */
public final class SeekBarUiOnly extends SeekBarEvent {

    public final SeekBar seekBar;

    public final int progress;

    public SeekBarUiOnly(SeekBar seekBar, int i) {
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
        return (other instanceof SeekBarUiOnly) && f1_2.e(this.seekBar, ((SeekBarUiOnly) other).seekBar) && this.progress == ((SeekBarUiOnly) other).progress;
    }

    @Override
    public final int hashCode() {
        return (this.seekBar.hashCode() * 31) + this.progress;
    }

    @Override
    public final String toString() {
        return "UIOnly(seekBar=" + this.seekBar + ", progress=" + this.progress + ')';
    }
}
