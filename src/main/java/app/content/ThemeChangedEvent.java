/*
 * Carries a non-null theme string as an event value; two events are equal and hash alike exactly
 * when their theme strings are equal.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeChangedEvent {

    public final String theme;

    public ThemeChangedEvent(String theme) {
        // A null theme throws at construction, so equals and hashCode never see null.
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeChangedEvent)) {
            return false;
        }
        ThemeChangedEvent themeChangedEvent = (ThemeChangedEvent) other;
        if (!Intrinsics.areEqual(this.theme, themeChangedEvent.theme)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.theme.hashCode();
    }

    @Override
    public final String toString() {
        return "ThemeChangedEvent(theme=" + this.theme + ")";
    }
}
