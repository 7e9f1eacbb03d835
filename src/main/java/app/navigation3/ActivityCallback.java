package app.navigation3;

import app.epub.Locator;

/**
 * Told when the reader steps back or forward through the history of jumps in the bottom bar.
 */
public interface ActivityCallback {
    void onHistoryHeadChanged(Locator locator);
}
