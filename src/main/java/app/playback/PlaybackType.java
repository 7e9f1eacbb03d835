/*
 * Three playback kinds, with a Kotlin EnumEntries list cached once.
 */
package app.playback;

import kotlin.enums.EnumEntriesKt;


public enum PlaybackType {
   GENERIC,
   LOAN,
   TRACK;

   private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
