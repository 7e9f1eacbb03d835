package smil;

/**
 * Called by ProgressTracker with the current playback position so the SMIL nodes playing at that
 * time can be highlighted.
 */
public interface PlaybackCallback {
   void highlightAtTime(long time);
}
