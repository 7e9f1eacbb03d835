package smil;

import com.typesafe.config.impl.f1_2;

import org.jetbrains.annotations.NotNull;

public final class SmilMediaId {

    @NotNull
    public final String parent;

    @NotNull
    public final String elementId;

    @NotNull
    public final String audioSrc;

    public SmilMediaId(@NotNull String parent, @NotNull String elementId, @NotNull String audioSrc) {
        f1_2.p(parent, "parent");
        f1_2.p(elementId, "elementId");
        f1_2.p(audioSrc, "audioSrc");
        this.parent = parent;
        this.elementId = elementId;
        this.audioSrc = audioSrc;
    }

    @Override
    @NotNull
    public final String toString() {
        // Joins the three parts with '#'. For example, "ch1", "p3" and "a.mp3" give
        // "ch1#p3#a.mp3", the form SmilHighlighter expects in mediaId and clippingInfo keys.
        return parent + '#' + elementId + '#' + audioSrc;
    }
}
