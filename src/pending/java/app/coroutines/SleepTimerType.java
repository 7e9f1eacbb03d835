package app.coroutines;

import com.typesafe.config.impl.f1_2;

/**
 * Track mode pauses playback when a track ends or the player moves on automatically.
 */
public enum SleepTimerType {
    Time,
    Track;

    private static final kotlin.enums.EnumEntries $ENTRIES = f1_2.G(values());
}
