/*
 * A nullable title and subtitle pair with value equality. The hash is the title hash times 31 plus
 * the subtitle hash, with null counting as 0, so when both are null the hash is 0.
 */
package app.reflow;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarInfos {
    public final String subtitle;
    public final String title;

    public ToolbarInfos(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToolbarInfos)) {
            return false;
        }
        ToolbarInfos toolbarInfos = (ToolbarInfos) obj;
        return Intrinsics.areEqual(this.title, toolbarInfos.title) && Intrinsics.areEqual(this.subtitle, toolbarInfos.subtitle);
    }

    public final int hashCode() {
        String title = this.title;
        int hash = (title == null ? 0 : title.hashCode()) * 31;
        String subtitle = this.subtitle;
        return hash + (subtitle != null ? subtitle.hashCode() : 0);
    }

    public final String toString() {
        // The printed prefix is ToolBarInfos with a capital B, which differs from the class name.
        // Keep this in mind when searching logs.
        StringBuilder sb = new StringBuilder("ToolBarInfos(title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        return sb.append(this.subtitle).append(")").toString();
    }
}
