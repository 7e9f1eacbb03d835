/*
 * Common base for seek bar events, exposing only their progress value.
 */
package app.navigation3;

public abstract class SeekBarEvent {
    public abstract int getProgress();
}
