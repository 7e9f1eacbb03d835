/*
 * Three-part SMIL media id. toString joins parent, elementId and audioSrc with '#', the same form
 * SmilHighlighter splits, so ch1.xhtml#p3#a.mp3 rebuilds the same text. The constructor rejects a
 * null part.
 */
package smil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SmilMediaId {

    @NotNull
    public final String parent;

    @NotNull
    public final String elementId;

    @NotNull
    public final String audioSrc;

    public SmilMediaId(@NotNull String parent, @NotNull String elementId, @NotNull String audioSrc) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(elementId, "elementId");
        Intrinsics.checkNotNullParameter(audioSrc, "audioSrc");
        this.parent = parent;
        this.elementId = elementId;
        this.audioSrc = audioSrc;
    }

    @Override
    @NotNull
    public final String toString() {
        return parent + '#' + elementId + '#' + audioSrc;
    }
}
