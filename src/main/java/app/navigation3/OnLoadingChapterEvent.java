/*
 * Immutable event carrying a chapter tag and whether that chapter is loading. Two events are equal
 * when both fields match.
 */
package app.navigation3;

import kotlin.jvm.internal.Intrinsics;

public final class OnLoadingChapterEvent {
    public final String tag;

    public final boolean loading;

    public OnLoadingChapterEvent(String tag, boolean loading) {
        // A null tag throws here, which lets hashCode use the tag without a null check.
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.loading = loading;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnLoadingChapterEvent)) {
            return false;
        }
        OnLoadingChapterEvent onLoadingChapterEvent = (OnLoadingChapterEvent) other;
        return Intrinsics.areEqual(this.tag, onLoadingChapterEvent.tag) && this.loading == onLoadingChapterEvent.loading;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, tag
        // hash 10 with loading true gives 310 + 1231 = 1541.
        return (this.tag.hashCode() * 31) + (this.loading ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "OnLoadingChapterEvent(tag=" + this.tag + ", loading=" + this.loading + ')';
    }
}
