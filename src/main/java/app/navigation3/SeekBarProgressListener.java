/*
 * Callback that receives a seek bar and its new position as an int.
 */
package app.navigation3;

import android.widget.SeekBar;

public interface SeekBarProgressListener {
    void onProgressChanged2(SeekBar seekBar, int position);
}
