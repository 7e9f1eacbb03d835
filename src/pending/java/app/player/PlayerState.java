package app.player;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.a_2;

public enum PlayerState {
    STOPPED,
    LOADING,
    PLAYING,
    PAUSED;

    /**
     * Cached list of the constants, built once from values().
     */
    private static final a_2 ENTRIES = f1_2.G(values());
}
