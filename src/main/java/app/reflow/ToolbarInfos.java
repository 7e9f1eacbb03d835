package app.reflow;

import androidx.concurrent.futures.a_2;
import com.typesafe.config.impl.f1_2;

/**
 * Title and subtitle held as a value. Either part may be null.
 */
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
        return f1_2.e(this.title, toolbarInfos.title) && f1_2.e(this.subtitle, toolbarInfos.subtitle);
    }

    /**
     * Title is hashed first, then subtitle, matching equals. A null part counts as 0.
     */
    public final int hashCode() {
        String title = this.title;
        int hash = (title == null ? 0 : title.hashCode()) * 31;
        String subtitle = this.subtitle;
        return hash + (subtitle != null ? subtitle.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ToolBarInfos(title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        return a_2.s(sb, this.subtitle, ")");
    }
}
