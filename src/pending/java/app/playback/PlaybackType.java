package app.playback;

import com.typesafe.config.impl.f1_2;

/**
 * Declaration order GENERIC, LOAN, TRACK fixes each constant's ordinal.
 */
public enum PlaybackType {
   GENERIC,
   LOAN,
   TRACK;

   private static final kotlin.enums.a_2 entries = f1_2.G(values());
}
